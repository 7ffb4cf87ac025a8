package com.fenlatro.doctor.model;

import java.util.List;

/**
 * The groups a doctor owns or has joined, as getMyGroupList lists them under "groups".
 */
public class ContactGroupList {

    /**
     * Null when the answer has no "groups"; findGroup then treats it as no groups.
     */
    private List<GroupsEntity> groups;

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    /**
     * One group; its groupId starts with "g", which marks a chat as a group chat.
     */
    public static class GroupsEntity {
        /**
         * findGroup compares this exactly with the id it is given.
         */
        private String groupId;
        private String name;
        private String uuid;
        private String declared;
        private String pyHeaderChar;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getUuid() {
            return uuid;
        }

        public String getDeclared() {
            return declared;
        }

        public String getPyHeaderChar() {
            return pyHeaderChar;
        }
    }
}
