/*
 * Data shapes for a single user: RootObject pairs one Profile with a list of role names, Profile
 * carries that user's attributes, and Activity carries one activity entry. Activity also holds the
 * names, emails, genders and photos of an acting user and a regarding user. Data has no members,
 * and Activity is not referenced by RootObject or Profile. All four are non-static inner classes,
 * so each instance is created through a UserModel instance, as in new UserModel().new Profile(),
 * and keeps a hidden reference to it. Every field is public, and each getter and setter reads or
 * assigns its field directly with no checks.
 */
package com.zalbemex.genreapps.models;

import java.util.List;

/**
 * Unlike UserListModel.User, none of these classes implements Serializable, so default Java
 * serialization of a Profile or Activity throws NotSerializableException.
 */
public class UserModel {

    /**
     * Has no fields or methods, so an instance carries nothing except its link to the enclosing
     * UserModel.
     */
    public class Data {
    }

    /**
     * Overlaps UserListModel.User in most field names, but not in every type: UserID and Confirmed
     * are ints here and Strings there. Profile adds fields such as Score, PhotoUrl and Transient,
     * and it has no AllIPAddresses.
     */
    public class Profile {
        public String Photo;
        /**
         * A primitive int starts at 0, so an id that was never set reads as 0 and cannot be told
         * apart from a real id of 0.
         */
        public int UserID;
        public String Score;
        public String Location;
        public String Title;
        public String About;
        public String Email;
        public String Admin;
        public String DateInserted;
        public String InsertIPAddress;
        public String DateUpdated;
        public String UpdateIPAddress;
        /**
         * Also a primitive int that defaults to 0, while Verified, Banned and Deleted next to it
         * are Strings. Flag-like checks on this class therefore mix a numeric comparison with text
         * comparisons.
         */
        public int Confirmed;
        public String Verified;
        public String Banned;
        public String Deleted;
        public String Points;
        public String CountUnreadConversations;
        public String CountDiscussions;
        public String CountUnreadDiscussions;
        public String CountComments;
        public String CountDrafts;
        public String CountBookmarks;
        public String PhotoUrl;
        /**
         * The leading underscore is part of the field name, and its accessors keep it as
         * get_CssClass and set_CssClass.
         */
        public String _CssClass;
        public String Name;
        public String Gender;
        public String CountVisits;
        public String CountInvitations;
        public String CountNotifications;
        public String InviteUserID;
        public String DiscoveryText;
        public String DateSetInvitations;
        public String DateOfBirth;
        public String DateFirstVisit;
        public String DateLastActive;
        public String LastIPAddress;
        public String HourOffset;
        /**
         * The capital T keeps this a legal identifier, because lowercase transient is a reserved
         * Java keyword.
         */
        public String Transient;
        public String Deskripsi;
        public String ShowEmail;

        public String getDeskripsi() {
            return Deskripsi;
        }

        public void setDeskripsi(String deskripsi) {
            Deskripsi = deskripsi;
        }

        /**
         * Returns the primitive directly, so this getter never yields null, unlike the String ids
         * in UserListModel.User.
         */
        public int getUserID() {
            return UserID;
        }

