/*
 * Data holder for one discussion record, made of getters and setters with no logic between fields.
 * Unlike CategoryModel, dates here are java.util.Date objects. Flags such as Closed, Announce,
 * Sink, Dismissed and Bookmarked are int, while Read is boolean. The First* and Last* groups each
 * hold a user ID, a date, a name and a photo, and each field is set on its own.
 */
package com.zalbemex.genreapps.models;

import java.util.Date;

public class DiscussionModel {

    private int DiscussionID;
    /**
     * ForeignID is the only identifier held as a String; the int IDs read 0 when unset.
     */
    private String ForeignID;
    private int CategoryID;
    private int InsertUserID;
    private int UpdateUserID;
    private int FirstCommentID;
    private int LastCommentID;
    private String Name;
    private String Body;
    private String Format;
    /**
     * Tags is a single String; nothing here splits it into parts.
     */
    private String Tags;
    /**
     * Counts are stored as given; CountComments is not derived from FirstCommentID or
     * LastCommentID.
     */
    private int CountComments;
    private int CountViews;
    /**
     * Closed, Announce and Sink are int flags and are not normalised, so any int value is kept.
     */
    private int Closed;
    private int Announce;
    private int Sink;
    /**
     * Date fields store the reference they are given. Date is mutable, so changing that object
     * later also changes what the getter returns.
     */
    private Date DateInserted;
    private Date DateLastComment;
    private int LastCommentUserID;
    private int Score;
    private int RegardingID;
    private String Url;
    /**
     * Category and CategoryUrlCode are text kept beside CategoryID; no code here keeps them in
     * step.
     */
    private String Category;
    private String CategoryUrlCode;
    private int PermissionCategoryID;
    private int FirstUserID;
    private Date FirstDate;
    private int LastUserID;
    private Date LastDate;
    private int WatchUserID;
    private int Dismissed;
    private int Bookmarked;
    private int CountCommentWatch;
    private boolean Read;
    private String FirstName;
    private String FirstPhoto;
    private String LastName;
    private String LastPhoto;

    public int getDiscussionID() {
        return DiscussionID;
    }

    public void setDiscussionID(int discussionID) {
        // Accepts any int without validation.
        DiscussionID = discussionID;
    }

    public String getForeignID() {
        return ForeignID;
    }

    public void setForeignID(String foreignID) {
        ForeignID = foreignID;
    }

    public int getCategoryID() {
        return CategoryID;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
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

    public int getFirstCommentID() {
        return FirstCommentID;
    }

    public void setFirstCommentID(int firstCommentID) {
        FirstCommentID = firstCommentID;
    }

    public int getLastCommentID() {
        return LastCommentID;
    }

    public void setLastCommentID(int lastCommentID) {
        LastCommentID = lastCommentID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public String getFormat() {
        return Format;
    }

    public void setFormat(String format) {
        Format = format;
    }

    public String getTags() {
        return Tags;
    }

    public void setTags(String tags) {
        Tags = tags;
    }

    public int getCountComments() {
        return CountComments;
    }

    public void setCountComments(int countComments) {
        CountComments = countComments;
    }

    public int getCountViews() {
        return CountViews;
    }

    public void setCountViews(int countViews) {
        CountViews = countViews;
    }

    public int getClosed() {
        return Closed;
    }

    public void setClosed(int closed) {
        Closed = closed;
    }

    public int getAnnounce() {
        return Announce;
    }

    public void setAnnounce(int announce) {
        Announce = announce;
    }

    public int getSink() {
        return Sink;
    }

    public void setSink(int sink) {
        Sink = sink;
    }

    public Date getDateInserted() {
        // Returns the stored Date object itself, not a copy, so a caller that modifies it alters
        // this model; the value is null until set.
        return DateInserted;
    }

    public void setDateInserted(Date dateInserted) {
        // Stores the caller's Date reference as is.
        DateInserted = dateInserted;
    }

    public Date getDateLastComment() {
        return DateLastComment;
    }

    public void setDateLastComment(Date dateLastComment) {
        DateLastComment = dateLastComment;
    }

    /**
     * LastCommentUserID and LastUserID are separate fields, and neither is filled from the other.
     */
    public int getLastCommentUserID() {
        return LastCommentUserID;
    }

    public void setLastCommentUserID(int lastCommentUserID) {
        LastCommentUserID = lastCommentUserID;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getRegardingID() {
        return RegardingID;
    }

    public void setRegardingID(int regardingID) {
        RegardingID = regardingID;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCategoryUrlCode() {
        return CategoryUrlCode;
    }

    public void setCategoryUrlCode(String categoryUrlCode) {
        CategoryUrlCode = categoryUrlCode;
    }

    public int getPermissionCategoryID() {
        return PermissionCategoryID;
    }

    public void setPermissionCategoryID(int permissionCategoryID) {
        PermissionCategoryID = permissionCategoryID;
    }

    public int getFirstUserID() {
        return FirstUserID;
    }

    public void setFirstUserID(int firstUserID) {
        FirstUserID = firstUserID;
    }

    public Date getFirstDate() {
        return FirstDate;
    }

    public void setFirstDate(Date firstDate) {
        FirstDate = firstDate;
    }

    public int getLastUserID() {
        return LastUserID;
    }

    public void setLastUserID(int lastUserID) {
        LastUserID = lastUserID;
    }

    public Date getLastDate() {
        return LastDate;
    }

    public void setLastDate(Date lastDate) {
        LastDate = lastDate;
    }

    public int getWatchUserID() {
        return WatchUserID;
    }

    public void setWatchUserID(int watchUserID) {
        WatchUserID = watchUserID;
    }

    public int getDismissed() {
        return Dismissed;
    }

    public void setDismissed(int dismissed) {
        Dismissed = dismissed;
    }

    public int getBookmarked() {
        return Bookmarked;
    }

    public void setBookmarked(int bookmarked) {
        Bookmarked = bookmarked;
    }

    public int getCountCommentWatch() {
        return CountCommentWatch;
    }

    public void setCountCommentWatch(int countCommentWatch) {
        CountCommentWatch = countCommentWatch;
    }

    public boolean isRead() {
        // Defaults to false when Read was never set.
        return Read;
    }

    public void setRead(boolean read) {
        Read = read;
    }

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getFirstPhoto() {
        return FirstPhoto;
    }

    public void setFirstPhoto(String firstPhoto) {
        FirstPhoto = firstPhoto;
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
