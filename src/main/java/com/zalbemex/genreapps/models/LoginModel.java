package com.zalbemex.genreapps.models;

/**
 * Reply of the login API. A failed login says so in status ("salah" or "tidak").
 */
public class LoginModel {

    private String status;
    private String username;
    private String email;

    public String getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

}
