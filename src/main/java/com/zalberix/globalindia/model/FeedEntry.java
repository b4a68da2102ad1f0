/*
 * Holds one parsed feed post: its published timestamp string, title, body text and image links,
 * plus the slot and layout code chosen by FeedParser from the entry's position. It is
 * Serializable, so its fields, including the ImageLink list, must stay serializable.
 */
package com.zalberix.globalindia.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedEntry implements Serializable {
    private String published;
    private String title;
    private String body;

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    /**
     * Stays 0 unless FeedParser marks the eighth entry of a featured feed as slot 7.
     */
    private int slot;

    /**
     * Holds 0, 1 or 2 as set by FeedParser; it is public, so it can be read without a getter.
     */
    public int layoutType;
    private ArrayList<ImageLink> links;

    public void setBody(String body) {
        this.body = body;
    }

    public void setLinks(ArrayList<ImageLink> links) {
        this.links = links;
    }

    public String getBody() {
        return body;
    }



    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public ArrayList<ImageLink> getLinks() {
        return links;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPublished() {
        return published;
    }

    public String getTitle() {

        return title;
    }
}
