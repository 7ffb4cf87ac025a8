/*
 * Mutable bean pairing a String time with two int counts, pcount and wwss; fields stay null and 0
 * until set.
 */
package com.fenlatro.doctor.model;

public class RegUserStat {
    private int pcount;
    private String time;
    private int wwss;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getPcount() {
        return pcount;
    }

    public void setPcount(int pcount) {
        this.pcount = pcount;
    }

    public int getWwss() {
        return wwss;
    }

    public void setWwss(int wwss) {
        this.wwss = wwss;
    }
}
