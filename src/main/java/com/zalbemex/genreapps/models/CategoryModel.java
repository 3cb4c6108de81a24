/*
 * Plain data holder for one category record: private fields, each with a matching getter and
 * setter, and no logic linking any two of them. Yes/no values such as AllowDiscussions and
 * Archived are kept as int, while the follow, read and Perms values are boolean. Every date here
 * is a raw String, so nothing is parsed. Fields that are never set keep Java defaults: 0, false or
 * null.
 */
package com.zalbemex.genreapps.models;

import java.util.List;

public class CategoryModel {

    /**
     * Identifiers are int, so an unset ID reads as 0 and cannot be told apart from a real ID of 0.
     */
    private int CategoryID;
    private int ParentCategoryID;
    /**
     * TreeLeft, TreeRight and Depth are stored exactly as given. Nothing here checks them against
     * each other, against ParentCategoryID or against ChildIDs.
     */
    private int TreeLeft;
    private int TreeRight;
    private int Depth;
    /**
     * The per-category counts and the CountAll counts further down are separate fields; neither is
     * computed from the other.
     */
    private int CountDiscussions;
    private int CountComments;
    /**
     * These int fields carry flags, so callers compare numbers; isX accessors exist only for the
     * boolean fields.
     */
    private int AllowDiscussions;
    private int Archived;
    private String Name;
    private String UrlCode;
    private String Description;
    private int Sort;
    private int PermissionCategoryID;
    private int PointsCategoryID;
    private int HideAllDiscussions;
    private String DisplayAs;
    private int InsertUserID;
    private int UpdateUserID;
    /**
     * Dates are raw Strings here, unlike DiscussionModel, which holds java.util.Date. Any sorting
     * or display must parse them first.
     */
    private String DateInserted;
    private String DateUpdated;
    private int LastCommentID;
    private int LastDiscussionID;
    private String LastDateInserted;
    private int AllowFileUploads;
    private int AllowUploaders;
    private int CountAllDiscussions;
    private int CountAllComments;
    private String Url;
    /**
     * Holds a list reference rather than a copy; it is null until setChildIDs is called.
     */
    private List<Integer> ChildIDs;
    private String PhotoUrl;
    private String LastTitle;
    private int LastUserID;
    private int LastDiscussionUserID;
    private String LastUrl;
    private String DateLastComment;
    /**
     * Unfollow and Following are independent booleans; setting one does not change the other.
     */
    private boolean Unfollow;
    private boolean Following;
    private boolean Read;
    /**
     * All Perms flags default to false when the record never sets them.
     */
    private boolean PermsDiscussionsView;
    private boolean PermsDiscussionsAdd;
    private boolean PermsDiscussionsEdit;
    private boolean PermsCommentsAdd;
    /**
     * LastName and LastPhoto sit beside LastUserID, but nothing keeps the three consistent.
     */
    private String LastName;
    private String LastPhoto;

    public int getCategoryID() {
        // Returns 0 until setCategoryID runs.
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        // No validation is done: negative or duplicate IDs are accepted as given.
        CategoryID = categoryID;
    }

    public int getParentCategoryID() {
        return ParentCategoryID;
    }

    public void setParentCategoryID(int parentCategoryID) {
        ParentCategoryID = parentCategoryID;
    }

    public int getTreeLeft() {
        return TreeLeft;
    }

    public void setTreeLeft(int treeLeft) {
        TreeLeft = treeLeft;
    }

    public int getTreeRight() {
        return TreeRight;
    }

    public void setTreeRight(int treeRight) {
        TreeRight = treeRight;
    }

    public int getDepth() {
        return Depth;
    }

    public void setDepth(int depth) {
        Depth = depth;
    }

    public int getCountDiscussions() {
        return CountDiscussions;
    }

    public void setCountDiscussions(int countDiscussions) {
        CountDiscussions = countDiscussions;
    }

    public int getCountComments() {
        return CountComments;
    }

    public void setCountComments(int countComments) {
        CountComments = countComments;
    }

    public int getAllowDiscussions() {
        // Returns the stored int unchanged, with no normalisation to 0 or 1; a stored 2 comes back
        // as 2.
        return AllowDiscussions;
    }

    public void setAllowDiscussions(int allowDiscussions) {
        AllowDiscussions = allowDiscussions;
    }

    public int getArchived() {
        return Archived;
    }

    public void setArchived(int archived) {
        // Any int is accepted; the model does not limit it to a flag range.
        Archived = archived;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        // Accepts null, which getName then returns.
        Name = name;
    }

    public String getUrlCode() {
        return UrlCode;
    }

