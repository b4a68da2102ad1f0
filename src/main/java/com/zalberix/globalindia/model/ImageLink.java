/*
 * Wraps one image URL string, Serializable so it can travel inside FeedEntry.
 */
package com.zalberix.globalindia.model;

import java.io.Serializable;

public class ImageLink implements Serializable {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
