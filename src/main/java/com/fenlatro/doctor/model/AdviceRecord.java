package com.fenlatro.doctor.model;

/**
 * One medical order of an archive record: what was ordered, when it began and, for a stopped
 * order (type 1), when it ended.
 */
public class AdviceRecord {
    private String name;
    private String begindate;
    private String begintime;
    private String enddate;
    private String endtime;
    /**
     * Only a stopped order (type 1) is meant to carry enddate and endtime; dates and times stay
     * strings as sent.
     */
    private int type;

    public String getName() {
        return name;
    }

    public String getBegindate() {
        return begindate;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getEnddate() {
        return enddate;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getType() {
        return type;
    }
}
