/*
 * Runs the login flow: onLogin validates the network and input, builds a parameter map and sends
 * an asynchronous login request. On success it stores the username and the encrypted password,
 * records a sign-in with the analytics agent, saves the returned user, notifies the listener and
 * finishes LoginEntryActivity. Validation and server failures are both reported through
 * loginFailed. The LoginView may be null and is checked before each use, while the listener is
 * called without a check and must be non-null.
 */
package com.fenlatro.doctor.ui.app;

import com.fenlatro.doctor.R;
import com.fenlatro.doctor.app.AppContext;
import com.fenlatro.doctor.helper.CryptoUtil;
import com.fenlatro.doctor.helper.DeviceHelper;
import com.fenlatro.doctor.helper.StringHelper;
import com.fenlatro.doctor.interf.OnLoginListener;
import com.fenlatro.doctor.manager.AppManager;
import com.fenlatro.doctor.model.RespEntity;
import com.fenlatro.doctor.model.User;
import com.fenlatro.doctor.rest.ApiService;
import com.fenlatro.doctor.rest.RespHandler;
import com.fenlatro.doctor.rest.RestClient;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import retrofit2.Call;

public class LoginLogic {
    private OnLoginListener loginListener;
    private LoginView loginView;

    public LoginLogic(LoginView loginView, OnLoginListener listener) {
        this.loginView = loginView;
        this.loginListener = listener;
    }

    /**
     * Checks run in order (network, then username, then password), and only the first failing
     * check shows its prompt; returns true only when all three pass.
     */
    private boolean preLogin(String username, String password) {
        boolean success = false;

        if (!DeviceHelper.isNetworkConnected(AppContext.context())) {
            if (loginView != null) {
                loginView.showMsg(R.string.no_network_connection);
            }
        } else if (StringHelper.isEmpty(username)) {
            if (loginView != null) {
                loginView.showMsg(R.string.error_username_is_empty);
            }
        } else if (StringHelper.isEmpty(password)) {
            if (loginView != null) {
                loginView.showMsg(R.string.error_password_is_empty);
            }
        } else {
            success = true;
        }

        return success;
    }

    /**
     * Username and password are sent as given; channel_id comes from the stored "baidu_channel_id"
     * setting and falls back to an empty string.
     */
    private HashMap<String, String> genLoginParam(String username, String password, final String uuid) {
        HashMap<String, String> param = new HashMap<>();
        param.put("source", "android");
        param.put("uuid", uuid);
        param.put("version", "1.0");
        param.put("device_type", String.valueOf(3));
        param.put("password", password);
        param.put("username", username);
        param.put("channel_id", AppContext.get("baidu_channel_id", ""));
        return param;
    }

    public void onLogin(final String userName, final String passwd, final String uuid) {
        if (preLogin(userName, passwd)) {
            if (loginView != null) {
                loginView.showProcessing();
            }
            ApiService service = RestClient.createService(ApiService.class);
            Call<RespEntity<User>> call = service.login(genLoginParam(userName, passwd, uuid));
            call.enqueue(new RespHandler<User>() {
                @Override
                public void onSucceed(RespEntity<User> r) {
                    AppContext.set("config.user.username", userName);
                    AppContext.set("config.user.password", CryptoUtil.encrypt(passwd));

                    MobclickAgent.onProfileSignIn("LIVERCRM", userName);
                    onSuccess(r.getResponse_params());
                }

                @Override
                public void onFailed(RespEntity<User> r) {
                    onFail(r.getError_msg());
                }
            });
        } else {
            // On a failed check the view has already shown the specific prompt, and the listener
            // additionally receives this generic failure text.
            onFail("登录失败");
        }
    }

    private void onSuccess(User response) {
        AppContext.context().saveUser(response);
        loginListener.loginSuccess(response);

        AppManager.getAppManager().finishActivity(LoginEntryActivity.class);
    }

    private void onFail(String value) {
        loginListener.loginFailed(value);
    }

}
