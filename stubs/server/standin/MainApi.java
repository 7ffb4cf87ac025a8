package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Stand-in for the REST server's calls of the main screen and the settings: the banner's
 * advertisements (advertisements table, in order; type 0 links to the ad's page, type 1 to a
 * doctor), the newest version of the app it holds (versions table), the doctor's password change
 * and the feedback the doctors send (kept in the feedbacks table).
 */
class MainApi {

    MainApi(StandInServer s) {
        s.route("advertisementList", req -> {
            JsonArray ads = new JsonArray();
            for (JsonElement e : s.data.table("advertisements")) {
                JsonObject ad = e.getAsJsonObject().deepCopy();
                ad.addProperty("img", s.baseUrl() + "image/" + ad.get("img").getAsString());
                if (ad.get("type").getAsInt() == 0) {
                    ad.addProperty("url", s.baseUrl() + "advertisement/" + ad.get("adid").getAsString());
                }
                ads.add(ad);
            }
            return ads;
        });
        s.route("advertisement/{adid}", req -> {
            JsonObject ad = s.data.get("advertisements", "adid", req.path.get("adid"), "广告不存在");
            return new StandInServer.Html("<html><body><h3>" + ad.get("title").getAsString() + "</h3><p>"
                    + ad.get("text").getAsString() + "</p></body></html>");
        });
        s.route("checkVersion", req -> {
            JsonObject newest = new JsonObject();
            for (JsonElement e : s.data.table("versions")) {
                JsonObject v = e.getAsJsonObject();
                if (!newest.has("versionCode") || v.get("versionCode").getAsInt() > newest.get("versionCode").getAsInt()) {
                    newest = v;
                }
            }
            return new StandInServer.Bare(newest);
        });
        s.route("changePassword", req -> {
            JsonObject doctor = s.data.get("doctors", "duid", req.str("duid"), "医生不存在");
            if (!doctor.get("password").getAsString().equals(req.str("oldpassword"))) {
                throw new StandInServer.ApiException(1004, "原密码错误");
            }
            if (req.str("newpassword").isEmpty()) {
                throw new StandInServer.ApiException(1003, "新密码不能为空");
            }
            doctor.addProperty("password", req.str("newpassword"));
            return new JsonObject();
        });
        s.route("feedback", req -> {
            s.data.get("doctors", "duid", req.str("duid"), "医生不存在");
            if (req.str("content").trim().isEmpty()) {
                throw new StandInServer.ApiException(1005, "反馈内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("fid", s.data.nextId("feedbacks", "fid"));
            f.addProperty("duid", req.str("duid"));
            f.addProperty("content", req.str("content"));
            f.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
            s.data.table("feedbacks").add(f);
            return new JsonObject();
        });
    }
}