    public void setUrlCode(String urlCode) {
        UrlCode = urlCode;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public int getPermissionCategoryID() {
        return PermissionCategoryID;
    }

    public void setPermissionCategoryID(int permissionCategoryID) {
        PermissionCategoryID = permissionCategoryID;
    }

    public int getPointsCategoryID() {
        return PointsCategoryID;
    }

    public void setPointsCategoryID(int pointsCategoryID) {
        PointsCategoryID = pointsCategoryID;
    }

    public int getHideAllDiscussions() {
        return HideAllDiscussions;
    }

    public void setHideAllDiscussions(int hideAllDiscussions) {
        HideAllDiscussions = hideAllDiscussions;
    }

    public String getDisplayAs() {
        return DisplayAs;
    }

    public void setDisplayAs(String displayAs) {
        DisplayAs = displayAs;
    }

    public int getInsertUserID() {
        return InsertUserID;
    }

    public void setInsertUserID(int insertUserID) {
        InsertUserID = insertUserID;
    }

    public int getUpdateUserID() {
        return UpdateUserID;
    }

    public void setUpdateUserID(int updateUserID) {
        UpdateUserID = updateUserID;
    }

    public String getDateInserted() {
        return DateInserted;
    }

    public void setDateInserted(String dateInserted) {
        DateInserted = dateInserted;
    }

    public String getDateUpdated() {
        return DateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        DateUpdated = dateUpdated;
    }

    public int getLastCommentID() {
        return LastCommentID;
    }

    public void setLastCommentID(int lastCommentID) {
        LastCommentID = lastCommentID;
    }

    public int getLastDiscussionID() {
        return LastDiscussionID;
    }

    public void setLastDiscussionID(int lastDiscussionID) {
        LastDiscussionID = lastDiscussionID;
    }

    public String getLastDateInserted() {
        return LastDateInserted;
    }

    public void setLastDateInserted(String lastDateInserted) {
        LastDateInserted = lastDateInserted;
    }

    public int getAllowFileUploads() {
        return AllowFileUploads;
    }

    public void setAllowFileUploads(int allowFileUploads) {
        AllowFileUploads = allowFileUploads;
    }

    public int getAllowUploaders() {
        return AllowUploaders;
    }

    public void setAllowUploaders(int allowUploaders) {
        AllowUploaders = allowUploaders;
    }

    public int getCountAllDiscussions() {
        return CountAllDiscussions;
    }

    public void setCountAllDiscussions(int countAllDiscussions) {
        CountAllDiscussions = countAllDiscussions;
    }

    public int getCountAllComments() {
        return CountAllComments;
    }

    public void setCountAllComments(int countAllComments) {
        CountAllComments = countAllComments;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public List<Integer> getChildIDs() {
        // Returns the same list object that was set, not a copy, so edits made through the
        // returned list change this model.
        return ChildIDs;
    }

    public void setChildIDs(List<Integer> childIDs) {
        // Keeps the caller's list reference, so later edits the caller makes to that list show
        // through getChildIDs.
        ChildIDs = childIDs;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    public String getLastTitle() {
        return LastTitle;
    }

    public void setLastTitle(String lastTitle) {
        LastTitle = lastTitle;
    }

    public int getLastUserID() {
        return LastUserID;
    }

    public void setLastUserID(int lastUserID) {
        LastUserID = lastUserID;
    }

    public int getLastDiscussionUserID() {
        return LastDiscussionUserID;
    }

    public void setLastDiscussionUserID(int lastDiscussionUserID) {
        LastDiscussionUserID = lastDiscussionUserID;
    }

    public String getLastUrl() {
        return LastUrl;
    }

    public void setLastUrl(String lastUrl) {
        LastUrl = lastUrl;
    }

    public String getDateLastComment() {
        return DateLastComment;
    }

    public void setDateLastComment(String dateLastComment) {
        DateLastComment = dateLastComment;
    }

    public boolean isUnfollow() {
        // Boolean getters use the isX form; the int flags above have only getX.
        return Unfollow;
    }

    public void setUnfollow(boolean unfollow) {
        Unfollow = unfollow;
    }

    public boolean isFollowing() {
        return Following;
    }

    public void setFollowing(boolean following) {
        Following = following;
    }

    public boolean isRead() {
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public boolean isPermsDiscussionsView() {
        // False unless set, so a record without this value reads as not permitted.
        return PermsDiscussionsView;
    }

    public void setPermsDiscussionsView(boolean permsDiscussionsView) {
        PermsDiscussionsView = permsDiscussionsView;
    }

    public boolean isPermsDiscussionsAdd() {
        return PermsDiscussionsAdd;
    }

    public void setPermsDiscussionsAdd(boolean permsDiscussionsAdd) {
        PermsDiscussionsAdd = permsDiscussionsAdd;
    }

    public boolean isPermsDiscussionsEdit() {
        return PermsDiscussionsEdit;
    }

    public void setPermsDiscussionsEdit(boolean permsDiscussionsEdit) {
        PermsDiscussionsEdit = permsDiscussionsEdit;
    }

    public boolean isPermsCommentsAdd() {
        return PermsCommentsAdd;
    }

    public void setPermsCommentsAdd(boolean permsCommentsAdd) {
        PermsCommentsAdd = permsCommentsAdd;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    public String getLastPhoto() {
        // Returns null until setLastPhoto is called.
        return LastPhoto;
    }

    public void setLastPhoto(String lastPhoto) {
        LastPhoto = lastPhoto;
    }

}
