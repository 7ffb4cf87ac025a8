/*
 * Callback contract for reporting a patient count as one integer.
 */
package com.fenlatro.doctor.ui.patient;

public interface OnPatientTotalListener {

    void setPatientTotal(int count);
}
