/*
 * Holds one GroupList.GroupsEntity in a group field, with a getter and setter.
 */
package com.fenlatro.doctor.model;

public class GroupDeta {
    private GroupList.GroupsEntity group;

    public GroupList.GroupsEntity getGroup() {
        return group;
    }

    public void setGroup(GroupList.GroupsEntity group) {
        this.group = group;
    }
}
