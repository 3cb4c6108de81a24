package com.zalbemex.genreapps.models;

/**
 * Body of a new discussion, written as JSON by Gson.
 */
public class CreateDiscussionModel {

    private String Name;
    private String Body;
    private int CategoryID;

    public void setName(String name) {
        Name = name;
    }

    public void setBody(String body) {
        Body = body;
    }

    public void setCategoryID(int categoryID) {
        CategoryID = categoryID;
    }

}
