package standin;

import static standin.Data.array;
import static standin.Data.str;
import static standin.Data.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Stands in for the server's plan messages, reminders and questionnaires: the messages a doctor
 * pushes to a patient (table messages; plans, articles, questionnaires, reminders, replies and
 * the record notices sent to the doctor), the questionnaires (questionnaires, sent to patients)
 * and the hospital's surveys (surveys), whose pages it serves under wenjuan/.
 */
class PlansApi {

    private final StandInServer s;

    PlansApi(StandInServer s) {
        this.s = s;
        s.route("pushMsgToSingleDevice", this::push);
        s.route("pushMSgs", req -> {
            List<JsonObject> list = new ArrayList<>();
            if ("0".equals(req.str("stype"))) {
                for (JsonObject m : s.data.where("messages", "puuid", req.str("puuid"))) {
                    if (same(m, req, "puid") && same(m, req, "msgtype") && same(m, req, "submsgtype")) {
                        list.add(m);
                    }
                }
            } else if ("2".equals(req.str("stype"))) {
                String root = req.str("msgpuuid").isEmpty() ? req.str("msguuid") : req.str("msgpuuid");
                list.addAll(s.data.where("messages", "msgpuuid", root));
            } else {
                throw new StandInServer.ApiException(400, "未知的查询类型");
            }
            return page(list, req, "pubtime");
        });
        s.route("getDoctorFollowupList", req -> {
            int qtype = req.num("qtype", 1);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : s.data.where("messages", "duid", req.str("duid"))) {
                if (kind(m, qtype, req) && kind(m, req.num("qtype1", 0), req)
                        && (req.num("ishospital", 0) != 1 || "在院".equals(str(m, "patientperiod")))) {
                    list.add(m);
                }
            }
            return page(list, req, qtype == 1 ? "pubtime" : "replaytime");
        });
        s.route("getPatientFollowupList", req -> {
            String puid = patientOf(req.str("uid"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.data.table("messages")) {
                JsonObject m = e.getAsJsonObject();
                if ((str(m, "touid").equals(req.str("uid")) || str(m, "puid").equals(puid))
                        && kind(m, req.num("qtype", 1), req)) {
                    list.add(m);
                }
            }
            return page(list, req, "pubtime");
        });
        s.route("stopAutoMessagePush", req -> {
            s.data.get("messages", "msguuid", req.str("msguuid"), "消息不存在")
                    .addProperty("receivestatus", req.num("receivestatus", 5));
            return new JsonObject();
        });
        s.route("clearmsgnum", req -> {
            s.data.get("messages", "msguuid", req.str("msguuid"), "消息不存在").addProperty("receivestatus", 2);
            return new JsonObject();
        });
        s.route("getQuestionNaireList", req -> wrap("data", s.data.table("questionnaires")));
        s.route("getQuestionNaireNewList", req -> wrap("data", req.params.has("asknote")
                ? array(s.data.where("surveys", "asknode", req.str("asknote"))) : s.data.table("surveys")));
        s.route("setRespondentById", req -> {
            s.data.get("surveys", "askuuid", req.str("askuuid"), "问卷不存在")
                    .addProperty("asknode", req.num("asknode", 0));
            return new JsonObject();
        });
        s.route("getGenwenkuanurl", req -> {
            String id = s.data.get("questionnaires", "short_id", req.str("wj_short_id"), "问卷不存在")
                    .get("short_id").getAsString();
            if (req.num("urltype", 2) == 3) {
                JsonElement who = req.params.get("wj_respondent");
                String msguuid = who != null && who.isJsonObject() ? str(who.getAsJsonObject(), "msguuid") : "";
                return url("wenjuan/" + id + "/answer.html?msguuid=" + msguuid);
            }
            return url("wenjuan/" + id + "/show.html");
        });
        s.route("genWenjuanurlbyaskid", req -> {
            s.data.get("surveys", "askuuid", req.str("askuuid"), "问卷不存在");
            return url("wenjuan/" + req.str("askuuid") + "/show.html?uid=" + req.str("uid"));
        });
        s.route("wenjuan/{id}/{page}", this::sheet);
    }

