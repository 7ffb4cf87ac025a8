package com.fenlatro.doctor.model;

/**
 * One record of a patient's health archive as the record list shows it.
 */
public class HealthRecord {
    /**
     * Title and subtitle have no defaults, so either may be null.
     */
    private String title;
    private String subtitle;

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
