package standin;

import static standin.Data.in;
import static standin.Data.str;
import static standin.Data.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stand-in for the REST server's manager console: the modules a doctor may open (modulars, in
 * modular_groups), the diet orders of the hospital's CIS (diet_advices, imported or not) by
 * patient, follow-up plan templates (followtpls), the import of discharge records from the
 * hospital's patients (hos_zy_data, import_logs), live lectures (live_iectures), notices to groups
 * of registered users (notice_types, notices), questionnaires fetched from the questionnaire site
 * (wenjuan_site) and the registered users (users, less those cancelled in reguser_cancels).
 */
class ManagerApi {

    /** Where PlansApi keeps the questionnaires that its list (getQuestionNaireNewList) shows. */
    static final String QUESTIONNAIRES = "surveys";
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    private final StandInServer s;
    private final Data data;

    ManagerApi(StandInServer s) {
        this.s = s;
        data = s.data;
        s.route("getSysModular", this::modules);
        s.route("getDietPatientList", this::dietPatients);
        s.route("importDietAdvices", req -> {
            List<JsonObject> found = data.rows("diet_advices", a -> str(a, "hosid").equals(req.str("hosid"))
                    && str(a, "imported").equals("0") && day(a, "starttime").compareTo(req.str("starttime")) >= 0);
            if (found.isEmpty()) {
                throw new StandInServer.ApiException(1201, "CIS中没有" + req.str("starttime") + "以来的新医嘱");
            }
            found.forEach(a -> a.addProperty("imported", 1));
            return wrap("count", found.size());
        });
        s.route("setDietInterveneFlag", req -> {
            JsonObject a = data.get("diet_advices", "advice_no", req.str("advice_no"), "医嘱不存在");
            a.addProperty("intervene_m", req.num("intervene", 0) == 0 ? 1 : 0);
            a.addProperty("intervene_duid", req.str("duid"));
            return new JsonObject();
        });
        templates();
        hospitalData();
        lectures();
        notices();
        s.route("fetchWenJuanData", req -> {
            List<JsonObject> added = data.rows("wenjuan_site",
                    w -> data.find(QUESTIONNAIRES, "askuuid", str(w, "askuuid")) == null);
            added.forEach(w -> data.table(QUESTIONNAIRES).add(w.deepCopy()));
            return wrap("count", added.size());
        });
        users();
    }

    /**
     * The groups of modules whose dtypes name the doctor's, each with those modules as items; a
     * module's icon is its group's placeholder picture.
     */
    private JsonObject modules(StandInServer.Req req) throws StandInServer.ApiException {
        JsonObject doctor = data.get("doctors", "duid", req.str("duid"), "医生不存在");
        String dtype = str(doctor.getAsJsonObject("base"), "dtype");
        JsonArray groups = new JsonArray();
        for (JsonElement e : data.table("modular_groups")) {
            JsonArray items = new JsonArray();
            for (JsonObject m : data.where("modulars", "group", str(e.getAsJsonObject(), "code"))) {
                if (Arrays.asList(str(m, "dtypes").split(",")).contains(dtype)) {
                    JsonObject item = new JsonObject();
                    item.add("title", m.get("title"));
                    item.add("code", m.get("code"));
                    item.addProperty("icon", s.baseUrl() + "image/menu/" + str(m, "group") + ".png");
                    item.addProperty("iconType", "1");
                    items.add(item);
                }
            }
            if (items.size() > 0) {
                JsonObject group = e.getAsJsonObject().deepCopy();
                group.add("items", items);
                groups.add(group);
            }
        }
        JsonObject out = new JsonObject();
        out.add("data", groups);
        return out;
    }

