/*
 * Converts a User to JSON text and back, with a new Gson for each call. The field names name and
 * department become the JSON keys.
 */
package com.qualeren.android.model.bean;

import com.google.gson.Gson;

/**
 * The signed-in user as kept in the local store (MPShard.saveCurrentUser), as JSON.
 */
public class User {
    private String name;
    private String department;

    public void setName(String name) {
        this.name = name;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public static String serializeUser(User user) {
        return new Gson().toJson(user);
    }

    public static User deserializationUser(String json) {
        // Returns null for null or empty input, and throws JsonSyntaxException for malformed JSON.
        return new Gson().fromJson(json, User.class);
    }
}
