/*
 * Holds one drug or item record as eight String fields whose names match the keys listed in the
 * comment above the class. A mapper that binds by field name can fill it directly. Quantities such
 * as the per-dose amount and the course length stay as text. Nothing here validates or converts
 * values, so any caller needing numbers must parse them itself.
 */
package com.fenlatro.doctor.model;

/**
 *       "name" : "药品或项目名称",
 "gg" : "规格",
 "cd" : "产地",
 "bz" : "",
 "yf" : "用法",
 "pc" : "每次服用的量",
 "yl" : "用量",
 "duration" : "疗程"
 */

public class DrugRecord {
    private String name;
    private String gg;
    private String cd;
    private String bz;
    private String yf;
    private String pc;
    private String yl;
    private String duration;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGg() {
        return gg;
    }

    public void setGg(String gg) {
        this.gg = gg;
    }

    public String getCd() {
        return cd;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getYf() {
        return yf;
    }

    public void setYf(String yf) {
        this.yf = yf;
    }

    public String getPc() {
        return pc;
    }

    public void setPc(String pc) {
        this.pc = pc;
    }

    public String getYl() {
        return yl;
    }

    public void setYl(String yl) {
        this.yl = yl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
