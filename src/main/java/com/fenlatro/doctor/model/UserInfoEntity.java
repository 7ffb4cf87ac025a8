/*
 * Wrapper holding one User.UserEntity in data, null until setData is called.
 */
package com.fenlatro.doctor.model;

public class UserInfoEntity {
    private User.UserEntity data;

    public User.UserEntity getData() {
        return data;
    }

    public void setData(User.UserEntity data) {
        this.data = data;
    }
}
