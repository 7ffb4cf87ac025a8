package com.fenlatro.doctor.model;

/**
 * An image attached to a topic or reply, with its size in pixels.
 */
public class Image {
    private String url;
    /**
     * Width and height are 0 until set, so a ratio taken from them must guard against a zero
     * height.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
