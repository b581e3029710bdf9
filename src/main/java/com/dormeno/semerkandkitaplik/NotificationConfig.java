package com.dormeno.semerkandkitaplik;

/**
 * A push message's data, bound by Jackson. A key the message lacks stays "", which
 * AsyncNotification compares with.
 */
public class NotificationConfig {
    private String id = "";
    private String title = "";
    private String message = "";
    private String imageUrl = "";
    private String link = "";

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLink() {
        return link;
    }
}
