/*
 * Holds one playlist video's id, title, description, thumbnail URL and two forms of its publish
 * time: a display string and a Date used only for ordering. Sorting a list of these by natural
 * order puts the newest video first and the undated ones after all dated ones.
 */
package com.branonex.fiesta.model;

import java.util.Date;

/**
 * One playlist video as the list shows it. The natural order is newest first.
 */
public class YoutubeVideo implements Comparable<YoutubeVideo> {
    private String id;
    private String title;
    private String description;
    private String thumbnailURL;
    /**
     * The publish time already formatted for display.
     */
    private String publishedAt;
    /**
     * Only compareTo reads this; there is no getter.
     */
    private Date publishedAtDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setPublishedAtDate(Date publishedAtDate) {
        this.publishedAtDate = publishedAtDate;
    }

    /**
     * Newer publishedAtDate first. Videos without a date go last.
     */
    @Override
    public int compareTo(YoutubeVideo other) {
        if (publishedAtDate == null || other.publishedAtDate == null) {
            // Example: if this has no date and the other has one, the result is 1, so this sorts
            // after it; if both lack a date, the result is 0 and they tie.
            return publishedAtDate == null ? (other.publishedAtDate == null ? 0 : 1) : -1;
        }
        // The arguments are swapped to reverse the order: when other is later, the result is
        // positive and this one goes after it.
        return other.publishedAtDate.compareTo(publishedAtDate);
    }
}
