/*
 * Holds the app's custom permission name strings as constants in a nested class, so code can refer
 * to them by field.
 */
package com.fenlatro.doctor;

public final class Manifest {
    public static final class permission {
        public static final String doctor="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fenlatro.doctor";
        public static final String INCOMING_CALL="com.fenlatro.doctor.permission.INCOMING_CALL";
        public static final String RECEIVE_MSG="com.fenlatro.doctor.permission.RECEIVE_MSG";
    }
}