    /**
     * One row a patient with imported diet orders started between begindate and enddate (the
     * latest), joined with the patient; op "1" keeps those who may be intervened (registered and
     * taken over). Paged by hospitalPatientId.
     */
    private JsonObject dietPatients(StandInServer.Req req) {
        Map<Long, JsonObject> latest = new TreeMap<>();
        for (JsonObject a : data.rows("diet_advices", a -> str(a, "hosid").equals(req.str("hosid"))
                && str(a, "imported").equals("1") && in(day(a, "starttime"), req.str("begindate"), req.str("enddate")))) {
            JsonObject p = data.find("patients", "puid", str(a, "puid"));
            JsonObject u = data.find("users", "puid", str(a, "puid"));
            JsonObject row = a.deepCopy();
            for (String k : new String[]{"name", "sex", "casecode", "bed", "visitdate", "diagname", "hospitalPatientId"}) {
                row.add(k, p.get(k));
            }
            row.addProperty("pid", u == null ? 0 : p.get("pid").getAsInt());
            row.addProperty("birthday", u == null ? "" : str(u, "birthday"));
            row.addProperty("hascy", p.getAsJsonArray("mydoctors").size() > 0 ? 1 : 0);
            if (req.str("op").equals("1") && (str(row, "pid").equals("0") || str(row, "hascy").equals("0"))) {
                continue;
            }
            latest.merge(Long.parseLong(str(p, "hospitalPatientId")), row,
                    (x, y) -> str(x, "starttime").compareTo(str(y, "starttime")) >= 0 ? x : y);
        }
        JsonObject out = page(new ArrayList<>(latest.values()), "hospitalPatientId", req);
        out.add("list", out.remove("rows"));
        return out;
    }

    /**
     * The templates, system ones first (with a duid only the system's and that doctor's own); one
     * template's steps; a copy saved as a system one; delete.
     */
    private void templates() {
        s.route("getFollowTplList", req -> {
            JsonArray tpls = new JsonArray();
            data.rows("followtpls", t -> req.str("duid").isEmpty() || t.get("issys").getAsInt() == 1
                    || str(t, "duid").equals(req.str("duid"))).stream()
                    .sorted(Comparator.comparing((JsonObject t) -> -t.get("issys").getAsInt())
                            .thenComparing(t -> Long.parseLong(str(t, "tplid"))))
                    .forEach(t -> {
                        JsonObject o = new JsonObject();
                        for (String k : new String[]{"tplid", "name", "issys"}) {
                            o.add(k, t.get(k));
                        }
                        tpls.add(o);
                    });
            JsonObject out = new JsonObject();
            out.add("tpls", tpls);
            return out;
        });
        s.route("getTPlanDeta", req -> {
            JsonObject out = new JsonObject();
            out.add("tpls", data.get("followtpls", "tplid", req.str("tplid"), "模板不存在").get("tpls"));
            return out;
        });
        s.route("setSysTpl", req -> {
            JsonObject t = data.get("followtpls", "tplid", req.str("tplid"), "模板不存在").deepCopy();
            t.addProperty("tplid", data.nextId("followtpls", "tplid"));
            t.addProperty("name", req.str("name"));
            t.addProperty("issys", 1);
            t.addProperty("duid", req.str("duid"));
            data.table("followtpls").add(t);
            return new JsonObject();
        });
        s.route("deleteSysTpl", req -> {
            JsonObject t = data.get("followtpls", "tplid", req.str("tplid"), "模板不存在");
            if (t.get("issys").getAsInt() != 1) {
                throw new StandInServer.ApiException(1301, "只能删除系统模板");
            }
            data.table("followtpls").remove(t);
            return new JsonObject();
        });
    }

