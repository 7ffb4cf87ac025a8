package com.fenlatro.doctor.model;

/**
 * One lab test result: item name and its English code, value, result marker ("↑", "↓" or empty),
 * reference range and unit.
 */
public class LaborRecord {
    private String name;
    private String eng;
    private String value;
    /**
     * Compare the marker as a string; it may be "↑", "↓", empty or null.
     */
    private String result;
    private String range;
    private String unit;

    public String getName() {
        return name;
    }

    public String getEng() {
        return eng;
    }

    public String getValue() {
        return value;
    }

    public String getResult() {
        return result;
    }

    public String getRange() {
        return range;
    }

    public String getUnit() {
        return unit;
    }
}
