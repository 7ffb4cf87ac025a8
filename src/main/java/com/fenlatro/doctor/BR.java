/*
 * Assigns a fixed int id to each bindable variable name; each binding class below accepts only
 * BR.record in setVariable.
 */
package com.fenlatro.doctor;

public class BR {
    public static final int _all = 0;
    public static final int doctor = 1;
    public static final int image = 2;
    public static final int live = 3;
    public static final int record = 4;
    public static final int reply = 5;
    public static final int stat = 6;
    public static final int topic = 7;
    public static final int topicbar = 8;
    public static final int user = 9;
}
