package standin;

import static standin.Data.in;
import static standin.Data.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;

/**
 * Stand-in for the REST server's statistics: the tabs a doctor may open (workLoadAuth, from the
 * stattabs table) and the figures of the statistics screens, each counted from the patients,
 * doctors, registered users and message records (msgrecords: what a doctor sent to a patient, of
 * a type below, on a date; each message sent through the server adds one) in the data.
 */
class StatisticsApi {

    /** Message types and their names: articles by kind (A_1_*), questionnaires, care, diet. */
    private static final String[][] TYPES = {{"A_1_102", "入出院通知"}, {"A_1_103", "检查检验"},
            {"A_1_104", "饮食"}, {"A_1_101", "推送专题"}, {"A_1_0", "其他"}, {"W", "问卷"}, {"G", "关怀"},
            {"Y", "饮食干预"}};
    /** The app's patient types (cy in hospital, zy discharged, mz clinic) as the records' ptype. */
    private static final Map<String, String> PTYPES = Map.of("cy", "0", "zy", "1", "mz", "2");

    private final Data data;

    /** The patients and the messages sent to them that one row of figures counts. */
    private static class Group {
        final JsonObject row = new JsonObject();
        final List<JsonObject> patients = new ArrayList<>();
        final List<JsonObject> msgs = new ArrayList<>();
    }

    StatisticsApi(StandInServer s) {
        data = s.data;
        s.route("workLoadAuth", req -> {
            JsonObject doctor = data.get("doctors", "duid", req.str("duid"), "医生不存在");
            String dtype = doctor.getAsJsonObject("base").get("dtype").getAsString();
            JsonArray tabs = new JsonArray();
            for (JsonObject tab : data.rows("stattabs", t -> t.getAsJsonArray("dtypes").toString().contains(dtype))) {
                JsonObject t = tab.deepCopy();
                t.remove("dtypes");
                tabs.add(t);
            }
            return tabs;
        });
        s.route("workloadStatisticsInHospital", req -> workload(req.str("hosid"), req.str("duid"), req.str("deptid"),
                req.num("qtype", 0), req.str("beginDate"), req.str("endDate")));
        s.route("statHosDoctorPatient", this::patientStat);
        s.route("statDoctorManager", this::doctorStat);
        s.route("statMsgRecord", this::msgStat);
    }

    /** Keeps a message the doctor sent to the registered user (uid) as one message record of the type. */
    static void sent(Data data, String hosid, String duid, String uid, String mtype) {
        JsonObject m = new JsonObject();
        m.addProperty("msgid", data.nextId("msgrecords", "msgid"));
        m.addProperty("hosid", hosid);
        m.addProperty("duid", duid);
        m.addProperty("puid", str(data.find("users", "uid", uid), "puid"));
        m.addProperty("mtype", mtype);
        m.addProperty("senddate", LocalDate.now().toString());
        data.table("msgrecords").add(m);
    }

