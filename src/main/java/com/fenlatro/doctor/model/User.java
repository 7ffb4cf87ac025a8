/*
 * Maps the answer of login, which arrives as RespEntity<User>, with the doctor's profile and the
 * patient-group kinds under data. Every class here except ChildgroupsEntity has getters only and
 * is filled by Gson's reflection. ChildgroupsEntity has setters, so its entries can be edited on
 * the client. GroupsEntity.deepClone gives an independent copy whose child groups can change
 * without touching the profile's own.
 */
package com.fenlatro.doctor.model;

import com.google.gson.Gson;

import java.util.List;

/**
 * The signed-in doctor, as the login answers it: the profile is in data.
 */
public class User {

    /**
     * Null when the answer carries no data object, so callers check it before reading the profile.
     */
    private UserEntity data;

    public UserEntity getData() {
        return data;
    }

    public static class UserEntity {
        private String duid;
        private String duuid;
        private String hosid;
        private String deptid;
        private String deptids;
        private String username;
        private String nickname;
        private int isallpatient;
        private BaseEntity base;
        private List<GroupsEntity> groups;

        public String getDuid() {
            return duid;
        }

        public String getDuuid() {
            return duuid;
        }

        public String getHosid() {
            return hosid;
        }

        public String getDeptid() {
            return deptid;
        }

        /**
         * The departments the doctor sees, their ids joined by commas.
         */
        public String getDeptids() {
            return deptids;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * 1 when the doctor may see every patient of the hospital.
         */
        public int getIsallpatient() {
            return isallpatient;
        }

        public BaseEntity getBase() {
            return base;
        }

        public List<GroupsEntity> getGroups() {
            return groups;
        }
    }

    public static class BaseEntity {
        private String title;
        private String dtype;

        public String getTitle() {
            return title;
        }

        public String getDtype() {
            return dtype;
        }
    }

    /**
     * A kind of patient group, such as a disease, with its groups.
     */
    public static class GroupsEntity {
        private String groupname;
        private List<ChildgroupsEntity> childgroups;

        public String getGroupname() {
            return groupname;
        }

        public List<ChildgroupsEntity> getChildgroups() {
            return childgroups;
        }

        /**
         * Serialises this group with a new Gson and parses the text back, which yields new
         * GroupsEntity, list and ChildgroupsEntity objects, checked flags included. A field that
         * Gson skips, such as a transient one, would not survive the copy.
         */
        public GroupsEntity deepClone() {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(this), GroupsEntity.class);
        }
    }

    public static class ChildgroupsEntity {
        private String groupname;
        private String value;
        private int issys;
        /**
         * issys and isnochange have setters but no getters in this class, so their values are
         * reached only by serialisation, such as deepClone's JSON copy.
         */
        private int isnochange;
        /**
         * False unless the JSON or setChecked sets it; deepClone carries its current value into
         * the copy.
         */
        private boolean checked;

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setIssys(int issys) {
            this.issys = issys;
        }

        public void setIsnochange(int isnochange) {
            this.isnochange = isnochange;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
