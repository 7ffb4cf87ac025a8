/*
 * Callback reporting the login outcome: the user on success, an error string otherwise.
 */
package com.fenlatro.doctor.interf;

import com.fenlatro.doctor.model.User;

/**
 * 登录监听接口
 */

public interface OnLoginListener {

    void loginSuccess(User user);

    void loginFailed(String error);
}
