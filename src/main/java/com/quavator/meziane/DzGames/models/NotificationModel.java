/*
 * Holds one notification as four string fields behind a no-argument constructor and getter/setter
 * pairs. This is the shape Firebase's class mapping fills from the stored keys title, date,
 * description and type.
 */
package com.quavator.meziane.DzGames.models;

/**
 * One entry under "Notifications/<uid>", filled by the list adapter from the stored keys.
 */
public class NotificationModel {

    private String title;
    private String date;
    private String description;
    private String type;

    /**
     * The empty constructor lets a mapper create the object before calling the setters.
     */
    public NotificationModel() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
