/*
 * Holds a message thread as plain data. A RootObject pairs one Conversation with a list of Message
 * objects, and each type is made of public fields with matching getters and setters that add no
 * checks, defaults or logic. All three are inner classes rather than static ones, so each instance
 * is tied to an enclosing MessageModel and must be created through one, as in outer.new Message().
 * A Message is linked to its Conversation only by matching ConversationID strings, and this code
 * never compares them.
 */
package com.zalbemex.genreapps.models;

import java.util.Date;
import java.util.List;

/**
 * Has no fields or methods of its own; an instance serves only as the enclosing object the inner
 * classes need.
 */
public class MessageModel {

    public class RootObject{
        /**
         * The field has the same name as its type. Conversation in a type position means the
         * class, and inside expressions in this class it means the field.
         */
        public Conversation Conversation;
        /**
         * Stays null until set. getMessages returns this same list reference, so a caller who adds
         * or removes entries changes what this RootObject holds.
         */
        public List<Message> Messages;

        public Conversation getConversation() {
            return Conversation;
        }

        public void setConversation(Conversation conversation) {
            Conversation = conversation;
        }

        public List<Message> getMessages() {
            return Messages;
        }

        public void setMessages(List<Message> messages) {
            Messages = messages;
        }


    }

    /**
     * Every field is public and starts as null, so code can bypass the accessors. Each getter
     * returns the field as it is, and each setter stores its argument without a null check.
     */
    public class Message{
        /**
         * IDs here are text, so comparing two of them needs equals rather than ==, and "12" and
         * "012" count as different values.
         */
        public String MessageID;
        public String ConversationID;
        public String Body;
        public String Format;
        public String InsertUserID;
        /**
         * java.util.Date is mutable and getDateInserted returns the stored object itself, so
         * calling setTime on the result also changes this message's timestamp.
         */
        public Date DateInserted;
        public String InsertIPAddress;
        public String InsertName;
        public String InsertEmail;
        public String InsertPhoto;

        public String getMessageID() {
            return MessageID;
        }

        public void setMessageID(String messageID) {
            MessageID = messageID;
        }

        public String getConversationID() {
            return ConversationID;
        }

        public void setConversationID(String conversationID) {
            ConversationID = conversationID;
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

        public String getInsertUserID() {
            return InsertUserID;
        }

        public void setInsertUserID(String insertUserID) {
            InsertUserID = insertUserID;
        }

        public Date getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(Date dateInserted) {
            DateInserted = dateInserted;
        }

        public String getInsertIPAddress() {
            return InsertIPAddress;
        }

        public void setInsertIPAddress(String insertIPAddress) {
            InsertIPAddress = insertIPAddress;
        }

        public String getInsertName() {
            return InsertName;
        }

        public void setInsertName(String insertName) {
            InsertName = insertName;
        }

        public String getInsertEmail() {
            return InsertEmail;
        }

        public void setInsertEmail(String insertEmail) {
            InsertEmail = insertEmail;
        }

        public String getInsertPhoto() {
            return InsertPhoto;
        }

        public void setInsertPhoto(String insertPhoto) {
            InsertPhoto = insertPhoto;
        }
    }

    /**
     * Holds the thread header in the same style as Message; its identifiers and most counters are
     * strings, and CountNewMessages is the only int field.
     */
    public class Conversation{
        public String ConversationID;
        /**
         * Contributors is a single string, not a list; any structure inside it is left for callers
         * to parse.
         */
        public String Contributors;
        public String FirstMessageID;
        public String InsertUserID;
        public Date DateInserted;
        public String InsertIPAddress;
        public String UpdateUserID;
        public Date DateUpdated;
        public String UpdateIPAddress;
        /**
         * Stored as text: Integer.parseInt("5") yields 5 for arithmetic, while a null or
         * non-numeric value makes parseInt throw NumberFormatException.
         */
        public String CountMessages;
        public String CountParticipants;
        public String LastMessageID;
        /**
         * As a primitive, this counter defaults to 0 rather than null, so an unset count reads the
         * same as zero new messages.
         */
        public int CountNewMessages;
        public String CountReadMessages;
        /**
         * Like the other Date fields, this one is exposed by its getter as the mutable object
         * itself rather than a copy.
         */
        public Date DateLastViewed;

        public String getConversationID() {
            return ConversationID;
        }

        public void setConversationID(String conversationID) {
            ConversationID = conversationID;
        }

        public String getContributors() {
            return Contributors;
        }

        public void setContributors(String contributors) {
            Contributors = contributors;
        }

        public String getFirstMessageID() {
            return FirstMessageID;
        }

        public void setFirstMessageID(String firstMessageID) {
            FirstMessageID = firstMessageID;
        }

        public String getInsertUserID() {
            return InsertUserID;
        }

        public void setInsertUserID(String insertUserID) {
            InsertUserID = insertUserID;
        }

        public Date getDateInserted() {
            return DateInserted;
        }

        public void setDateInserted(Date dateInserted) {
            DateInserted = dateInserted;
        }

        public String getInsertIPAddress() {
            return InsertIPAddress;
        }

        public void setInsertIPAddress(String insertIPAddress) {
            InsertIPAddress = insertIPAddress;
        }

        public String getUpdateUserID() {
            return UpdateUserID;
        }

        public void setUpdateUserID(String updateUserID) {
            UpdateUserID = updateUserID;
        }

        public Date getDateUpdated() {
            return DateUpdated;
        }

        public void setDateUpdated(Date dateUpdated) {
            DateUpdated = dateUpdated;
        }

        public String getUpdateIPAddress() {
            return UpdateIPAddress;
        }

        public void setUpdateIPAddress(String updateIPAddress) {
            UpdateIPAddress = updateIPAddress;
        }

        public String getCountMessages() {
            return CountMessages;
        }

        public void setCountMessages(String countMessages) {
            CountMessages = countMessages;
        }

        public String getCountParticipants() {
            return CountParticipants;
        }

        public void setCountParticipants(String countParticipants) {
            CountParticipants = countParticipants;
        }

        public String getLastMessageID() {
            return LastMessageID;
        }

        public void setLastMessageID(String lastMessageID) {
            LastMessageID = lastMessageID;
        }

        public int getCountNewMessages() {
            return CountNewMessages;
        }

        public void setCountNewMessages(int countNewMessages) {
            CountNewMessages = countNewMessages;
        }

        public String getCountReadMessages() {
            return CountReadMessages;
        }

        public void setCountReadMessages(String countReadMessages) {
            CountReadMessages = countReadMessages;
        }

        public Date getDateLastViewed() {
            return DateLastViewed;
        }

        public void setDateLastViewed(Date dateLastViewed) {
            DateLastViewed = dateLastViewed;
        }
    }

}