    /**
     * The imported discharge records (by outdate, paged by hospitalPatientId), the import of the
     * hospital's discharged patients of a date range (a day already imported only again with
     * repeat 1), and one log a day imported, newest first.
     */
    private void hospitalData() {
        s.route("getImportDataList", req -> {
            JsonObject out = page(data.rows("hos_zy_data", r -> str(r, "hosid").equals(req.str("hosid"))
                    && in(str(r, "outdate"), req.str("begindate"), req.str("enddate"))), "hospitalPatientId", req);
            out.add("data", out.remove("rows"));
            return out;
        });
        s.route("importHosZyData", req -> {
            String hosid = req.str("hosid");
            boolean repeat = req.num("repeat", 0) == 1;
            Map<String, Integer> days = new TreeMap<>();
            boolean done = false;
            for (JsonObject p : data.rows("patients", p -> str(p, "hosid").equals(hosid) && str(p, "ptype").equals("1")
                    && in(str(p, "outdate"), req.str("begindate"), req.str("enddate")))) {
                if (!repeat && log(hosid, str(p, "outdate")) != null) {
                    done = true;
                    continue;
                }
                days.merge(str(p, "outdate"), 1, Integer::sum);
                data.table("hos_zy_data").remove(data.find("hos_zy_data", "hospitalPatientId", str(p, "hospitalPatientId")));
                data.table("hos_zy_data").add(record(p));
            }
            if (days.isEmpty()) {
                throw new StandInServer.ApiException(1401, done ? "所选日期已导入，可在日志中重新导入" : "所选日期内没有出院记录");
            }
            for (Map.Entry<String, Integer> d : days.entrySet()) {
                data.table("import_logs").remove(log(hosid, d.getKey()));
                JsonObject l = new JsonObject();
                l.addProperty("hosid", hosid);
                l.addProperty("begindate", d.getKey());
                l.addProperty("zycount", d.getValue());
                data.table("import_logs").add(l);
            }
            return wrap("count", days.values().stream().mapToInt(Integer::intValue).sum());
        });
        s.route("getImportLogs", req -> {
            String min = req.str("page_value_min");
            JsonArray logs = new JsonArray();
            data.rows("import_logs", l -> str(l, "hosid").equals(req.str("hosid"))
                    && (min.isEmpty() || str(l, "begindate").compareTo(min) < 0)).stream()
                    .sorted(Comparator.comparing((JsonObject l) -> str(l, "begindate")).reversed())
                    .limit(req.num("page_size", 20)).forEach(logs::add);
            JsonObject out = new JsonObject();
            out.add("logs", logs);
            return out;
        });
    }

    private JsonObject log(String hosid, String day) {
        return data.rows("import_logs", l -> str(l, "hosid").equals(hosid) && str(l, "begindate").equals(day))
                .stream().findFirst().orElse(null);
    }

