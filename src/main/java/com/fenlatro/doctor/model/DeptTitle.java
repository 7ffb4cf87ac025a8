package com.fenlatro.doctor.model;

import java.util.List;

/**
 * A hospital's departments and titles (getHospitalDeptAndTitle): data holds the groups, the
 * departments being the second.
 */
public class DeptTitle {

    private List<DataBean> data;

    /**
     * Departments are data.get(1).getItems(); with fewer than two groups there are none.
     */
    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private List<Dept> items;

        public List<Dept> getItems() {
            return items;
        }

        /**
         * One department or title: its code and the name shown.
         */
        public static class Dept {
            /**
             * A String here, unlike the int codes of other records.
             */
            private String code;
            private String name;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }
        }
    }
}
