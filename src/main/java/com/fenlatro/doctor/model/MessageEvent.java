/*
 * Immutable holder whose int message code is public and final.
 */
package com.fenlatro.doctor.model;

public class MessageEvent {
    public final int message;

    public MessageEvent(int message) {
        this.message = message;
    }
}
