/*
 * Mutable bean for one row of statistics, carrying deptid, deptname, duid, dname and a set of
 * counts and ratios. Every value, counts and percentages alike, is a String, so the class does no
 * arithmetic: averages and ratios arrive already computed and formatted, and a caller wanting
 * numbers must parse them and handle null or non-numeric text. Nothing ties the fields together;
 * plancount plus noplancount, for example, is never checked against pcount.
 */
package com.fenlatro.doctor.model;

/**
 * 统计结果
 */
public class StatisticalResult {

    private String deptid;
    private String deptname;

    /**
     * Counts are Strings, so sorting them as text puts "10" before "9"; parse them before
     * comparing.
     */
    private String pcount;//患者总数
    private String managecount;//全程管理
    private String plancount;//专业主管
    private String noplancount;//只有签约

    private String appcount;//在APP上

    private String jkjynum;//健康建议
    /**
     * Averages and ratios are stored as given, not derived from jkjynum and pcount; setting
     * jkjynum to "20" leaves jkjypc and jkjynumpc unchanged.
     */
    private String jkjypc;//人均健康建议
    private String jkjynumpc;//占患者比例

    private String wjnum;//问卷单
    /**
     * Likewise wjpc and wjnumpc are independent of wjnum and pcount.
     */
    private String wjpc;//人均问卷
    private String wjnumpc;//占患者比例

    /**
     * Either this pair or the dept pair may be null; the class does not require any field to be
     * set.
     */
    private String duid;
    private String dname;

    public String getDeptid() {
        return deptid;
    }

    public void setDeptid(String deptid) {
        this.deptid = deptid;
    }

    public String getDeptname() {
        return deptname;
    }

    public void setDeptname(String deptname) {
        this.deptname = deptname;
    }

    public String getPcount() {
        return pcount;
    }

    public void setPcount(String pcount) {
        this.pcount = pcount;
    }

    public String getManagecount() {
        return managecount;
    }

    public void setManagecount(String managecount) {
        this.managecount = managecount;
    }

    public String getPlancount() {
        return plancount;
    }

    public void setPlancount(String plancount) {
        this.plancount = plancount;
    }

    public String getNoplancount() {
        return noplancount;
    }

    public void setNoplancount(String noplancount) {
        this.noplancount = noplancount;
    }

    public String getAppcount() {
        return appcount;
    }

    public void setAppcount(String appcount) {
        this.appcount = appcount;
    }

    public String getJkjynum() {
        return jkjynum;
    }

    public void setJkjynum(String jkjynum) {
        this.jkjynum = jkjynum;
    }

    public String getJkjypc() {
        return jkjypc;
    }

    public void setJkjypc(String jkjypc) {
        this.jkjypc = jkjypc;
    }

    public String getJkjynumpc() {
        return jkjynumpc;
    }

    public void setJkjynumpc(String jkjynumpc) {
        this.jkjynumpc = jkjynumpc;
    }

    public String getWjnum() {
        return wjnum;
    }

    public void setWjnum(String wjnum) {
        this.wjnum = wjnum;
    }

    public String getWjpc() {
        return wjpc;
    }

    public void setWjpc(String wjpc) {
        this.wjpc = wjpc;
    }

    public String getWjnumpc() {
        return wjnumpc;
    }

    public void setWjnumpc(String wjnumpc) {
        this.wjnumpc = wjnumpc;
    }

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }
}
