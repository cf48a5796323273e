/*
 * Holds one bookmark's fields with no checks: the id starts at 0 and url and image start at null
 * until set, and the image array is stored and handed out as the same reference, not a copy.
 */
package com.mivebex.sab2v13;

import java.io.Serializable;

/**
 * One row of the bookmarks table: its id, URL and PNG image bytes. Serializable so that it can be
 * handed to EditImageActivity as an intent extra.
 */
public class BookmarkModel implements Serializable {

    private int id;
    private String url;
    private byte[] image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
