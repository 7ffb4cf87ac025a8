package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The follow-up plan templates (tpls): the system's (issys 1) and the doctor's own.
 */
public class TempPlanList {

    private List<TplsEntity> tpls;

    public List<TplsEntity> getTpls() {
        return tpls;
    }

    public static class TplsEntity {
        private String tplid;
        private String name;
        /**
         * 1 marks a system template; the doctor's own templates carry another value.
         */
        private int issys;

        public String getTplid() {
            return tplid;
        }

        public String getName() {
            return name;
        }

        public int getIssys() {
            return issys;
        }
    }
}
