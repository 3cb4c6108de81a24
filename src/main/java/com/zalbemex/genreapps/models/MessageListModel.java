/*
 * Groups two model types. Participant holds one user's per-conversation fields, and Conversation
 * holds conversation-level fields plus a list of Participants. Both are non-static inner classes,
 * so every instance is tied to an enclosing MessageListModel, which has no fields of its own.
 * Their fields are public and also have getters and setters over the same storage, so a direct
 * field write is exactly what the getter then returns. Most IDs and counts are Strings, while
 * ConversationID and CountNewMessages are int.
 */
package com.zalbemex.genreapps.models;

import java.util.Date;
import java.util.List;

public class MessageListModel {

    /**
     * Because Participant is an inner class, it can only be created through an existing outer
     * instance, for example outer.new Participant().
     */
    public class Participant {

        /**
         * UserID, Bookmarked, Deleted, LastMessageID and CountReadMessages are Strings, so any
         * numeric use needs parsing, and each may be null.
         */
        public String UserID;
        public String Bookmarked;
        public String Deleted;
        /**
         * This is an int that reads 0 when unset. Nothing checks that it equals the ConversationID
         * of the Conversation whose list holds this Participant.
         */
        public int ConversationID;
        /**
         * DateConversationUpdated is raw text while DateLastViewed is a Date, so comparing the two
         * needs a parse first.
         */
        public String DateConversationUpdated;
        public String LastMessageID;
        public Date DateLastViewed;
        public String CountReadMessages;
        public String Name;
        public String Email;
        public String Photo;

        public String getUserID() {
            return UserID;
        }

        public void setUserID(String userID) {
            // The setter writes the same public field that callers can also assign directly; the
            // two paths are interchangeable.
            this.UserID = userID;
        }

        public int getConversationID() {
            return ConversationID;
        }

        public void setConversationID(int conversationID) {
            this.ConversationID = conversationID;
        }

        public String getCountReadMessages() {
            return CountReadMessages;
        }

        public void setCountReadMessages(String countReadMessages) {
            // Stored as text with no conversion; a value such as "3" stays the string "3".
            this.CountReadMessages = countReadMessages;
        }

        public String getLastMessageID() {
            return LastMessageID;
        }

        public void setLastMessageID(String lastMessageID) {
            this.LastMessageID = lastMessageID;
        }

        public Date getDateLastViewed() {
            return DateLastViewed;
        }

        public void setDateLastViewed(Date dateLastViewed) {
            // Keeps the caller's mutable Date reference rather than a copy.
            this.DateLastViewed = dateLastViewed;
        }

        public String getBookmarked() {
            return Bookmarked;
        }

        public void setBookmarked(String bookmarked) {
            this.Bookmarked = bookmarked;
        }

        public String getDeleted() {
            return Deleted;
        }

        public void setDeleted(String deleted) {
            this.Deleted = deleted;
        }

        public String getDateConversationUpdated() {
            return DateConversationUpdated;
        }

        public void setDateConversationUpdated(String dateConversationUpdated) {
            this.DateConversationUpdated = dateConversationUpdated;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            this.Name = name;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String email) {
            this.Email = email;
        }

        public String getPhoto() {
            return Photo;
        }

        public void setPhoto(String photo) {
            // Returns nothing to the caller; the Photo text is stored unchecked, null included.
            this.Photo = photo;
        }

    }

    /**
     * Conversation is also an inner class, so creating one needs an outer MessageListModel
     * instance, as with Participant.
     */
    public class Conversation {

        public int ConversationID;
        /**
         * Contributors is a single String; unlike Participants, it is not turned into a list here.
         */
        public String Contributors;
        public String FirstMessageID;
        public String InsertUserID;
        /**
         * DateInserted is a String, whereas DateUpdated, DateLastViewed and LastDateInserted are
         * Date, so these fields need different handling.
         */
        public String DateInserted;
        public String InsertIPAddress;
        public String UpdateUserID;
        public Date DateUpdated;
        public String UpdateIPAddress;
        /**
         * CountMessages and CountParticipants are Strings. CountParticipants is not computed from
         * Participants.size(), so the two can differ.
         */
        public String CountMessages;
        public String CountParticipants;
        public String LastMessageID;
        public Date DateLastViewed;
        public String CountReadMessages;
        /**
         * CountNewMessages is the only count held as a number here, and it reads 0 when unset.
         */
        public int CountNewMessages;
        public List<Participant> Participants;
        /**
         * The Last* fields are filled independently of LastMessageID; nothing ties them to it.
         */
        public String LastInsertUserID;
        public Date LastDateInserted;
        public String LastBody;
        public String LastFormat;
        public String LastInsertName;
        public String LastInsertPhoto;