        public void setUserID(int userID) {
            UserID = userID;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getLocation() {
            return Location;
        }

        public void setLocation(String location) {
            Location = location;
        }

        public String getAbout() {
            return About;
        }

        public void setAbout(String about) {
            About = about;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            Email = email;
        }

        public String getShowEmail() {
            return ShowEmail;
        }

        public void setShowEmail(String showEmail) {
            ShowEmail = showEmail;
        }

        public String getGender() {
            return Gender;
        }

        public void setGender(String gender) {
            Gender = gender;
        }

        /**
         * Counts stay Strings here even though UserID and Confirmed are ints. Comparing two
         * CountVisits values as text puts "10" before "9", so parse them before ordering.
         */
        public String getCountVisits() {
            return CountVisits;
        }

        public void setCountVisits(String countVisits) {
            CountVisits = countVisits;
        }

        public String getCountInvitations() {
            return CountInvitations;
        }

        public void setCountInvitations(String countInvitations) {
            CountInvitations = countInvitations;
        }

        public String getCountNotifications() {
            return CountNotifications;
        }

        public void setCountNotifications(String countNotifications) {
            CountNotifications = countNotifications;
        }

        public String getInviteUserID() {
            return InviteUserID;
        }

        public void setInviteUserID(String inviteUserID) {
            InviteUserID = inviteUserID;
        }

        public String getDiscoveryText() {
            return DiscoveryText;
        }

        public void setDiscoveryText(String discoveryText) {
            DiscoveryText = discoveryText;
        }

        public String getDateSetInvitations() {
            return DateSetInvitations;
        }

        public void setDateSetInvitations(String dateSetInvitations) {
            DateSetInvitations = dateSetInvitations;
        }

        public String getDateOfBirth() {
            return DateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            DateOfBirth = dateOfBirth;
        }

        public String getDateFirstVisit() {
            return DateFirstVisit;
        }

        public void setDateFirstVisit(String dateFirstVisit) {
            DateFirstVisit = dateFirstVisit;
        }

        public String getDateLastActive() {
            return DateLastActive;
        }

        public void setDateLastActive(String dateLastActive) {
            DateLastActive = dateLastActive;
        }

        public String getLastIPAddress() {
            return LastIPAddress;
        }

        public void setLastIPAddress(String lastIPAddress) {
            LastIPAddress = lastIPAddress;
        }

        public String getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(String dateInserted) {
            DateInserted = dateInserted;
        }

        public String getInsertIPAddress() {
            return InsertIPAddress;
        }

        public void setInsertIPAddress(String insertIPAddress) {
            InsertIPAddress = insertIPAddress;
        }

        public String getDateUpdated() {
            return DateUpdated;
        }

        public void setDateUpdated(String dateUpdated) {
            DateUpdated = dateUpdated;
        }

        public String getUpdateIPAddress() {
            return UpdateIPAddress;
        }

        public void setUpdateIPAddress(String updateIPAddress) {
            UpdateIPAddress = updateIPAddress;
        }

        public String getHourOffset() {
            return HourOffset;
        }

        public void setHourOffset(String hourOffset) {
            HourOffset = hourOffset;
        }

        public String getScore() {
            return Score;
        }

        public void setScore(String score) {
            Score = score;
        }

        public String getAdmin() {
            return Admin;
        }

        public void setAdmin(String admin) {
            Admin = admin;
        }

        /**
         * Returns the raw int; 0 comes back both after an explicit setConfirmed(0) and when
         * nothing was ever set.
         */
        public int getConfirmed() {
            return Confirmed;
        }

        public void setConfirmed(int confirmed) {
            Confirmed = confirmed;
        }

        public String getVerified() {
            return Verified;
        }

        public void setVerified(String verified) {
            Verified = verified;
        }

        public String getBanned() {
            return Banned;
        }

        public void setBanned(String banned) {
            Banned = banned;
        }

        public String getDeleted() {
            return Deleted;
        }

        public void setDeleted(String deleted) {
            Deleted = deleted;
        }

        public String getPoints() {
            return Points;
        }

        public void setPoints(String points) {
            Points = points;
        }

        public String getCountUnreadConversations() {
            return CountUnreadConversations;
        }

        public void setCountUnreadConversations(String countUnreadConversations) {
            CountUnreadConversations = countUnreadConversations;
        }

        public String getCountDiscussions() {
            return CountDiscussions;
        }

        public void setCountDiscussions(String countDiscussions) {
            CountDiscussions = countDiscussions;
        }

        public String getCountUnreadDiscussions() {
            return CountUnreadDiscussions;
        }

        public void setCountUnreadDiscussions(String countUnreadDiscussions) {
            CountUnreadDiscussions = countUnreadDiscussions;
        }

        public String getCountComments() {
            return CountComments;
        }

        public void setCountComments(String countComments) {
            CountComments = countComments;
        }

        public String getCountDrafts() {
            return CountDrafts;
        }

        public void setCountDrafts(String countDrafts) {
            CountDrafts = countDrafts;
        }

        public String getCountBookmarks() {
            return CountBookmarks;
        }

        public void setCountBookmarks(String countBookmarks) {
            CountBookmarks = countBookmarks;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

        public String get_CssClass() {
            return _CssClass;
        }

        /**
         * The parameter has the same name as the field, so this. is required. Without it the
         * assignment would write the parameter to itself and leave the field unchanged.
         */
        public void set_CssClass(String _CssClass) {
            this._CssClass = _CssClass;
        }

        public String getTransient() {
            return Transient;
        }

        /**
         * The parameter is named aTransient because the keyword transient cannot be used as a
         * variable name.
         */
        public void setTransient(String aTransient) {
            Transient = aTransient;
        }
    }

    /**
     * Shares the simple name RootObject with UserListModel.RootObject, so code that refers to both
     * must qualify each one by its outer class.
     */
    public class RootObject {
        /**
         * The field has the same name as its type. Java reads Profile as the class in a type
         * position and as this field in an expression. Inside RootObject, an expression such as
         * Profile.getName() therefore calls through the field and throws NullPointerException
         * while the field is null.
         */
        public Profile Profile;
        /**
         * Null until set; setUserRoles keeps the list reference it is given, so changes made
         * through the caller's list are visible here too.
         */
        public List<String> UserRoles;

        public Profile getProfile() {
            return Profile;
        }

        public void setProfile(Profile profile) {
            Profile = profile;
        }

        public List<String> getUserRoles() {
            return UserRoles;
        }

        public void setUserRoles(List<String> userRoles) {
            UserRoles = userRoles;
        }
    }

    /**
     * Holds one activity entry: ids, headline and story text, route data, and two parallel groups
     * of user details prefixed Activity and Regarding. Nothing in the class fills one group from
     * the other or keeps them consistent.
     */
    public class Activity {
        public String ActivityID;
        public String ActivityTypeID;
        public String NotifyUserID;
        public String Photo;
        public String Headline;
        public String HeadlineFormat;
        public String Url;
        public String Story;
        public String Format;
        public String Route;
        public String RecordType;
        public String RecordID;
        public String InsertUserID;
        public String DateInserted;
        public String InsertIPAddress;
        public String DateUpdated;
        public String Notified;
        public String Emailed;
        public String FullHeadline;
        public String ProfileHeadline;
        public String AllowComments;
        public String ShowIcon;
        public String RouteCode;
        /**
         * The only list field. It stays null until set, and getComments returns the stored
         * reference itself, so edits made through the returned list change this Activity.
         */
        public List<String> Comments;
        public String ActivityType;
        public String ActivityName;
        public String ActivityEmail;
        public String ActivityGender;
        public String ActivityPhoto;
        public String RegardingName;
        public String RegardingEmail;
        public String RegardingGender;
        public String RegardingPhoto;
        public String PhotoUrl;
        /**
         * These two ids are declared near the end, but their accessors sit near the top, right
         * after those for NotifyUserID.
         */
        public String ActivityUserID;
        public String RegardingUserID;
        /**
         * The only boolean field, defaulting to false. Its getter uses the is prefix,
         * isActivityUserID_Count, instead of get.
         */
        public boolean ActivityUserID_Count;

        /**
         * Ids such as ActivityID, RecordID and InsertUserID are Strings that are never parsed
         * here. Numeric use needs Integer.parseInt, which throws NumberFormatException on null or
         * non-digit text.
         */
        public String getActivityID() {
            return ActivityID;
        }

        public void setActivityID(String activityID) {
            ActivityID = activityID;
        }

        public String getActivityTypeID() {
            return ActivityTypeID;
        }

        public void setActivityTypeID(String activityTypeID) {
            ActivityTypeID = activityTypeID;
        }

        public String getNotifyUserID() {
            return NotifyUserID;
        }

        public void setNotifyUserID(String notifyUserID) {
            NotifyUserID = notifyUserID;
        }

        public String getActivityUserID() {
            return ActivityUserID;
        }

        public void setActivityUserID(String activityUserID) {
            ActivityUserID = activityUserID;
        }

        public String getRegardingUserID() {
            return RegardingUserID;
        }

        public void setRegardingUserID(String regardingUserID) {
            RegardingUserID = regardingUserID;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            Photo = photo;
        }

        public String getHeadlineFormat() {
            return HeadlineFormat;
        }

        public void setHeadlineFormat(String headlineFormat) {
            HeadlineFormat = headlineFormat;
        }

        public String getStory() {
            return Story;
        }

        public void setStory(String story) {
            Story = story;
        }

        public String getFormat() {
            return Format;
        }

        public void setFormat(String format) {
            Format = format;
        }

        public String getRoute() {
            return Route;
        }

        public void setRoute(String route) {
            Route = route;
        }

        public String getRecordType() {
            return RecordType;
        }

        public void setRecordType(String recordType) {
            RecordType = recordType;
        }

        public String getRecordID() {
            return RecordID;
        }

        public void setRecordID(String recordID) {
            RecordID = recordID;
        }

        public String getInsertUserID() {
            return InsertUserID;
        }

        public void setInsertUserID(String insertUserID) {
            InsertUserID = insertUserID;
        }

        public String getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(String dateInserted) {
            DateInserted = dateInserted;
        }

        public String getInsertIPAddress() {
            return InsertIPAddress;
        }

        public void setInsertIPAddress(String insertIPAddress) {
            InsertIPAddress = insertIPAddress;
        }

        public String getDateUpdated() {
            return DateUpdated;
        }

        public void setDateUpdated(String dateUpdated) {
            DateUpdated = dateUpdated;
        }

        public String getNotified() {
            return Notified;
        }

        public void setNotified(String notified) {
            Notified = notified;
        }

        public String getEmailed() {
            return Emailed;
        }

        public void setEmailed(String emailed) {
            Emailed = emailed;
        }

        public String getFullHeadline() {
            return FullHeadline;
        }

        public void setFullHeadline(String fullHeadline) {
            FullHeadline = fullHeadline;
        }

        public String getProfileHeadline() {
            return ProfileHeadline;
        }

        public void setProfileHeadline(String profileHeadline) {
            ProfileHeadline = profileHeadline;
        }

        public String getAllowComments() {
            return AllowComments;
        }

        public void setAllowComments(String allowComments) {
            AllowComments = allowComments;
        }

        public String getShowIcon() {
            return ShowIcon;
        }

        public void setShowIcon(String showIcon) {
            ShowIcon = showIcon;
        }

        public String getRouteCode() {
            return RouteCode;
        }

        public void setRouteCode(String routeCode) {
            RouteCode = routeCode;
        }

        public String getActivityType() {
            return ActivityType;
        }

        public void setActivityType(String activityType) {
            ActivityType = activityType;
        }

        public String getActivityName() {
            return ActivityName;
        }

        public void setActivityName(String activityName) {
            ActivityName = activityName;
        }

        public String getActivityEmail() {
            return ActivityEmail;
        }

        public void setActivityEmail(String activityEmail) {
            ActivityEmail = activityEmail;
        }

        public String getActivityGender() {
            return ActivityGender;
        }

        public void setActivityGender(String activityGender) {
            ActivityGender = activityGender;
        }

        public String getActivityPhoto() {
            return ActivityPhoto;
        }

        public void setActivityPhoto(String activityPhoto) {
            ActivityPhoto = activityPhoto;
        }

        public String getRegardingName() {
            return RegardingName;
        }

        public void setRegardingName(String regardingName) {
            RegardingName = regardingName;
        }

        public String getRegardingEmail() {
            return RegardingEmail;
        }

        public void setRegardingEmail(String regardingEmail) {
            RegardingEmail = regardingEmail;
        }

        public String getRegardingGender() {
            return RegardingGender;
        }

        public void setRegardingGender(String regardingGender) {
            RegardingGender = regardingGender;
        }

        public String getRegardingPhoto() {
            return RegardingPhoto;
        }

        public void setRegardingPhoto(String regardingPhoto) {
            RegardingPhoto = regardingPhoto;
        }

        public String getPhotoUrl() {
            return PhotoUrl;
        }

        public void setPhotoUrl(String photoUrl) {
            PhotoUrl = photoUrl;
        }

        public boolean isActivityUserID_Count() {
            return ActivityUserID_Count;
        }

        public void setActivityUserID_Count(boolean activityUserID_Count) {
            ActivityUserID_Count = activityUserID_Count;
        }

        public String getUrl() {
            return Url;
        }

        /**
         * Stores the text as given, with no check that it forms a well-formed address.
         */
        public void setUrl(String url) {
            Url = url;
        }

        public String getHeadline() {
            return Headline;
        }

        public void setHeadline(String headline) {
            Headline = headline;
        }

        public List<String> getComments() {
            return Comments;
        }

        /**
         * Keeps the caller's list reference, so the caller and this Activity share one list after
         * the call.
         */
        public void setComments(List<String> comments) {
            Comments = comments;
        }
    }
}
