package com.fenlatro.doctor.model;

import java.util.List;

/**
 * A page of groups (getHotGroups "groups"), with the owner's name and the member count of each.
 */
public class GroupList {

    /**
     * Has no initial value, so it is null until filled; check it before iterating.
     */
    private List<GroupsEntity> groups;

    public List<GroupsEntity> getGroups() {
        return groups;
    }

    /**
     * One group; owner is the duid of the doctor who created it.
     */
    public static class GroupsEntity {
        private String groupId;
        private String name;
        private String uuid;
        private String owner;
        private String ownernickname;
        private String declared;
        /**
         * Member count of the group; 0 until filled, like any int field.
         */
        private int count;

        public String getGroupId() {
            return groupId;
        }

        public String getName() {
            return name;
        }

        public String getUuid() {
            return uuid;
        }

        public String getOwner() {
            return owner;
        }

        public String getOwnernickname() {
            return ownernickname;
        }

        public String getDeclared() {
            return declared;
        }

        public int getCount() {
            return count;
        }
    }
}