    /** A discharged patient as the hospital's record shows him, his doctors in charge at level 1. */
    private JsonObject record(JsonObject p) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"hospitalPatientId", "hosid", "puid", "casecode", "visitdate", "outdate", "phone",
                "name", "card", "diagname"}) {
            r.add(k, p.get(k));
        }
        r.addProperty("sex", str(p, "sex"));
        JsonObject u = data.find("users", "puid", str(p, "puid"));
        r.addProperty("address", u == null ? "" : str(u, "address"));
        JsonArray doctors = new JsonArray();
        for (JsonElement e : p.getAsJsonArray("mydoctors")) {
            if (str(e.getAsJsonObject(), "dtype").equals("医生")) {
                JsonObject d = new JsonObject();
                d.addProperty("level", 1);
                d.add("name", e.getAsJsonObject().get("dname"));
                doctors.add(d);
            }
        }
        r.add("doctors", doctors);
        return r;
    }

    /** The hospital's lectures, latest first; a new one (status 0); publish (1), expire (2), delete. */
    private void lectures() {
        s.route("getLiveIectureList", req -> {
            JsonArray list = new JsonArray();
            data.rows("live_iectures", l -> str(l, "hosid").equals(req.str("hosid"))).stream()
                    .sorted(Comparator.comparing((JsonObject l) -> str(l, "startdate")).reversed())
                    .forEach(l -> {
                        JsonObject o = l.deepCopy();
                        for (String k : new String[]{"linkurl", "linkicon"}) {
                            if (!str(o, k).isEmpty() && !str(o, k).startsWith("http")) {
                                o.addProperty(k, s.baseUrl() + str(o, k));
                            }
                        }
                        list.add(o);
                    });
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        });
        s.route("createLiveIectureInfo", req -> {
            if (req.str("startdate").isEmpty() || req.str("iecturetime").isEmpty()) {
                throw new StandInServer.ApiException(1501, "请填写直播日期和时间");
            }
            JsonObject l = new JsonObject();
            l.addProperty("uuid", UUID.randomUUID().toString());
            for (String k : new String[]{"hosid", "uid", "title", "content", "linkurl", "linkicon", "startdate", "iecturetime"}) {
                l.addProperty(k, req.str(k));
            }
            l.addProperty("status", 0);
            data.table("live_iectures").add(l);
            return new JsonObject();
        });
        String[][] changes = {{"pubLiveIecture", "1"}, {"setLiveIectureExpire", "2"}, {"deleteLiveIecture", ""}};
        for (String[] c : changes) {
            s.route(c[0], req -> {
                JsonObject l = data.get("live_iectures", "uuid", req.str("uuid"), "讲堂不存在");
                if (c[1].isEmpty()) {
                    data.table("live_iectures").remove(l);
                } else {
                    l.addProperty("status", Integer.parseInt(c[1]));
                }
                return new JsonObject();
            });
        }
    }

    /**
     * The groups a doctor of the dtype may send to, in the hospital's mode or his own; a notice goes
     * to the registered users of the group's patients (of one ptype; with mine, of the sender's),
     * a message record each: an article (msgtype 2001) or care.
     */
    private void notices() {
        s.route("getNoticeType", req -> {
            JsonArray types = new JsonArray();
            for (JsonObject t : data.rows("notice_types", t -> str(t, "ishospiatal").equals(req.str("ishospiatal"))
                    && Arrays.asList(str(t, "dtypes").split(",")).contains(req.str("dtype")))) {
                JsonObject o = new JsonObject();
                o.add("code", t.get("code"));
                o.add("title", t.get("title"));
                types.add(o);
            }
            return types;
        });
        s.route("batchPushMessage", req -> {
            JsonObject t = data.get("notice_types", "code", req.str("code"), "用户群体不存在");
            JsonArray to = new JsonArray();
            for (JsonObject u : data.rows("users", u -> true)) {
                JsonObject p = data.find("patients", "puid", str(u, "puid"));
                if (p != null && str(p, "hosid").equals(req.str("hosid"))
                        && (str(t, "ptype").isEmpty() || str(p, "ptype").equals(str(t, "ptype")))
                        && (str(t, "mine").equals("0") || charged(p, req.str("uid")))) {
                    to.add(u.get("uid"));
                }
            }
            if (to.size() == 0) {
                throw new StandInServer.ApiException(1601, "该用户群体中没有注册用户");
            }
            JsonObject n = new JsonObject();
            for (String k : new String[]{"hosid", "uid", "code", "msgtype", "msgContent"}) {
                n.addProperty(k, req.str(k));
            }
            n.add("extend", req.params.get("extend"));
            n.add("touids", to);
            data.table("notices").add(n);
            to.forEach(uid -> StatisticsApi.sent(data, req.str("hosid"), req.str("uid"), uid.getAsString(),
                    req.str("msgtype").equals("2001") ? "A_1_0" : "G"));
            return wrap("count", to.size());
        });
    }

    /**
     * The hospital's registered users (registered between begindate and enddate, linked to a
     * patient or not, or matching a keyword), paged by uid; one patient; cancelling an account;
     * registrations a day.
     */
    private void users() {
        s.route("getRegUserList", req -> {
            String word = req.str("keyword");
            List<JsonObject> found = data.rows("users", u -> str(u, "hosid").equals(req.str("hosid")) && !cancelled(u)
                    && in(registered(u).substring(0, 10), req.str("begindate"), req.str("enddate"))
                    && (req.str("patient").isEmpty() || str(u, "puid").isEmpty() == req.str("patient").equals("n"))
                    && (word.isEmpty() || (str(u, "card") + " " + str(u, "mobilephone") + " " + str(u, "nickname"))
                    .contains(word)));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : found) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"uid", "puid", "card", "mobilephone"}) {
                    o.add(k, u.get(k));
                }
                o.add("username", u.get("nickname"));
                // The list gives "0" for men, as its rows read it.
                o.addProperty("sex", str(u, "sex").equals("1") ? "0" : "1");
                o.addProperty("registertime", registered(u));
                list.add(o);
            }
            JsonObject out = page(list, "uid", req);
            out.add("list", out.remove("rows"));
            return out;
        });
        s.route("getPatientByPuid", req -> {
            JsonObject p = data.get("patients", "puid", req.str("puid"), "患者不存在");
            JsonObject u = data.find("users", "puid", req.str("puid"));
            JsonObject patient = new JsonObject();
            for (String k : new String[]{"puid", "name", "sex", "phone", "card"}) {
                patient.add(k, p.get(k));
            }
            patient.addProperty("uid", u == null ? "" : str(u, "uid"));
            patient.addProperty("address", u == null ? "" : str(u, "address"));
            JsonArray doctors = p.getAsJsonArray("mydoctors");
            patient.addProperty("duid", doctors.size() == 0 ? "" : str(doctors.get(0).getAsJsonObject(), "duid"));
            JsonObject out = new JsonObject();
            out.add("patient", patient);
            return out;
        });
        s.route("cancelReLation", req -> {
            JsonObject u = data.get("users", "mobilephone", req.str("mobilephone"), "用户不存在");
            if (cancelled(u)) {
                throw new StandInServer.ApiException(1701, "该用户已删除");
            }
            JsonObject c = new JsonObject();
            c.add("uid", u.get("uid"));
            c.add("mobilephone", u.get("mobilephone"));
            data.table("reguser_cancels").add(c);
            return new JsonObject();
        });
        s.route("statRegPatient", req -> {
            Map<String, int[]> days = new TreeMap<>();
            int[] all = new int[2];
            for (JsonObject u : data.rows("users", u -> !cancelled(u))) {
                int unlinked = str(u, "puid").isEmpty() ? 1 : 0;
                all[0]++;
                all[1] += unlinked;
                String day = registered(u).substring(0, 10);
                if (in(day, req.str("begindate"), req.str("enddate"))) {
                    int[] n = days.computeIfAbsent(day, k -> new int[2]);
                    n[0]++;
                    n[1] += unlinked;
                }
            }
            JsonArray rows = new JsonArray();
            days.forEach((day, n) -> rows.add(stat(day, n)));
            // The app reads this answer whole: the totals stand beside response_params.
            JsonObject out = new JsonObject();
            out.addProperty("error_code", 0);
            out.addProperty("error_msg", "操作成功");
            out.add("response_params", rows);
            out.add("response_paramstotal", stat(null, all));
            return new StandInServer.Bare(out);
        });
    }

    private static boolean charged(JsonObject p, String duid) {
        for (JsonElement e : p.getAsJsonArray("mydoctors")) {
            if (str(e.getAsJsonObject(), "duid").equals(duid)) {
                return true;
            }
        }
        return false;
    }

    private boolean cancelled(JsonObject u) {
        return data.find("reguser_cancels", "uid", str(u, "uid")) != null;
    }

    private static String registered(JsonObject u) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZONE)
                .format(Instant.ofEpochMilli(u.get("registertime").getAsLong()));
    }

    private static JsonObject stat(String time, int[] n) {
        JsonObject o = new JsonObject();
        if (time != null) {
            o.addProperty("time", time);
        }
        o.addProperty("pcount", n[0]);
        o.addProperty("wwss", n[1]);
        return o;
    }

    /**
     * {rows, total}: the rows in the order of the numeric key, from the one after page_value_min,
     * page_size of them (all for 0).
     */
    private static JsonObject page(List<JsonObject> rows, String key, StandInServer.Req req) {
        rows.sort(Comparator.comparing(r -> Long.parseLong(str(r, key))));
        long min = req.str("page_value_min").isEmpty() ? Long.MIN_VALUE : Long.parseLong(req.str("page_value_min"));
        int size = req.num("page_size", 20);
        JsonArray out = new JsonArray();
        rows.stream().filter(r -> Long.parseLong(str(r, key)) > min).limit(size <= 0 ? Long.MAX_VALUE : size)
                .forEach(out::add);
        JsonObject o = new JsonObject();
        o.add("rows", out);
        o.addProperty("total", rows.size());
        return o;
    }

    private static String day(JsonObject o, String field) {
        String v = str(o, field);
        return v.length() < 10 ? v : v.substring(0, 10);
    }
}
