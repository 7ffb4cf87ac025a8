package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The signed-in doctor's contacts as getLinkPersonList lists them under "data": doctors and patients,
 * each with the platform ids (duid or puid) of the person behind it.
 */
public class ContactList {

    /**
     * Null when the answer has no "data"; matchContact then finds nothing.
     */
    private List<ContactEntity> data;

    public List<ContactEntity> getData() {
        return data;
    }

    /**
     * One contact; linkuuid and friendlinkuuid name the two sides of the link deleteFriend removes.
     */
    public static class ContactEntity {
        private String name;
        private String desc;
        private String linkuuid;
        private String friendlinkuuid;
        private String pyHeaderChar;
        /**
         * matchContact skips a contact whose platform is null.
         */
        private PlatformEntity platform;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getLinkuuid() {
            return linkuuid;
        }

        public String getFriendlinkuuid() {
            return friendlinkuuid;
        }

        public String getPyHeaderChar() {
            return pyHeaderChar;
        }

        public PlatformEntity getPlatform() {
            return platform;
        }
    }

    /**
     * The contact's own account: duid for a doctor, puid for a patient.
     */
    public static class PlatformEntity {
        /**
         * matchContact tests both ids and returns the first contact matching either.
         */
        private String duid;
        private String puid;

        public String getDuid() {
            return duid;
        }

        public String getPuid() {
            return puid;
        }
    }
}
