package com.fenlatro.doctor.model;

import java.util.List;

/**
 * A page of patients' asks (questions put to the doctor), newest first.
 */
public class AskList {

    private List<AsksEntity> asks;

    public List<AsksEntity> getAsks() {
        return asks;
    }

    /**
     * One ask: its title, the asking patient (uid, nickname) and when it was put (pubtime).
     */
    public static class AsksEntity {
        /**
         * Field names are the server's JSON keys; Gson fills them by name, so renaming one leaves
         * it null.
         */
        private String title;
        private String uid;
        private String nickname;
        private String pubtime;

        public String getTitle() {
            return title;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPubtime() {
            return pubtime;
        }
    }
}
