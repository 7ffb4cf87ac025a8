package com.fenlatro.doctor.model;

/**
 * One fee line: item name and spec, amount and unit, and the money charged.
 */
public class FareRecord {
    private String name;
    private String spec;
    /**
     * Amounts stay strings as sent; parse num and fareMoney before adding or comparing.
     */
    private String num;
    private String unit;
    private String fareMoney;

    public String getName() {
        return name;
    }

    public String getSpec() {
        return spec;
    }

    public String getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }

    public String getFareMoney() {
        return fareMoney;
    }
}
