/*
 * Plain data holders for a list of users: RootObject pairs a record count with a list of User
 * objects, and User carries one user's attributes, each as a String. Every field is public and has
 * a getter and setter that read or write it directly, with no checks, so code can use either route
 * and see the same value. Nothing ties RecordCount to the size of Users. Each is set on its own,
 * so a caller that needs them to agree must set both.
 */
package com.zalbemex.genreapps.models;

import java.io.Serializable;
import java.util.List;

/**
 * Holder for the list-of-users shapes. RootObject is an inner class, so creating one with new
 * needs an enclosing UserListModel instance; User is static, so that it serializes on its own.
 */
public class UserListModel {

    /**
     * Shares its simple name with UserModel.RootObject in the same package, so code that uses both
     * must qualify at least one of them with its outer class.
     */
    public class RootObject {
        /**
         * An int field starts at 0, so a RootObject whose count was never set reads the same as
         * one whose count was set to 0.
         */
        public int RecordCount;
        /**
         * Null until set; getUsers then returns null rather than an empty list, so a caller that
         * iterates it needs a null check first.
         */
        public List<User> Users;

        public List<User> getUsers() {
            return Users;
        }

        /**
         * Stores the list reference it is given, so later additions or removals made through the
         * caller's list show up here as well.
         */
        public void setUsers(List<User> users) {
            Users = users;
        }

        public int getRecordCount() {
            return RecordCount;
        }

        public void setRecordCount(int recordCount) {
            RecordCount = recordCount;
        }
    }

    /**
     * Uses default Java serialization. Its fields are all Strings, which are themselves
     * Serializable, so a User can be written out whole.
     */
    public static class User implements Serializable {
        /**
         * Held as a String here, while UserModel.Profile keeps the user id as an int. Moving a
         * value between the two needs Integer.parseInt one way and String.valueOf the other, and
         * parseInt throws NumberFormatException on null or non-digit text.
         */
        public String UserID;
        public String Name;
        public String Photo;
        public String Title;
        public String Location;
        public String About;
        public String Email;
        public String ShowEmail;
        public String Gender;
        /**
         * The count fields are Strings too, so adding or ordering them needs parsing first;
         * compared as text, "10" sorts before "9".
         */
        public String CountVisits;
        public String CountInvitations;
        public String CountNotifications;
        /**
         * Date fields hold raw text that is never parsed here, so their format is whatever the
         * setter or the filling code supplied.
         */
        public String DateOfBirth;
        public String LastIPAddress;
        /**
         * UserModel.Profile has no matching field, so this value is dropped when a User is copied
         * into a Profile field by field.
         */
        public String AllIPAddresses;
        public String DateFirstVisit;
        public String DateLastActive;
        public String DateInserted;
        public String InsertIPAddress;
        public String DateUpdated;
        public String UpdateIPAddress;
        public String HourOffset;
        public String Admin;
        public String Confirmed;
        public String Verified;
        public String Banned;
        public String Deleted;
        public String Points;
        public String CountUnreadConversations;
        public String CountDiscussions;
        public String CountComments;
        public String CountDrafts;
        public String CountBookmarks;

        /**
         * Each getter and setter below reads or assigns the field of the same name and nothing
         * else: no trimming, no null check, no parsing. A setter therefore accepts null and stores
         * it as is.
         */
        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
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

        public String getAllIPAddresses() {
            return AllIPAddresses;
        }

        public void setAllIPAddresses(String allIPAddresses) {
            AllIPAddresses = allIPAddresses;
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

        /**
         * Admin, Confirmed, Verified, Banned and Deleted are Strings, not booleans, so any test of
         * them compares text. Calling equals on the field itself throws NullPointerException while
         * the field is still null.
         */
        public String getAdmin() {
            return Admin;
        }

        public void setAdmin(String admin) {
            Admin = admin;
        }

        public String getConfirmed() {
            return Confirmed;
        }

        public void setConfirmed(String confirmed) {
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
    }
}
