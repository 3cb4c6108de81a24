/*
 * Holds one page of a discussion thread as plain data. A RootObject combines a Discussion, its
 * Category, a category ID, a list of Comment objects and a page number. Each type is public fields
 * with getters and setters that store and return values unchanged. All are non-static inner
 * classes, so each instance needs an enclosing ThreadModel and is made as outer.new Comment() and
 * the like. The pieces are linked only by matching ID strings, and the types represent the same
 * things differently: some dates are Date and others String, and user IDs are int in some places
 * and String in others.
 */
package com.zalbemex.genreapps.models;

import java.util.Date;
import java.util.List;

/**
 * Has no members of its own beyond the nested types; an instance exists only to enclose them.
 */
public class ThreadModel {

    /**
     * Every field starts as null except Page, and every accessor passes values straight through,
     * so a partly filled RootObject is accepted.
     */
    public class RootObject{
        /**
         * The field shares its type's name. Discussion in a type position means the class, and in
         * an expression here it means the field.
         */
        public Discussion Discussion;
        /**
         * Held apart from Category.CategoryID and Discussion.CategoryID. No setter keeps the three
         * in step, so they can disagree.
         */
        public String CategoryID;
        /**
         * Same as above: the field is also named Category, so the simple name in expressions
         * refers to the field, and in a type position to the class.
         */
        public Category Category;
        /**
         * Starts as null. getComments returns this same list, so edits made through the returned
         * reference change this RootObject's contents.
         */
        public List<Comment> Comments;
        /**
         * A primitive int, so an unset page reads as 0. The code does not check that it is
         * positive or within any page count.
         */
        public int Page;

        public Discussion getDiscussion() {
            return Discussion;
        }

        public void setDiscussion(Discussion discussion) {
            // Replaces the whole Discussion reference; the earlier Discussion object is neither
            // changed nor copied.
            Discussion = discussion;
        }

        public String getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(String categoryID) {
            CategoryID = categoryID;
        }

        public Category getCategory() {
            return Category;
        }

        public void setCategory(Category category) {
            Category = category;
        }

        public List<Comment> getComments() {
            return Comments;
        }

        public void setComments(List<Comment> comments) {
            Comments = comments;
        }

        public int getPage() {
            return Page;
        }

        public void setPage(int page) {
            Page = page;
        }
    }

    /**
     * Every field is a string except InsertUserID, which is an int. Numeric and flag-like values
     * such as Depth, Archived or AllowDiscussions therefore arrive as text and must be parsed by
     * whoever reads them.
     */
    public class Category{
        public String CategoryID;
        public String ParentCategoryID;
        /**
         * TreeLeft and TreeRight are stored as separate strings, with no check that TreeLeft is
         * below TreeRight or that either is numeric.
         */
        public String TreeLeft;
        public String TreeRight;
        /**
         * Depth is text as well: Integer.parseInt("2") gives 2, while null or a non-number throws
         * NumberFormatException.
         */
        public String Depth;
        public String CountDiscussions;
        public String CountComments;
        public String AllowDiscussions;
        /**
         * Archived, AllowDiscussions, HideAllDiscussions and AllowFileUploads are strings rather
         * than booleans, so any check compares text. Boolean.parseBoolean returns true only for
         * "true" in any letter case, so "1" would count as false.
         */
        public String Archived;
        public String Name;
        public String UrlCode;
        public String Description;
        /**
         * Sort is held as text, and ordering by it as strings puts "10" ahead of "2", so parse it
         * before comparing.
         */
        public String Sort;
        public String CssClass;
        public String PermissionCategoryID;
        public String PointsCategoryID;
        public String HideAllDiscussions;
        public String DisplayAs;
        /**
         * The only int field in this class; it defaults to 0 when unset. UpdateUserID beside it is
         * a String that defaults to null, so the two user IDs need different emptiness checks.
         */
        public int InsertUserID;
        public String UpdateUserID;
        /**
         * Dates in Category are strings, unlike DateInserted in Comment and Discussion, which is a
         * java.util.Date; turning these into dates needs a parser chosen by the caller.
         */
        public String DateInserted;
        public String DateUpdated;
        public String LastCommentID;
        public String LastDiscussionID;
        public String LastDateInserted;
        public String AllowFileUploads;
        public String CountAllDiscussions;
        public String CountAllComments;
        /**
         * Url, PhotoUrl and LastUrl are stored verbatim; nothing here checks their form or builds
         * them from UrlCode.
         */
        public String Url;
        public String PhotoUrl;
        public String LastTitle;
        public String LastUserID;
        public String LastDiscussionUserID;
        public String LastUrl;
        public String DateLastComment;

