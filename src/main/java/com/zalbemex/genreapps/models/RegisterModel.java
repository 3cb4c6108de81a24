package com.zalbemex.genreapps.models;

import java.util.List;

/**
 * Body of a new account, written as JSON by Gson. Error is the server's reply when it refuses one.
 */
public class RegisterModel {

    private String Name;
    private String Email;
    private String Password;
    private List<Integer> RoleID;

    public void setName(String name) {
        Name = name;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setRoleID(List<Integer> roleID) {
        RoleID = roleID;
    }

    public class Error {

        private int Code;
        private String Message;

        public int getCode() {
            return Code;
        }

        public String getMessage() {
            return Message;
        }
    }

}
