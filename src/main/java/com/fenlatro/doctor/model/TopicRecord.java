package com.fenlatro.doctor.model;

/**
 * A topic found by a search, with the keyword it was found by.
 */
public class TopicRecord {
    private String title;
    private String content;
    /**
     * The server's text, not parsed here.
     */
    private String pubtime;
    /**
     * The keyword the record was found by, as the server sends it.
     */
    private String keyword;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPubtime() {
        return pubtime;
    }

    public String getKeyword() {
        return keyword;
    }
}
