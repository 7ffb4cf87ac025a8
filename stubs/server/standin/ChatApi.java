package standin;

import static standin.Data.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Stands in for the server's contacts and chat groups: a doctor's contacts (table contacts, one
 * record per side of a link: owner, friendid, type "0" doctor or "1" patient, name), the chat
 * groups (table groups: groupId "g...", owner, members, hosid, hot) and the address of a
 * questionnaire sent in a chat.
 */
class ChatApi {

    ChatApi(StandInServer s) {
        s.route("getLinkPersonList", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject c : s.data.where("contacts", "owner", req.str("uid"))) {
                if (data.size() < req.num("page_size", Integer.MAX_VALUE)) {
                    data.add(contact(s.data, c));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
        s.route("getMyGroupList", req -> {
            String uid = req.str("owneruid");
            boolean created = "create".equals(req.str("type"));
            JsonArray groups = new JsonArray();
            for (JsonElement e : s.data.table("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (uid.equals(g.get("owner").getAsString()) || !created && isMember(g, uid)) {
                    groups.add(group(s.data, g));
                }
            }
            return wrap("groups", groups);
        });
        s.route("getHotGroups", req -> wrap("groups", hotGroups(s.data, req, false)));
        s.route("getHotGroupIds", req -> hotGroups(s.data, req, true));
        s.route("isJoinGroup", req -> {
            JsonObject g = s.data.get("groups", "groupId", req.str("groupId"), "群组不存在");
            JsonObject answer = new JsonObject();
            answer.addProperty("count", isMember(g, req.str("uid")) ? 1 : 0);
            return answer;
        });
    }

    /** A contact as the app lists it: linktype, a line of description and the person's ids. */
    private static JsonObject contact(Data data, JsonObject c) {
        boolean doctor = "0".equals(c.get("type").getAsString());
        String id = c.get("friendid").getAsString();
        JsonObject o = new JsonObject();
        o.addProperty("name", c.get("name").getAsString());
        o.addProperty("linktype", doctor ? "医生" : "用户");
        o.addProperty("linkuuid", c.get("linkuuid").getAsString());
        o.addProperty("friendlinkuuid", c.get("friendlinkuuid").getAsString());
        JsonObject platform = new JsonObject();
        platform.addProperty(doctor ? "duid" : "puid", id);
        o.add("platform", platform);
        String desc = "";
        if (doctor) {
            JsonObject d = data.find("doctors", "duid", id);
            JsonObject dept = d == null ? null : data.find("departments", "deptid", d.get("deptid").getAsString());
            desc = d == null ? "" : d.getAsJsonObject("base").get("title").getAsString()
                    + (dept == null ? "" : " " + dept.get("name").getAsString());
        } else {
            JsonObject u = data.find("users", "uid", id);
            JsonObject p = u == null ? null : data.find("patients", "puid", u.get("puid").getAsString());
            desc = p == null ? "" : p.get("diagname").getAsString();
        }
        o.addProperty("desc", desc);
        return o;
    }

    /** A group as the app shows it: its fields with the owner's name and the member count. */
    private static JsonObject group(Data data, JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("members");
        JsonObject owner = data.find("doctors", "duid", g.get("owner").getAsString());
        o.addProperty("ownernickname", owner == null ? "" : owner.get("nickname").getAsString());
        o.addProperty("count", g.getAsJsonArray("members").size());
        return o;
    }

    private static boolean isMember(JsonObject g, String uid) {
        for (JsonElement m : g.getAsJsonArray("members")) {
            if (m.getAsString().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** The hospital's hot groups, or only their ids. */
    private static JsonArray hotGroups(Data data, StandInServer.Req req, boolean ids) {
        JsonArray out = new JsonArray();
        for (JsonObject g : data.where("groups", "hosid", req.str("hosid"))) {
            if (g.get("hot").getAsInt() == 1) {
                if (ids) {
                    out.add(g.get("groupId").getAsString());
                } else {
                    out.add(group(data, g));
                }
            }
        }
        return out;
    }
}
