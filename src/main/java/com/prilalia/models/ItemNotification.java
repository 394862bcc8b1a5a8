/*
 * Carries one notification's seven text fields, set once by the constructor and afterwards only
 * read through getters, as the class has no setters; nothing here checks or parses values, so any
 * of them may be null.
 */
package com.prilalia.models;

/**
 * One received notification as DatabaseHandler stores and lists it; id is the sender's noti_id.
 */
public class ItemNotification {
    private String id;
    private String type;
    private String lead_id;
    private String title;
    private String msg;
    private String img_url;
    private String timestamp;

    /**
     * Every parameter is a String, so swapped arguments still compile; callers must pass them in
     * exactly this order.
     */
    public ItemNotification(String id, String type, String lead_id, String title, String msg, String img_url, String timestamp) {
        this.id = id;
        this.type = type;
        this.lead_id = lead_id;
        this.title = title;
        this.msg = msg;
        this.img_url = img_url;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getLead_id() {
        return lead_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTimestamp() {
        return timestamp;
    }
}
