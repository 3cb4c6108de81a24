package com.zalbemex.genreapps.models;

/**
 * Body of a new comment, written as JSON by Gson.
 */
public class ReplyDiscussionModel {

    private String Body;
    private String Format;

    public void setBody(String body) {
        Body = body;
    }

    public void setFormat(String format) {
        Format = format;
    }

}
