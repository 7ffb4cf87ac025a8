package com.fenlatro.doctor.model;

/**
 * One kind of archive record: its tab name and the record code the server files it under (20 lab,
 * 40 drugs, 60 exams, 70 orders, 80 fees).
 */
public class ArchiveType {
    private String name;
    private int code;

    /**
     * Name and code are set only here; there are no setters.
     */
    public ArchiveType(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }
}
