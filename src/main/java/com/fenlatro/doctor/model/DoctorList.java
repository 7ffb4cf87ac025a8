package com.fenlatro.doctor.model;

/**
 * Holds DoctorEntity, a doctor as the server gives one.
 */
public class DoctorList {

    public static class DoctorEntity {
        private String duid;
        /**
         * duid and duuid are separate server fields; contacts are matched by duid.
         */
        private String duuid;
        private String username;
        private String nickname;
        private String mobilephone;
        private String gender;
        /**
         * base and ytxsubaccount reuse User's and RePatientData's types, so changing those classes
         * changes how a doctor parses.
         */
        private User.BaseEntity base;
        private RePatientData.PatEntity.YtxsubaccountEntity ytxsubaccount;

        public String getDuid() {
            return duid;
        }

        public String getDuuid() {
            return duuid;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getGender() {
            return gender;
        }

        public User.BaseEntity getBase() {
            return base;
        }

        /**
         * The doctor's chat account.
         */
        public RePatientData.PatEntity.YtxsubaccountEntity getYtxsubaccount() {
            return ytxsubaccount;
        }

        /**
         * A department group the doctor belongs to.
         */
        public static class DgroupsEntity {
        }

        /**
         * A group of the doctor's own.
         */
        public static class UgroupsEntity {
        }
    }
}
