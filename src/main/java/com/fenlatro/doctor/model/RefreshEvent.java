/*
 * Immutable one-field message whose int status is fixed at construction.
 */
package com.fenlatro.doctor.model;

public class RefreshEvent {
    public final int status;

    public RefreshEvent(int status){
        this.status = status;
    }
}
