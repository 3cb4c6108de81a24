package com.zalbemex.genreapps.models;

/**
 * A token that the server issued to one user, sent back with later requests.
 */
public class TokenModel {

    private String username;
    private String email;
    private long timestamp;
    private String token;

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

}