    /** Per qtype: 1 the doctor, 2 each doctor of the department, 3 each department of the hospital. */
    private List<JsonObject> workload(String hosid, String duid, String deptid, int qtype, String from, String to)
            throws StandInServer.ApiException {
        List<JsonObject> pats = data.rows("patients",
                p -> str(p, "hosid").equals(hosid) && in(str(p, "visitdate"), from, to));
        List<JsonObject> msgs = data.rows("msgrecords",
                m -> str(m, "hosid").equals(hosid) && in(str(m, "senddate"), from, to));
        List<JsonObject> doctors = new ArrayList<>();
        if (qtype == 1) {
            doctors.add(data.get("doctors", "duid", duid, "医生不存在"));
        } else if (qtype == 2) {
            doctors = data.rows("doctors", d -> str(d, "deptid").equals(deptid));
        }
        List<Group> groups = new ArrayList<>();
        for (JsonObject d : doctors) {
            Group g = group(pats, p -> charge(p, str(d, "duid"), 0), msgs, m -> str(m, "duid").equals(str(d, "duid")));
            g.row.addProperty("duid", str(d, "duid"));
            g.row.addProperty("dname", str(d, "nickname"));
            groups.add(g);
        }
        if (qtype == 3) {
            for (JsonObject dept : data.where("departments", "hosid", hosid)) {
                Group g = group(pats, p -> str(p, "deptid").equals(str(dept, "deptid")), msgs, m -> true);
                g.row.addProperty("deptid", str(dept, "deptid"));
                g.row.addProperty("deptname", str(dept, "name"));
                groups.add(g);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (Group g : groups) {
            int pcount = g.patients.size();
            if (pcount == 0) {
                continue;
            }
            g.row.addProperty("pcount", pcount);
            g.row.addProperty("managecount", count(g.patients, StatisticsApi::taken));
            g.row.addProperty("plancount", count(g.patients, StatisticsApi::planned));
            g.row.addProperty("appcount", count(g.patients, this::app));
            g.row.addProperty("jkjynum", count(g.msgs, m -> str(m, "mtype").startsWith("A_1")));
            g.row.addProperty("wjnum", count(g.msgs, m -> str(m, "mtype").equals("W")));
            out.add(g.row);
        }
        return out;
    }

    /**
     * The patients of a month (curDate's) and what was sent to them: ptype cy/zy/mz; rtype "d" the
     * doctor's patients, "k" his department's, "l" the diet staff's (those with diet orders in the
     * CIS), else the hospital's; ctype "m" the month in one row, "d" per day of admission or
     * sending, "k" per department, "y" per doctor in charge (utype "n": per nurse), with the
     * messages that person sent.
     */
    private JsonObject patientStat(StandInServer.Req req) throws StandInServer.ApiException {
        JsonObject doctor = data.get("doctors", "duid", req.str("duid"), "医生不存在");
        String month = req.str("curDate").length() < 7 ? "" : req.str("curDate").substring(0, 7);
        String ptype = PTYPES.get(req.str("ptype"));
        String rtype = req.str("rtype");
        List<JsonObject> pats = data.rows("patients", p -> str(p, "hosid").equals(req.str("hosid"))
                && (ptype == null || str(p, "ptype").equals(ptype)) && present(p, month)
                && (!rtype.equals("d") || charge(p, str(doctor, "duid"), 0))
                && (!rtype.equals("k") || str(p, "deptid").equals(str(doctor, "deptid")))
                && (!rtype.equals("l") || data.find("diet_advices", "puid", str(p, "puid")) != null));
        Set<String> puids = new HashSet<>();
        pats.forEach(p -> puids.add(str(p, "puid")));
        List<JsonObject> msgs = data.rows("msgrecords",
                m -> puids.contains(str(m, "puid")) && str(m, "senddate").startsWith(month));

        Map<String, Group> groups = new TreeMap<>();
        String ctype = req.str("ctype");
        if (ctype.equals("d")) {
            for (JsonObject p : pats) {
                if (str(p, "visitdate").startsWith(month)) {
                    groups.computeIfAbsent(str(p, "visitdate"), k -> new Group()).patients.add(p);
                }
            }
            msgs.forEach(m -> groups.computeIfAbsent(str(m, "senddate"), k -> new Group()).msgs.add(m));
            groups.forEach((day, g) -> g.row.addProperty("gname", day));
        } else if (ctype.equals("k")) {
            for (JsonObject dept : data.where("departments", "hosid", req.str("hosid"))) {
                Group g = group(pats, p -> str(p, "deptid").equals(str(dept, "deptid")), msgs, m -> true);
                g.row.addProperty("gname", str(dept, "name"));
                if (!g.patients.isEmpty()) {
                    groups.put(str(dept, "deptid"), g);
                }
            }
        } else if (ctype.equals("y")) {
            int level = req.str("utype").equals("n") ? 5 : 2;
            for (JsonObject d : data.rows("doctors", x -> true)) {
                Group g = group(pats, p -> charge(p, str(d, "duid"), level), msgs,
                        m -> str(m, "duid").equals(str(d, "duid")));
                g.row.addProperty("gname", str(d, "nickname"));
                if (!g.patients.isEmpty()) {
                    groups.put(str(d, "duid"), g);
                }
            }
        } else {
            Group g = group(pats, p -> true, msgs, m -> true);
            g.row.addProperty("gname", month);
            groups.put(month, g);
        }
        JsonArray rows = new JsonArray();
        for (Group g : groups.values()) {
            int all = g.patients.size();
            int taken = count(g.patients, StatisticsApi::taken);
            int plan = count(g.patients, StatisticsApi::planned);
            g.row.addProperty("managecount", all);
            g.row.addProperty("appcount", count(g.patients, this::app));
            g.row.addProperty("sfjg", taken);
            g.row.addProperty("jgl", ratio(taken, all));
            g.row.addProperty("isplan", plan);
            g.row.addProperty("sfl", ratio(plan, all));
            String[][] reach = {{"ysgy", "gyl", "Y"}, {"ghs", "ghl", "G"}, {"wjs", "wjl", "W"}};
            for (String[] r : reach) {
                int n = reached(g, r[2]);
                g.row.addProperty(r[0], n);
                g.row.addProperty(r[1], ratio(n, all));
            }
            g.row.addProperty("A_1", count(g.msgs, m -> str(m, "mtype").startsWith("A_1")));
            for (String[] t : TYPES) {
                if (t[0].startsWith("A_1")) {
                    g.row.addProperty(t[0], count(g.msgs, m -> str(m, "mtype").equals(t[0])));
                }
            }
            rows.add(g.row);
        }
        JsonObject out = new JsonObject();
        out.add("data", rows);
        return out;
    }

    /**
     * Each department of the hospital, then each of its doctors, with their patients and messages
     * of curDate's month (dtype "m"), day ("d") or year ("y").
     */
    private JsonObject doctorStat(StandInServer.Req req) {
        String date = req.str("curDate");
        String period = date.substring(0, Math.min(date.length(), req.str("dtype").equals("d") ? 10
                : req.str("dtype").equals("y") ? 4 : 7));
        String hosid = req.str("hosid");
        List<JsonObject> pats = data.rows("patients", p -> str(p, "hosid").equals(hosid) && present(p, period));
        List<JsonObject> msgs = data.rows("msgrecords",
                m -> str(m, "hosid").equals(hosid) && str(m, "senddate").startsWith(period));
        String[][] columns = {{"pcount", "病友数"}, {"newcount", "新入院"}, {"plancount", "随访计划"},
                {"appcount", "APP用户"}, {"msgcount", "消息数"}};
        JsonArray rows = new JsonArray();
        for (JsonObject dept : data.where("departments", "hosid", hosid)) {
            rows.add(doctorRow(dept, null, period, pats, msgs, p -> str(p, "deptid").equals(str(dept, "deptid"))));
            for (JsonObject d : data.where("doctors", "deptid", str(dept, "deptid"))) {
                JsonObject row = doctorRow(dept, d, period, pats, msgs, p -> charge(p, str(d, "duid"), 0));
                row.addProperty("duid", str(d, "duid"));
                row.addProperty("dname", str(d, "nickname"));
                rows.add(row);
            }
        }
        JsonObject out = new JsonObject();
        out.add("columns", columns(columns, "display"));
        out.add("data", rows);
        return out;
    }

    private JsonObject doctorRow(JsonObject dept, JsonObject doctor, String period, List<JsonObject> pats,
                                 List<JsonObject> msgs, Predicate<JsonObject> mine) {
        Group g = group(pats, mine, msgs, m -> doctor == null || str(m, "duid").equals(str(doctor, "duid")));
        g.row.addProperty("deptid", str(dept, "deptid"));
        g.row.addProperty("deptname", str(dept, "name"));
        g.row.addProperty("pcount", g.patients.size());
        g.row.addProperty("newcount", count(g.patients, p -> str(p, "visitdate").startsWith(period)));
        g.row.addProperty("plancount", count(g.patients, StatisticsApi::planned));
        g.row.addProperty("appcount", count(g.patients, this::app));
        g.row.addProperty("msgcount", g.msgs.size());
        return g.row;
    }

    /**
     * Messages of the hospital (dataregion 1) or the doctor's own, sent between begindate and
     * enddate, counted by type per doctor who sent them (grouptype 2) or per patient's department.
     */
    private JsonObject msgStat(StandInServer.Req req) {
        boolean hospital = req.str("dataregion").equals("1");
        List<JsonObject> msgs = data.rows("msgrecords", m -> str(m, "hosid").equals(req.str("hosid"))
                && (hospital || str(m, "duid").equals(req.str("duid")))
                && in(str(m, "senddate"), req.str("begindate"), req.str("enddate")));
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject m : msgs) {
            String name;
            if (req.str("grouptype").equals("2")) {
                JsonObject d = data.find("doctors", "duid", str(m, "duid"));
                name = d == null ? str(m, "duid") : str(d, "nickname");
            } else {
                JsonObject p = data.find("patients", "puid", str(m, "puid"));
                JsonObject dept = p == null ? null : data.find("departments", "deptid", str(p, "deptid"));
                name = dept == null ? "" : str(dept, "name");
            }
            JsonObject row = groups.computeIfAbsent(name, k -> {
                JsonObject r = new JsonObject();
                r.addProperty("gname", k);
                for (String[] t : TYPES) {
                    r.addProperty(t[0], 0);
                }
                r.addProperty("total", 0);
                return r;
            });
            if (row.has(str(m, "mtype"))) {
                row.addProperty(str(m, "mtype"), row.get(str(m, "mtype")).getAsInt() + 1);
            }
            row.addProperty("total", row.get("total").getAsInt() + 1);
        }
        String[][] columns = new String[TYPES.length + 2][];
        columns[0] = new String[]{"gname", "名称"};
        System.arraycopy(TYPES, 0, columns, 1, TYPES.length);
        columns[TYPES.length + 1] = new String[]{"total", "合计"};
        JsonObject out = new JsonObject();
        out.add("columns", columns(columns, "name_zh"));
        JsonArray rows = new JsonArray();
        groups.values().forEach(rows::add);
        out.add("data", rows);
        return out;
    }

    private static JsonArray columns(String[][] names, String label) {
        JsonArray out = new JsonArray();
        for (String[] c : names) {
            JsonObject col = new JsonObject();
            col.addProperty("name", c[0]);
            col.addProperty(label, c[1]);
            out.add(col);
        }
        return out;
    }

    private static Group group(List<JsonObject> pats, Predicate<JsonObject> pat, List<JsonObject> msgs,
                               Predicate<JsonObject> msg) {
        Group g = new Group();
        Set<String> puids = new HashSet<>();
        for (JsonObject p : pats) {
            if (pat.test(p)) {
                g.patients.add(p);
                puids.add(str(p, "puid"));
            }
        }
        for (JsonObject m : msgs) {
            if (puids.contains(str(m, "puid")) && msg.test(m)) {
                g.msgs.add(m);
            }
        }
        return g;
    }

    /** How many of the group's patients were sent a message whose type starts with type. */
    private static int reached(Group g, String type) {
        Set<String> puids = new HashSet<>();
        g.msgs.stream().filter(m -> str(m, "mtype").startsWith(type)).forEach(m -> puids.add(str(m, "puid")));
        return puids.size();
    }

    /** Whether the doctor is in charge of the patient (at the level, 0 any). */
    private static boolean charge(JsonObject p, String duid, int level) {
        for (JsonElement e : p.getAsJsonArray("mydoctors")) {
            JsonObject d = e.getAsJsonObject();
            if (str(d, "duid").equals(duid) && (level == 0 || d.get("level").getAsInt() == level)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the patient's stay or visit reaches into the period (a yyyy, yyyy-MM or date prefix). */
    private static boolean present(JsonObject p, String period) {
        String in = str(p, "visitdate");
        String out = str(p, "outdate");
        int n = period.length();
        return in.substring(0, n).compareTo(period) <= 0 && (out.isEmpty() || out.substring(0, n).compareTo(period) >= 0);
    }

    private static boolean taken(JsonObject p) {
        return p.getAsJsonArray("mydoctors").size() > 0;
    }

    private static boolean planned(JsonObject p) {
        return str(p, "isplan").equals("1");
    }

    /** Whether the patient has a registered app account. */
    private boolean app(JsonObject p) {
        return data.find("users", "puid", str(p, "puid")) != null;
    }

    private static float ratio(int n, int all) {
        return all == 0 ? 0 : (float) n / all;
    }

    private static int count(List<JsonObject> list, Predicate<JsonObject> p) {
        return (int) list.stream().filter(p).count();
    }
}
