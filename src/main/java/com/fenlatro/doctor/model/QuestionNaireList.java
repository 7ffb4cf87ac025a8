package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The questionnaires a doctor can send to a patient.
 */
public class QuestionNaireList {

    /**
     * Null until filled; check it before listing.
     */
    private List<QuestionNaire> data;

    public List<QuestionNaire> getData() {
        return data;
    }

    /**
     * short_id names the questionnaire when its page address is asked for; slug is its short
     * description.
     */
    public static class QuestionNaire {
        private String short_id;
        private String title;
        private String slug;

        public String getShort_id() {
            return short_id;
        }

        public String getTitle() {
            return title;
        }

        public String getSlug() {
            return slug;
        }
    }
}
