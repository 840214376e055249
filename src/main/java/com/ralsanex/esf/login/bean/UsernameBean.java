/*
 * Maps a user name to the ORMLite table named username, with a generated int id and one string
 * column. Nothing here enforces unique names, so the same name can be stored more than once.
 */
package com.ralsanex.esf.login.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A user name registered on this device.
 */
@DatabaseTable(tableName = "username")
public class UsernameBean {
    /**
     * Assigned by the database on insert; it reads 0 before that.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String username;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

}