    /**
     * Stores a message the doctor sends, as sent, with its id, thread, time and the sender's name;
     * a plan sent in content (a template's) is kept in content1 too, where the app reads a plan.
     * A reply (600, content the replied message's msguuid) joins that message's thread. Each is
     * also a message record of the statistics: an article (msgtype 1) of its kind, or diet
     * intervention, a questionnaire (5), or care (any other).
     */
    private Object push(StandInServer.Req req) throws StandInServer.ApiException {
        if (req.str("touid").isEmpty()) {
            throw new StandInServer.ApiException(1101, "没有接收者");
        }
        JsonObject m = req.params.deepCopy();
        String id = s.data.nextId("messages", "id");
        m.addProperty("id", Long.parseLong(id));
        m.addProperty("msguuid", "msg" + id);
        m.addProperty("msgpuuid", "msg" + id);
        if (req.num("submsgtype", 0) == 600) {
            JsonObject parent = s.data.get("messages", "msguuid", req.str("content"), "消息不存在");
            m.addProperty("msgpuuid", str(parent, "msgpuuid"));
        }
        if ((m.get("content1") == null || !m.get("content1").isJsonObject()) && m.get("content") != null
                && m.get("content").isJsonObject()) {
            m.add("content1", m.get("content"));
        }
        JsonObject doctor = s.data.find("doctors", "duid", req.str("duid"));
        if (doctor != null) {
            m.addProperty("dname", doctor.get("nickname").getAsString());
        }
        m.addProperty("receivestatus", 0);
        m.addProperty("pubtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        m.addProperty("replaytime", "");
        s.data.table("messages").add(m);
        int type = req.num("msgtype", 0);
        String sub = req.str("submsgtype");
        String mtype = type == 5 ? "W" : type != 1 ? "G" : req.num("intervene", 0) == 1 ? "Y"
                : sub.matches("10[1-4]") ? "A_1_" + sub : "A_1_0";
        StatisticsApi.sent(s.data, req.str("hosid"), req.str("duid"), req.str("touid"), mtype);
        return m;
    }

    /**
     * Whether the message is of the kind a list's qtype asks for: 0 and 1 all, 2 those the patient
     * answered (a replaytime), 3 articles, 200 those sent to the patient, 209 those sent to the
     * doctor. The msgtypes asked for hold too, unless the list (qtype or qtype1) asks for articles (3).
     */
    private static boolean kind(JsonObject m, int qtype, StandInServer.Req req) {
        int toutype = m.has("toutype") ? m.get("toutype").getAsInt() : 1;
        switch (qtype) {
            case 2:
                return !str(m, "replaytime").isEmpty() && typed(m, req);
            case 3:
                return m.get("msgtype").getAsInt() == 1;
            case 200:
                return toutype == 1 && typed(m, req);
            case 209:
                return toutype == 0 && typed(m, req);
            default:
                return typed(m, req);
        }
    }

    private static boolean typed(JsonObject m, StandInServer.Req req) {
        JsonElement types = req.params.get("msgtype");
        if (types == null || !types.isJsonArray() || req.num("qtype", 1) == 3 || req.num("qtype1", 0) == 3) {
            return true;
        }
        Set<String> set = new HashSet<>();
        types.getAsJsonArray().forEach(t -> set.add(t.getAsString()));
        return set.contains(str(m, "msgtype"));
    }

    /** The newest first by the field (pubtime if empty), those before page_value_min, page_size of them. */
    private static JsonObject page(List<JsonObject> list, StandInServer.Req req, String field) {
        Comparator<JsonObject> byTime = Comparator.comparing(m -> time(m, field));
        list.sort(byTime.reversed());
        String min = req.str("page_value_min");
        int size = req.num("page_size", Integer.MAX_VALUE);
        JsonArray out = new JsonArray();
        for (JsonObject m : list) {
            if (out.size() < size && (min.isEmpty() || time(m, field).compareTo(min) < 0)) {
                out.add(m);
            }
        }
        return wrap("data", out);
    }

    private static String time(JsonObject m, String field) {
        return str(m, field).isEmpty() ? str(m, "pubtime") : str(m, field);
    }

    /** The patient's puid for a registered user's uid or a patient's puuid. */
    private String patientOf(String uid) {
        JsonObject user = s.data.find("users", "uid", uid);
        JsonObject patient = user != null ? s.data.find("patients", "puid", str(user, "puid"))
                : s.data.find("patients", "puuid", uid);
        return patient == null ? "" : str(patient, "puid");
    }

    /** A questionnaire's or survey's page, or the answers the patient gave to one sent to him. */
    private Object sheet(StandInServer.Req req) throws StandInServer.ApiException {
        String id = req.path.get("id");
        JsonObject q = s.data.find("questionnaires", "short_id", id);
        if (q == null) {
            q = s.data.get("surveys", "askuuid", id, "问卷不存在");
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(str(q, "title")).append("</title></head><body><h3>").append(str(q, "title")).append("</h3>");
        if ("answer.html".equals(req.path.get("page"))) {
            JsonObject m = s.data.get("messages", "msguuid", req.str("msguuid"), "消息不存在");
            JsonElement answers = m.get("answers");
            if (answers == null) {
                html.append("<p>患者还没有填写</p>");
            } else {
                for (JsonElement a : answers.getAsJsonArray()) {
                    html.append("<p>").append(str(a.getAsJsonObject(), "q")).append(": ")
                            .append(str(a.getAsJsonObject(), "a")).append("</p>");
                }
            }
        } else {
            html.append("<p>").append(str(q, q.has("slug") ? "slug" : "desc")).append("</p>");
            if (q.has("questions")) {
                for (JsonElement e : q.getAsJsonArray("questions")) {
                    html.append("<p>").append(e.getAsString()).append(" <input name=\"a\"></p>");
                }
            }
        }
        return new StandInServer.Html(html.append("</body></html>").toString());
    }

    private StandInServer.Bare url(String path) {
        JsonObject o = new JsonObject();
        o.addProperty("url", s.baseUrl() + path);
        return new StandInServer.Bare(o);
    }

    /** Whether the message has the value the request names for the field, if it names one. */
    private static boolean same(JsonObject m, StandInServer.Req req, String field) {
        return req.str(field).isEmpty() || str(m, field).equals(req.str(field));
    }
}
