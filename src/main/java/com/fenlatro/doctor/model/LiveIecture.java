package com.fenlatro.doctor.model;

/**
 * A live lecture: title, content, icon, date and time; status 1 is published, 2 expired.
 */
public class LiveIecture {
    private String title;
    private String content;
    private String linkicon;
    private String startdate;
    private String iecturetime;
    /**
     * Any value other than 1 or 2, including the default 0, is neither published nor expired.
     */
    private int status;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getLinkicon() {
        return linkicon;
    }

    public String getStartdate() {
        return startdate;
    }

    public String getIecturetime() {
        return iecturetime;
    }

    public int getStatus() {
        return status;
    }
}
