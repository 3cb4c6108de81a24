/*
 * Holds the single Body text of a reply, which stays null until setBody is called.
 */
package com.zalbemex.genreapps.models;

public class CreateReplyMessageModel {

    private String Body;

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

}
