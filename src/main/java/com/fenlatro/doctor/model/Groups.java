/*
 * Holds an _id and three group lists whose element types come from other models. One is contact
 * groups from ContactGroupList, and the other two, dgroups and ugroups, are entity kinds nested in
 * DoctorList.DoctorEntity. Each setter stores the given list reference itself, so the caller and
 * this object share one list.
 */
package com.fenlatro.doctor.model;

import java.util.List;

public class Groups {
    private String _id;
    private List<ContactGroupList.GroupsEntity> groups;
    private List<DoctorList.DoctorEntity.DgroupsEntity> dgroups;
    private List<DoctorList.DoctorEntity.UgroupsEntity> ugroups;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public List<ContactGroupList.GroupsEntity> getGroups() {
        return groups;
    }

    public void setGroups(List<ContactGroupList.GroupsEntity> groups) {
        this.groups = groups;
    }

    public List<DoctorList.DoctorEntity.DgroupsEntity> getDgroups() {
        return dgroups;
    }

    public void setDgroups(List<DoctorList.DoctorEntity.DgroupsEntity> dgroups) {
        this.dgroups = dgroups;
    }

    public List<DoctorList.DoctorEntity.UgroupsEntity> getUgroups() {
        return ugroups;
    }

    public void setUgroups(List<DoctorList.DoctorEntity.UgroupsEntity> ugroups) {
        this.ugroups = ugroups;
    }
}
