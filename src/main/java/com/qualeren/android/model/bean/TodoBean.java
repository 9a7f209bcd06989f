/*
 * Holds one to-do entry's date, login name, name, title and id as strings behind accessors. The
 * date stays text and is never parsed here, so any format or ordering logic sits with the code
 * reading it, and every field starts null until set.
 */
package com.qualeren.android.model.bean;

public class TodoBean {

    private String date;
    private String loginName;
    private String name;
    private String title;
    private String toDoId;

    public String getDate() {
        return date;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getToDoId() {
        return toDoId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToDoId(String toDoId) {
        this.toDoId = toDoId;
    }
}
