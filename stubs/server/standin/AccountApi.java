package standin;

import com.google.gson.JsonObject;

/**
 * Sign-in and password recovery of the doctors' accounts.
 */
class AccountApi {

    AccountApi(StandInServer s) {
        s.route("login", req -> {
            JsonObject doctor = s.data.find("doctors", "username", req.str("username"));
            if (doctor == null || !doctor.get("password").getAsString().equals(req.str("password"))) {
                throw new StandInServer.ApiException(1001, "用户名或密码错误");
            }
            JsonObject user = new JsonObject();
            user.add("data", profile(doctor));
            return user;
        });
        s.route("resetPassword", req -> {
            JsonObject doctor = s.data.find("doctors", "username", req.str("username"));
            if (doctor == null || !doctor.get("mobilephone").getAsString().equals(req.str("mobilephone"))) {
                throw new StandInServer.ApiException(1002, "用户名与注册手机号不符");
            }
            if (req.str("password").isEmpty()) {
                throw new StandInServer.ApiException(1003, "新密码不能为空");
            }
            doctor.addProperty("password", req.str("password"));
            return new JsonObject();
        });
    }

    /** A doctor's record as the app sees it: all but the password. */
    static JsonObject profile(JsonObject doctor) {
        JsonObject p = doctor.deepCopy();
        p.remove("password");
        return p;
    }
}
