/*
 * Holds the id, user name and password of one saved login; only the name and password have
 * getters.
 */
package com.taltator.flitrack.vts.models;

/** One remembered login (row of the local user table) offered while typing the user name. */
public class AutoCorrectItem {
    private String id;
    private String userName;
    private String password;

    public AutoCorrectItem(String id, String userName, String password) {
        this.id = id;
        this.userName = userName;
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }
}
