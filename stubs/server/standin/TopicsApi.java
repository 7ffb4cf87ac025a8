package standin;

import static standin.Data.str;
import static standin.Data.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Stands in for the server's topics (bars, topics, nested replies, search), doctors' and patients'
 * pages (a doctor's base info, adding and deleting contacts), a doctor's groups and patients' asks.
 * Tables: topicbars, topics (usertype 0 doctor by duid, 1 patient by users' uid), topicreplies
 * (parentid "" for a reply to the topic), contacts, groups (members by id), asks.
 */
class TopicsApi {

    /** A topic with this many replies or more is hot (type 128). */
    static final int HOT_REPLIES = 3;

    private final StandInServer s;

    TopicsApi(StandInServer s) {
        this.s = s;
        s.route("getTopicBarList", req -> {
            JsonArray bars = new JsonArray();
            for (JsonObject b : all("topicbars")) {
                JsonObject o = b.deepCopy();
                o.addProperty("topics", s.data.where("topics", "topicbarid", str(b, "topicbarid")).size());
                bars.add(o);
            }
            return wrap("topicbars", bars);
        });
        s.route("getTopicList", req -> {
            String uid = req.str("uid");
            Predicate<JsonObject> in;
            switch (req.str("type")) {
                case "128": in = t -> replies(t).size() >= HOT_REPLIES; break;
                case "129": in = t -> true; break;
                case "130": in = t -> str(t, "topicbarid").equals(req.str("topicbarid")); break;
                case "131": in = t -> str(t, "createuid").equals(uid); break;
                case "133": in = t -> replies(t).stream().anyMatch(r -> str(r, "replyuid").equals(uid)); break;
                default: throw new StandInServer.ApiException(400, "未知的话题类型");
            }
            return wrap("topics", page(s.data.rows("topics", in), "topicid", req, this::topic));
        });
        s.route("pubTopic", req -> {
            if (req.str("title").isEmpty() || req.str("content").isEmpty()) {
                throw new StandInServer.ApiException(1401, "标题和内容不能为空");
            }
            s.data.get("topicbars", "topicbarid", req.str("topicbarid"), "没有找到该话题分类");
            person(req.str("usertype"), req.str("createuid"));
            JsonObject t = new JsonObject();
            t.addProperty("topicid", s.data.nextId("topics", "topicid"));
            t.addProperty("topicbarid", req.str("topicbarid"));
            t.addProperty("createuid", req.str("createuid"));
            t.addProperty("usertype", req.num("usertype", 0));
            t.addProperty("title", req.str("title"));
            t.addProperty("content", req.str("content"));
            t.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            s.data.table("topics").add(t);
            return wrap("topicid", t.get("topicid"));
        });
        s.route("getTopicById", req ->
                wrap("topic", topic(s.data.get("topics", "topicid", req.str("tpid"), "该话题不存在"))));
        s.route("getTopicReplyList", req -> {
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject r : replies(s.data.get("topics", "topicid", req.str("topicid"), "该话题不存在"))) {
                if (str(r, "parentid").isEmpty()) {
                    top.add(r);
                }
            }
            return wrap("topicreplies", page(top, "replyid", req, this::reply));
        });
        s.route("searchTopics", req -> {
            String word = req.str("keyword");
            JsonArray found = new JsonArray();
            for (JsonObject t : all("topics")) {
                if (str(t, "title").contains(word) || str(t, "content").contains(word)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"topicid", "title", "content"}) {
                        o.add(k, t.get(k));
                    }
                    o.add("pubtime", t.get("createtime"));
                    o.addProperty("keyword", word);
                    found.add(o);
                }
            }
            return wrap("topics", found);
        });
        s.route("getDoctorBaseInfo", req ->
                wrap("data", AccountApi.profile(s.data.get("doctors", "duid", req.str("duid"), "没有找到该医生"))));
        s.route("addFriend", req -> {
            String owner = req.str("uid");
            String friend = req.str("friendid");
            String type = "医生".equals(req.str("linktype")) ? "0" : "1";
            for (JsonObject c : s.data.where("contacts", "owner", owner)) {
                if (str(c, "friendid").equals(friend)) {
                    throw new StandInServer.ApiException(1301, "对方已是您的联系人");
                }
            }
            // a link is kept once per side; the owner is a doctor
            s.data.table("contacts").add(link(owner, friend, type, str(person(type, friend), "nickname")));
            s.data.table("contacts").add(link(friend, owner, "0", str(person("0", owner), "nickname")));
            return new JsonObject();
        });
        s.route("deleteFriend", req -> {
            JsonArray contacts = s.data.table("contacts");
            int before = contacts.size();
            for (JsonObject c : all("contacts")) {
                String link = str(c, "linkuuid");
                if (link.equals(req.str("linkuuid")) || link.equals(req.str("friendlinkuuid"))) {
                    contacts.remove(c);
                }
            }
            if (contacts.size() == before) {
                throw new StandInServer.ApiException(404, "该联系人不存在");
            }
            return new JsonObject();
        });
        s.route("getGroupById", req ->
                wrap("group", group(s.data.get("groups", "groupId", req.str("groupId"), "该群组不存在"))));
        s.route("getAskList", req -> {
            String last = req.str("page_value_last");
            List<JsonObject> asks = s.data.where("asks", "duid", req.str("duid"));
            asks.sort(Comparator.comparing((JsonObject a) -> str(a, "pubtime")).reversed());
            JsonArray out = new JsonArray();
            for (JsonObject a : asks) {
                if (out.size() < req.num("page_size", 20) && (last.isEmpty() || str(a, "pubtime").compareTo(last) < 0)) {
                    JsonObject o = a.deepCopy();
                    o.addProperty("nickname", name("1", str(a, "uid")));
                    out.add(o);
                }
            }
            return wrap("asks", out);
        });
    }

    private JsonObject link(String owner, String friend, String type, String name) {
        JsonObject c = new JsonObject();
        c.addProperty("linkuuid", "lk" + owner + "-" + friend);
        c.addProperty("friendlinkuuid", "lk" + friend + "-" + owner);
        c.addProperty("owner", owner);
        c.addProperty("friendid", friend);
        c.addProperty("type", type);
        c.addProperty("name", name);
        return c;
    }

    private List<JsonObject> all(String table) {
        return s.data.rows(table, o -> true);
    }

    /** Newest first (largest id), those below page_value_max, at most page_size. */
    private static JsonArray page(List<JsonObject> list, String id, StandInServer.Req req,
                                  Function<JsonObject, JsonObject> show) {
        long max = req.str("page_value_max").isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.str("page_value_max"));
        list.sort(Comparator.comparingLong((JsonObject o) -> Long.parseLong(str(o, id))).reversed());
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            if (out.size() < req.num("page_size", 20) && Long.parseLong(str(o, id)) < max) {
                out.add(show.apply(o));
            }
        }
        return out;
    }

    /** A doctor (usertype "0", by duid) or a patient (by users' uid). */
    private JsonObject person(String usertype, String uid) throws StandInServer.ApiException {
        return "0".equals(usertype) ? s.data.get("doctors", "duid", uid, "没有找到该医生")
                : s.data.get("users", "uid", uid, "没有找到该用户");
    }

    private String name(String usertype, String uid) {
        JsonObject o = "0".equals(usertype) ? s.data.find("doctors", "duid", uid) : s.data.find("users", "uid", uid);
        return o == null ? "" : str(o, "nickname");
    }

    /** A doctor's title, none for a patient. */
    private String usertitle(String usertype, String uid) {
        JsonObject d = "0".equals(usertype) ? s.data.find("doctors", "duid", uid) : null;
        return d == null ? "" : str(d.getAsJsonObject("base"), "title");
    }

    private List<JsonObject> replies(JsonObject topic) {
        return s.data.where("topicreplies", "topicid", str(topic, "topicid"));
    }

    private JsonObject topic(JsonObject t) {
        JsonObject o = t.deepCopy();
        String type = str(t, "usertype");
        o.addProperty("createnickname", name(type, str(t, "createuid")));
        o.addProperty("usertitle", usertitle(type, str(t, "createuid")));
        o.addProperty("replies", replies(t).size());
        return o;
    }

    /** A reply with its author and, nested, the replies made to it. */
    private JsonObject reply(JsonObject r) {
        JsonObject o = r.deepCopy();
        String type = str(r, "usertype");
        String uid = str(r, "replyuid");
        o.addProperty("replynickname", name(type, uid));
        o.addProperty("usertitle", usertitle(type, uid));
        JsonArray children = new JsonArray();
        for (JsonObject c : s.data.where("topicreplies", "parentid", str(r, "replyid"))) {
            children.add(reply(c));
        }
        o.addProperty("subreplies", children.size());
        o.add("replies", children);
        return o;
    }

    /** A group as the app reads it: its owner's name and member count added. */
    private JsonObject group(JsonObject g) {
        JsonObject o = g.deepCopy();
        o.remove("members");
        JsonObject owner = s.data.find("doctors", "duid", str(g, "owner"));
        o.addProperty("ownernickname", owner == null ? "" : str(owner, "nickname"));
        o.addProperty("count", g.getAsJsonArray("members").size());
        return o;
    }
}
