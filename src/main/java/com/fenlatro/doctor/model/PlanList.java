package com.fenlatro.doctor.model;

/**
 * Follow-up plans; PlanBaseEntity is one plan's base information, the "intro" of the plan that a
 * plan message carries.
 */
public class PlanList {

    public static class PlanBaseEntity {
        /**
         * The plan's name, set before the intro is carried in a plan message.
         */
        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }
}