        public String getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(String categoryID) {
            CategoryID = categoryID;
        }

        public String getParentCategoryID() {
            return ParentCategoryID;
        }

        public void setParentCategoryID(String parentCategoryID) {
            ParentCategoryID = parentCategoryID;
        }

        public String getTreeLeft() {
            return TreeLeft;
        }

        public void setTreeLeft(String treeLeft) {
            TreeLeft = treeLeft;
        }

        public String getTreeRight() {
            return TreeRight;
        }

        public void setTreeRight(String treeRight) {
            TreeRight = treeRight;
        }

        public String getDepth() {
            return Depth;
        }

        public void setDepth(String depth) {
            Depth = depth;
        }

        public String getCountDiscussions() {
            return CountDiscussions;
        }

        public void setCountDiscussions(String countDiscussions) {
            CountDiscussions = countDiscussions;
        }

        public String getCountComments() {
            return CountComments;
        }

        public void setCountComments(String countComments) {
            CountComments = countComments;
        }

        public String getAllowDiscussions() {
            return AllowDiscussions;
        }

        public void setAllowDiscussions(String allowDiscussions) {
            AllowDiscussions = allowDiscussions;
        }

        public String getArchived() {
            return Archived;
        }

        public void setArchived(String archived) {
            Archived = archived;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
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

        public String getSort() {
            return Sort;
        }

        public void setSort(String sort) {
            Sort = sort;
        }

        public String getCssClass() {
            return CssClass;
        }

        public void setCssClass(String cssClass) {
            CssClass = cssClass;
        }

        public String getPermissionCategoryID() {
            return PermissionCategoryID;
        }

        public void setPermissionCategoryID(String permissionCategoryID) {
            PermissionCategoryID = permissionCategoryID;
        }

        public String getPointsCategoryID() {
            return PointsCategoryID;
        }

        public void setPointsCategoryID(String pointsCategoryID) {
            PointsCategoryID = pointsCategoryID;
        }

        public String getHideAllDiscussions() {
            return HideAllDiscussions;
        }

        public void setHideAllDiscussions(String hideAllDiscussions) {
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

        public String getUpdateUserID() {
            return UpdateUserID;
        }

        public void setUpdateUserID(String updateUserID) {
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

        public String getLastCommentID() {
            return LastCommentID;
        }

        public void setLastCommentID(String lastCommentID) {
            LastCommentID = lastCommentID;
        }

        public String getLastDiscussionID() {
            return LastDiscussionID;
        }

        public void setLastDiscussionID(String lastDiscussionID) {
            LastDiscussionID = lastDiscussionID;
        }

        public String getLastDateInserted() {
            return LastDateInserted;
        }

        public void setLastDateInserted(String lastDateInserted) {
            LastDateInserted = lastDateInserted;
        }

        public String getAllowFileUploads() {
            return AllowFileUploads;
        }

        public void setAllowFileUploads(String allowFileUploads) {
            AllowFileUploads = allowFileUploads;
        }

        public String getCountAllDiscussions() {
            return CountAllDiscussions;
        }

        public void setCountAllDiscussions(String countAllDiscussions) {
            CountAllDiscussions = countAllDiscussions;
        }

        public String getCountAllComments() {
            return CountAllComments;
        }

        public void setCountAllComments(String countAllComments) {
            CountAllComments = countAllComments;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String url) {
            Url = url;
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

        public String getLastUserID() {
            return LastUserID;
        }

        public void setLastUserID(String lastUserID) {
            LastUserID = lastUserID;
        }

        public String getLastDiscussionUserID() {
            return LastDiscussionUserID;
        }

        public void setLastDiscussionUserID(String lastDiscussionUserID) {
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
    }

    /**
     * Keeps DateInserted as a Date and InsertUserID as an int, while its IDs CommentID and
     * DiscussionID are strings.
     */
    public class Comment{
        public String CommentID;
        /**
         * Ties the comment to a Discussion by value only; to group comments, compare with
         * Discussion.DiscussionID using equals, since both are String.
         */
        public String DiscussionID;
        /**
         * A primitive int, so an unset value and an actual 0 look the same here.
         */
        public int InsertUserID;
        public String Body;
        public String Format;
        /**
         * getDateInserted returns this mutable Date itself, so changing the returned object
         * changes the comment's timestamp.
         */
        public Date DateInserted;
        /**
         * Flag is free text; no allowed values are defined or checked here.
         */
        public String Flag;
        public String InsertName;
        public String InsertPhoto;

        public String getCommentID() {
            return CommentID;
        }

        public void setCommentID(String commentID) {
            CommentID = commentID;
        }

        public String getDiscussionID() {
            return DiscussionID;
        }

        public void setDiscussionID(String discussionID) {
            DiscussionID = discussionID;
        }

        public int getInsertUserID() {
            return InsertUserID;
        }

        public void setInsertUserID(int insertUserID) {
            InsertUserID = insertUserID;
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

        public Date getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(Date dateInserted) {
            DateInserted = dateInserted;
        }

        public String getFlag() {
            return Flag;
        }

        public void setFlag(String flag) {
            Flag = flag;
        }

        public String getInsertName() {
            return InsertName;
        }

        public void setInsertName(String insertName) {
            InsertName = insertName;
        }

        public String getInsertPhoto() {
            return InsertPhoto;
        }

        public void setInsertPhoto(String insertPhoto) {
            InsertPhoto = insertPhoto;
        }
    }

    /**
     * Represents similar values in different ways: DateInserted is a Date, but DateLastComment,
     * LastDate and FirstDate are strings. InsertUserID and FirstUserID are ints, while LastUserID
     * and LastCommentUserID are strings. Read is the only boolean.
     */
    public class Discussion{
        public String DiscussionID;
        public String ForeignID;
        public String CategoryID;
        public int InsertUserID;
        /**
         * FirstCommentID and LastCommentID are plain strings; nothing checks that they name
         * comments in RootObject.Comments.
         */
        public String FirstCommentID;
        public String LastCommentID;
        public String Name;
        public String Body;
        public String Format;
        public String Tags;
        /**
         * Counts are text, so adding one means parsing first. With CountComments "4",
         * Integer.parseInt gives 4 and the next value is 5, whereas "4" + 1 concatenates to "41".
         */
        public String CountComments;
        public String CountViews;
        /**
         * Closed, Announce and Sink are strings rather than booleans, so any test of them is a
         * text comparison.
         */
        public String Closed;
        public String Announce;
        public String Sink;
        public Date DateInserted;
        public String DateLastComment;
        public String LastCommentUserID;
        public String Score;
        /**
         * LastDate, LastUserID, LastName and LastPhoto are set independently, so nothing keeps
         * them describing the same comment.
         */
        public String LastDate;
        public String LastUserID;
        public String LastName;
        public String LastPhoto;
        public String InsertName;
        public String InsertPhoto;
        public String Url;
        /**
         * Here Category is a String field, unlike RootObject.Category, which holds a Category
         * object. In a type position inside Discussion, the name still means the nested class.
         */
        public String Category;
        public String CategoryUrlCode;
        public String PermissionCategoryID;
        /**
         * Defaults to 0 like InsertUserID, and nothing here requires the two to be equal.
         */
        public int FirstUserID;
        public String FirstDate;
        /**
         * A primitive boolean, so an unset flag reads false. Its getter uses the isRead form that
         * boolean accessors follow.
         */
        public boolean Read;

        public String getDiscussionID() {
            return DiscussionID;
        }

        public void setDiscussionID(String discussionID) {
            DiscussionID = discussionID;
        }

        public String getForeignID() {
            return ForeignID;
        }

        public void setForeignID(String foreignID) {
            ForeignID = foreignID;
        }

        public String getCategoryID() {
            return CategoryID;
        }

        public void setCategoryID(String categoryID) {
            CategoryID = categoryID;
        }

        public int getInsertUserID() {
            return InsertUserID;
        }

        public void setInsertUserID(int insertUserID) {
            InsertUserID = insertUserID;
        }

        public String getFirstCommentID() {
            return FirstCommentID;
        }

        public void setFirstCommentID(String firstCommentID) {
            FirstCommentID = firstCommentID;
        }

        public String getLastCommentID() {
            return LastCommentID;
        }

        public void setLastCommentID(String lastCommentID) {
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

        public String getCountComments() {
            return CountComments;
        }

        public void setCountComments(String countComments) {
            CountComments = countComments;
        }

        public String getCountViews() {
            return CountViews;
        }

        public void setCountViews(String countViews) {
            CountViews = countViews;
        }

        public String getClosed() {
            return Closed;
        }

        public void setClosed(String closed) {
            Closed = closed;
        }

        public String getAnnounce() {
            return Announce;
        }

        public void setAnnounce(String announce) {
            Announce = announce;
        }

        public String getSink() {
            return Sink;
        }

        public void setSink(String sink) {
            Sink = sink;
        }

        public Date getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(Date dateInserted) {
            DateInserted = dateInserted;
        }

        public String getDateLastComment() {
            return DateLastComment;
        }

        public void setDateLastComment(String dateLastComment) {
            DateLastComment = dateLastComment;
        }

        public String getLastCommentUserID() {
            return LastCommentUserID;
        }

        public void setLastCommentUserID(String lastCommentUserID) {
            LastCommentUserID = lastCommentUserID;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getLastDate() {
            return LastDate;
        }

        public void setLastDate(String lastDate) {
            LastDate = lastDate;
        }

        public String getLastUserID() {
            return LastUserID;
        }

        public void setLastUserID(String lastUserID) {
            LastUserID = lastUserID;
        }

        public String getLastName() {
            return LastName;
        }

        public void setLastName(String lastName) {
            LastName = lastName;
        }

        public String getLastPhoto() {
            return LastPhoto;
        }

        public void setLastPhoto(String lastPhoto) {
            LastPhoto = lastPhoto;
        }

        public String getInsertName() {
            return InsertName;
        }

        public void setInsertName(String insertName) {
            InsertName = insertName;
        }

        public String getInsertPhoto() {
            return InsertPhoto;
        }

        public void setInsertPhoto(String insertPhoto) {
            InsertPhoto = insertPhoto;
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

        public String getPermissionCategoryID() {
            return PermissionCategoryID;
        }

        public void setPermissionCategoryID(String permissionCategoryID) {
            PermissionCategoryID = permissionCategoryID;
        }

        public int getFirstUserID() {
            return FirstUserID;
        }

        public void setFirstUserID(int firstUserID) {
            FirstUserID = firstUserID;
        }

        /**
         * FirstDate stays a string while DateInserted is a Date, so the two cannot be compared
         * without first parsing FirstDate.
         */
        public String getFirstDate() {
            return FirstDate;
        }

        public void setFirstDate(String firstDate) {
            FirstDate = firstDate;
        }

        public boolean isRead() {
            return Read;
        }

        public void setRead(boolean read) {
            Read = read;
        }
    }

}