        public int getConversationID() {
            return ConversationID;
        }

        public void setConversationID(int conversationID) {
            this.ConversationID = conversationID;
        }

        public String getContributors() {
            return Contributors;
        }

        public void setContributors(String contributors) {
            this.Contributors = contributors;
        }

        public String getFirstMessageID() {
            return FirstMessageID;
        }

        public void setFirstMessageID(String firstMessageID) {
            this.FirstMessageID = firstMessageID;
        }

        public String getInsertUserID() {
            return InsertUserID;
        }

        public void setInsertUserID(String insertUserID) {
            this.InsertUserID = insertUserID;
        }

        public String getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(String dateInserted) {
            this.DateInserted = dateInserted;
        }

        public String getInsertIPAddress() {
            return InsertIPAddress;
        }

        public void setInsertIPAddress(String insertIPAddress) {
            this.InsertIPAddress = insertIPAddress;
        }

        public String getUpdateUserID() {
            return UpdateUserID;
        }

        public void setUpdateUserID(String updateUserID) {
            this.UpdateUserID = updateUserID;
        }

        public Date getDateUpdated() {
            return DateUpdated;
        }

        public void setDateUpdated(Date dateUpdated) {
            this.DateUpdated = dateUpdated;
        }

        public String getUpdateIPAddress() {
            return UpdateIPAddress;
        }

        public void setUpdateIPAddress(String updateIPAddress) {
            this.UpdateIPAddress = updateIPAddress;
        }

        public String getCountMessages() {
            return CountMessages;
        }

        public void setCountMessages(String countMessages) {
            this.CountMessages = countMessages;
        }

        public String getCountParticipants() {
            return CountParticipants;
        }

        public void setCountParticipants(String countParticipants) {
            this.CountParticipants = countParticipants;
        }

        public String getLastMessageID() {
            return LastMessageID;
        }

        public void setLastMessageID(String lastMessageID) {
            this.LastMessageID = lastMessageID;
        }

        public Date getDateLastViewed() {
            return DateLastViewed;
        }

        public void setDateLastViewed(Date dateLastViewed) {
            this.DateLastViewed = dateLastViewed;
        }

        public String getCountReadMessages() {
            return CountReadMessages;
        }

        public void setCountReadMessages(String countReadMessages) {
            this.CountReadMessages = countReadMessages;
        }

        public int getCountNewMessages() {
            // Returns the stored int directly, 0 if never set.
            return CountNewMessages;
        }

        public void setCountNewMessages(int countNewMessages) {
            this.CountNewMessages = countNewMessages;
        }

        public List<Participant> getParticipants() {
            // Returns the stored list itself, null until set. Edits made through it change this
            // Conversation, and each element is an inner Participant instance.
            return Participants;
        }

        public void setParticipants(List<Participant> participants) {
            // Keeps the caller's list reference, so later changes to that list show here.
            this.Participants = participants;
        }

        public String getLastInsertUserID() {
            return LastInsertUserID;
        }

        public void setLastInsertUserID(String lastInsertUserID) {
            this.LastInsertUserID = lastInsertUserID;
        }

        public Date getLastDateInserted() {
            return LastDateInserted;
        }

        public void setLastDateInserted(Date lastDateInserted) {
            this.LastDateInserted = lastDateInserted;
        }

        public String getLastBody() {
            return LastBody;
        }

        public void setLastBody(String lastBody) {
            this.LastBody = lastBody;
        }

        public String getLastFormat() {
            return LastFormat;
        }

        public void setLastFormat(String lastFormat) {
            this.LastFormat = lastFormat;
        }

        public String getLastInsertName() {
            return LastInsertName;
        }

        public void setLastInsertName(String lastInsertName) {
            this.LastInsertName = lastInsertName;
        }

        public String getLastInsertPhoto() {
            return LastInsertPhoto;
        }

        public void setLastInsertPhoto(String lastInsertPhoto) {
            // Accepts any value, null included, with no check.
            this.LastInsertPhoto = lastInsertPhoto;
        }

    }

}
