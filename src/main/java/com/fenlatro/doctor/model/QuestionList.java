/*
 * Holds the list of questionnaires (surveys) that a hospital offers; each one is read through
 * getters. Only asknode can be changed after loading, through its setter, so a caller can decide
 * who answers before the questionnaire is used.
 */
package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The hospital's questionnaires (surveys) with who answers them.
 */
public class QuestionList {

    private List<Question> data;

    public List<Question> getData() {
        return data;
    }

    /**
     * asknode: who answers, 0 the doctor, 1 the patient; ismoney 1 marks a paid survey.
     */
    public static class Question {
        private String askuuid;
        private String title;
        private String hosname;
        private String enddate;
        private String desc;
        private int ismoney;
        private int asknode;

        public String getAskuuid() {
            return askuuid;
        }

        public String getTitle() {
            return title;
        }

        public String getHosname() {
            return hosname;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getDesc() {
            return desc;
        }

        public int getIsmoney() {
            return ismoney;
        }

        public int getAsknode() {
            return asknode;
        }

        /**
         * The only setter, so asknode is the only field a caller can change; following the class
         * comment, 0 means the doctor answers and 1 means the patient.
         */
        public void setAsknode(int asknode) {
            this.asknode = asknode;
        }
    }
}
