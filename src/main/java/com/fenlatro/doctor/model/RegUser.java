package com.fenlatro.doctor.model;

/**
 * A user registered in the app; puid stays empty until the user is linked to a patient.
 */
public class RegUser {
    /**
     * Empty until linked to a patient, and null if never filled; check for both before using it.
     */
    private String puid;
    private String username;
    /**
     * sex is text here, unlike the int sex of the patient lists.
     */
    private String sex;
    private String card;
    private String mobilephone;
    private String registertime;

    public String getPuid() {
        return puid;
    }

    public String getUsername() {
        return username;
    }

    public String getSex() {
        return sex;
    }

    public String getCard() {
        return card;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getRegistertime() {
        return registertime;
    }
}
