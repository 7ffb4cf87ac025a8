package com.fenlatro.doctor.model;

/**
 * One cell of a menu grid: a string resource for its name, a drawable for its icon and, where the
 * cell opens a kind of record, that record code.
 */
public class Menu {
    private int resName;
    private int resIcon;
    /**
     * Stays 0 when built with the two-argument constructor, so 0 marks a cell without a record
     * code.
     */
    private int code;

    public Menu(int resName, int resIcon) {
        this.resName = resName;
        this.resIcon = resIcon;
    }

    public Menu(int resName, int resIcon, int code) {
        this(resName, resIcon);
        this.code = code;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public int getCode() {
        return code;
    }
}
