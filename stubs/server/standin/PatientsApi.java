package standin;

import static standin.Data.str;
import static standin.Data.wrap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stands in for the server's patient calls. Tables: patients (the hospital's records; ptype "0"
 * in hospital, "1" discharged, "2" clinic; pid the puid of the linked account, 0 for none;
 * cisdoctor his doctor in the hospital's system, mydoctors the doctors who received him in the
 * app, focus those who follow him), users (the registered accounts; puid the record they belong
 * to, doctors those who added them as 病友) and patgroups (a doctor's groups of his patients).
 * The lists ask with type "cy" for in hospital, "zy" for discharged and "mz" for the clinic; an
 * account's visits are asked by its puid alone.
 */
class PatientsApi {

    private final Data data;

    PatientsApi(StandInServer s) {
        data = s.data;
        s.route("getHosPatientByDuid", req -> page(req, req.str("type").isEmpty()
                ? data.where("patients", "pid", req.str("puid")) : select(req, ptype(req), scope(req))));
        s.route("statAdvancepatient", this::stat);
        s.route("getClinicList", this::clinicList);
        s.route("importClinicHospitalPatients", req -> {
            JsonElement rec = req.params.get("patientRecord");
            JsonObject r = rec == null ? new JsonObject()
                    : rec.isJsonObject() ? rec.getAsJsonObject() : JsonParser.parseString(rec.getAsString()).getAsJsonObject();
            return receive(patient("puuid", str(r, "puuid")), req);
        });
        s.route("importOutHospitalPatientsByPuuid", req -> receive(patient("puuid", req.str("puuid")), req));
        s.route("removeInHospitalPatients", this::remove);
        s.route("focusOutPatient", req -> {
            JsonObject p = patient("puuid", req.str("puuid"));
            JsonArray focus = p.has("focus") ? p.getAsJsonArray("focus") : new JsonArray();
            p.add("focus", focus);
            focus.remove(new JsonPrimitive(req.str("duid")));
            if (req.num("ftype", 0) == 1) {
                focus.add(req.str("duid"));
            }
            return new JsonObject();
        });
        s.route("refreshInhospitalpatientsbyvisitid", req -> patient("visitid", req.str("visitid")));
        s.route("artificialAssociationPatients", this::associate);
        s.route("getRelPatient", req -> {
            JsonArray found = new JsonArray();
            if (!req.str("puid").isEmpty()) {
                data.where("users", "puid", req.str("puid")).forEach(found::add);
            }
            return wrap("data", found);
        });
        s.route("getRegisterUserInfo", req -> {
            JsonObject u = data.find("users", "uid", req.str("uid"));
            if (u == null && !req.str("uid").isEmpty()) {
                u = data.find("users", "puid", req.str("uid"));
            }
            if (u == null) {
                throw new StandInServer.ApiException(404, "没有找到该用户");
            }
            return wrap("data", u);
        });
        s.route("getHospitalDeptAndTitle", this::deptAndTitle);
        s.route("getPatGroupStat", req -> {
            JsonArray names = new JsonArray();
            for (JsonObject g : groups(req.str("duid"), req.str("puid"))) {
                names.add(str(g, "groupname"));
            }
            return wrap("data", names);
        });
        s.route("setPatGroup", this::setGroup);
        s.route("addWaremate", req -> {
            JsonObject u = account(req.str("mobilephone"));
            JsonArray doctors = u.getAsJsonArray("doctors");
            if (has(doctors, req.str("duid"))) {
                throw new StandInServer.ApiException(409, "该患者已是您的病友");
            }
            doctors.add(req.str("duid"));
            return new JsonObject();
        });
        s.route("getPatientList", this::patientList);
    }

    /** cy, zy and mz name the records in hospital, discharged and at the clinic. */
    private static String ptype(StandInServer.Req req) throws StandInServer.ApiException {
        int i = Arrays.asList("cy", "zy", "mz").indexOf(req.str("type"));
        if (i < 0) {
            throw new StandInServer.ApiException(400, "未知的患者类型: " + req.str("type"));
        }
        return String.valueOf(i);
    }

    /**
     * Whose records a list asks for: the clinic lists by qtype (149 mine, 151 followed, 152 all),
     * the others by focus 1 (followed) or a duid (mine).
     */
    private static String scope(StandInServer.Req req) {
        if ("mz".equals(req.str("type"))) {
            int q = req.num("qtype", 152);
            return q == 149 ? "mine" : q == 151 ? "focus" : "all";
        }
        return req.num("focus", 0) == 1 ? "focus" : req.str("duid").isEmpty() ? "all" : "mine";
    }

    /** The records of one ptype that pass the call's filters. */
    private List<JsonObject> select(StandInServer.Req req, String ptype, String scope) {
        String duid = req.str("duid");
        Set<String> depts = depts(req.str("depts"), req.str("deptid"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            String date = str(p, "1".equals(ptype) ? "outdate" : "visitdate");
            if (ptype.equals(str(p, "ptype")) && sameHospital(req, p)
                    && (!scope.equals("mine") || doctor(p, duid) != null)
                    && (!scope.equals("focus") || has(p.getAsJsonArray("focus"), duid))
                    && (depts == null || depts.contains(str(p, "deptid")))
                    && matches(p, req.str("py"), "name", "py", "casecode", "bed")
                    && (req.str("beginDate").isEmpty() || date.compareTo(req.str("beginDate")) >= 0)
                    && (req.str("endDate").isEmpty() || date.compareTo(req.str("endDate")) <= 0)
                    && (req.str("isplan").isEmpty() || req.str("isplan").equals(str(p, "isplan")))) {
                out.add(p);
            }
        }
        return out;
    }

    /** depts "all" or nothing is no filter; otherwise the listed departments and deptid. */
    private static Set<String> depts(String depts, String deptid) {
        if ("all".equals(depts) || depts.isEmpty() && deptid.isEmpty()) {
            return null;
        }
        Set<String> set = new HashSet<>(Arrays.asList(depts.split(",")));
        set.add(deptid);
        return set;
    }

    /** The newest records first, after the page_value_max cursor, page_size of them. */
    private static JsonObject page(StandInServer.Req req, List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject p) -> Long.parseLong(str(p, "hospitalPatientId"))).reversed());
        long max = req.str("page_value_max").isEmpty() ? Long.MAX_VALUE : Long.parseLong(req.str("page_value_max"));
        JsonArray page = new JsonArray();
        for (JsonObject p : rows) {
            if (Long.parseLong(str(p, "hospitalPatientId")) < max && page.size() < req.num("page_size", 20)) {
                page.add(p);
            }
        }
        JsonObject answer = wrap("data", page);
        answer.addProperty("total", rows.size());
        return answer;
    }

    /**
     * Counts of a list with and without a plan: cy by qtype (2 mine, 1 department, 3 all) as
     * ghs/wghs, zy as the discharged lists ask, as planCount/noPlanCount. None: an empty data.
     */
    private Object stat(StandInServer.Req req) throws StandInServer.ApiException {
        boolean inHos = "cy".equals(req.str("type"));
        List<JsonObject> rows = inHos ? select(req, "0", req.num("qtype", 3) == 2 ? "mine" : "all")
                : select(req, ptype(req), scope(req));
        JsonArray out = new JsonArray();
        if (!rows.isEmpty()) {
            int planned = 0;
            for (JsonObject p : rows) {
                planned += "1".equals(str(p, "isplan")) ? 1 : 0;
            }
            JsonObject counts = new JsonObject();
            counts.addProperty("totalCount", rows.size());
            counts.addProperty(inHos ? "ghs" : "planCount", planned);
            counts.addProperty(inHos ? "wghs" : "noPlanCount", rows.size() - planned);
            out.add(counts);
        }
        return wrap("data", out);
    }

    /**
     * The hospital's current records (in hospital or at the clinic) of the departments asked
     * (depts "all" for every one, else depts or dept; none: those the hospital's system gives the
     * doctor, cisdoctor), of the last day days, matching keyword; without those the doctor named
     * (duid or uid) has received.
     */
    private Object clinicList(StandInServer.Req req) {
        String duid = req.str("duid").isEmpty() ? req.str("uid") : req.str("duid");
        Set<String> depts = depts(req.str("depts"), req.str("dept"));
        boolean own = depts == null && !"all".equals(req.str("depts"));
        String since = req.str("day").isEmpty() ? "" : LocalDate.now().minusDays(req.num("day", 0)).toString();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.table("patients")) {
            JsonObject p = e.getAsJsonObject();
            if (("0".equals(str(p, "ptype")) || "2".equals(str(p, "ptype"))) && sameHospital(req, p)
                    && doctor(p, duid) == null && (depts == null || depts.contains(str(p, "deptid")))
                    && (!own || duid.equals(str(p, "cisdoctor")))
                    && str(p, "visitdate").compareTo(since) >= 0
                    && matches(p, req.str("keyword"), "name", "py", "phone", "card", "casecode")) {
                rows.add(p);
            }
        }
        return page(req, rows);
    }

    /** The doctor takes the patient at the level and title he chose; his name is the server's. */
    private Object receive(JsonObject p, StandInServer.Req req) throws StandInServer.ApiException {
        String duid = req.str("duid");
        if (duid.isEmpty()) {
            throw new StandInServer.ApiException(400, "没有医生信息");
        }
        if (doctor(p, duid) != null) {
            throw new StandInServer.ApiException(409, "该患者已导入");
        }
        JsonObject doctor = data.find("doctors", "duid", duid);
        JsonObject d = new JsonObject();
        d.addProperty("duid", Integer.parseInt(duid));
        d.addProperty("dname", doctor != null ? str(doctor, "nickname") : req.str("dname"));
        d.addProperty("level", req.num("level", 99));
        d.addProperty("dtype", req.str("dtype"));
        d.add("stat", new JsonObject());
        p.getAsJsonArray("mydoctors").add(d);
        return new JsonObject();
    }

    /**
     * removetag 2: the patient leaves the department (discharged today); 0 and 1: the doctor gives
     * the patient up.
     */
    private Object remove(StandInServer.Req req) throws StandInServer.ApiException {
        JsonObject p = patient("puuid", req.str("puuid"));
        if (req.num("removetag", 0) == 2) {
            if ("0".equals(str(p, "ptype"))) {
                p.addProperty("ptype", "1");
                p.addProperty("outdate", LocalDate.now().toString());
            }
            return new JsonObject();
        }
        JsonObject d = doctor(p, req.str("duid"));
        if (d == null) {
            throw new StandInServer.ApiException(404, "您没有接管该患者");
        }
        p.getAsJsonArray("mydoctors").remove(d);
        return new JsonObject();
    }

    /** Links the record to the account registered with the phone number; answers its puid. */
    private Object associate(StandInServer.Req req) throws StandInServer.ApiException {
        JsonObject p = patient("puuid", req.str("puuid"));
        JsonObject u = account(req.str("mobilephone"));
        if (str(u, "puid").isEmpty()) {
            u.addProperty("puid", str(p, "puid"));
        }
        p.addProperty("pid", Integer.parseInt(str(u, "puid")));
        JsonObject answer = new JsonObject();
        answer.addProperty("puid", p.get("pid").getAsInt());
        return answer;
    }

    /** The titles of the hospital's doctors, then its departments, each as {code, name}. */
    private Object deptAndTitle(StandInServer.Req req) {
        JsonArray titles = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject d : data.where("doctors", "hosid", req.str("hosid"))) {
            String title = str(d.getAsJsonObject("base"), "title");
            if (seen.add(title)) {
                titles.add(item(title, title));
            }
        }
        JsonArray depts = new JsonArray();
        for (JsonObject d : data.where("departments", "hosid", req.str("hosid"))) {
            depts.add(item(str(d, "deptid"), str(d, "name")));
        }
        JsonArray groups = new JsonArray();
        for (JsonArray items : Arrays.asList(titles, depts)) {
            JsonObject g = new JsonObject();
            g.add("items", items);
            groups.add(g);
        }
        return wrap("data", groups);
    }

    /** type 1 puts the patient in the group, 0 takes him out, 2 out of all the doctor's groups. */
    private Object setGroup(StandInServer.Req req) throws StandInServer.ApiException {
        data.get("users", "puid", req.str("puid"), "没有找到该患者");
        JsonArray table = data.table("patgroups");
        for (JsonObject g : groups(req.str("duid"), req.str("puid"))) {
            if (req.num("type", 0) == 2 || str(g, "groupname").equals(req.str("groupname"))) {
                table.remove(g);
            }
        }
        if (req.num("type", 0) == 1) {
            JsonObject g = new JsonObject();
            for (String key : new String[]{"duid", "puid", "groupname", "value"}) {
                g.addProperty(key, req.str(key));
            }
            table.add(g);
        }
        return new JsonObject();
    }

    /**
     * The doctor's 病友 (datatype 1: every account of the hospital), page page_num of page_size,
     * in the group asked: 在院, 出院 and 门诊 by their record's state, 随访 (随访管理) those with a
     * plan, any other the doctor's own group.
     */
    private Object patientList(StandInServer.Req req) {
        String duid = req.str("duid");
        JsonElement asked = req.params.get("groups");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data.table("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean mine = req.num("datatype", 0) == 1 ? str(u, "hosid").equals(req.str("hosid"))
                    : has(u.getAsJsonArray("doctors"), duid);
            boolean inGroup = asked == null || !asked.isJsonArray() || asked.getAsJsonArray().size() == 0;
            for (int i = 0; !inGroup && i < asked.getAsJsonArray().size(); i++) {
                inGroup = inGroup(u, duid, asked.getAsJsonArray().get(i).getAsJsonObject());
            }
            if (mine && inGroup) {
                rows.add(u);
            }
        }
        int size = req.num("page_size", 20);
        JsonArray page = new JsonArray();
        for (int i = req.num("page_num", 0) * size; i < rows.size() && page.size() < size; i++) {
            JsonObject u = rows.get(i);
            JsonObject d = new JsonObject();
            d.addProperty("puid", str(u, "puid"));
            d.addProperty("uid", str(u, "uid"));
            d.addProperty("duid", duid);
            d.addProperty("name", str(u, "nickname"));
            d.add("sex", u.get("sex"));
            d.addProperty("phone", str(u, "mobilephone"));
            d.addProperty("card", str(u, "card"));
            d.addProperty("address", str(u, "address"));
            page.add(d);
        }
        JsonObject answer = wrap("data", page);
        answer.addProperty("total", rows.size());
        return answer;
    }

    private boolean inGroup(JsonObject u, String duid, JsonObject group) {
        String name = str(group, "groupname");
        JsonObject p = str(u, "puid").isEmpty() ? null : data.find("patients", "puid", str(u, "puid"));
        int state = Arrays.asList("在院", "出院", "门诊").indexOf(name);
        if (state >= 0) {
            return p != null && String.valueOf(state).equals(str(p, "ptype"));
        }
        if (name.startsWith("随访")) {
            return p != null && "1".equals(str(p, "isplan"));
        }
        for (JsonObject g : groups(duid, str(u, "puid"))) {
            if (str(g, "groupname").equals(name) || str(g, "value").equals(str(group, "value"))) {
                return true;
            }
        }
        return false;
    }

    private List<JsonObject> groups(String duid, String puid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject g : data.where("patgroups", "duid", duid)) {
            if (str(g, "puid").equals(puid)) {
                out.add(g);
            }
        }
        return out;
    }

    private JsonObject patient(String field, String value) throws StandInServer.ApiException {
        return data.get("patients", field, value, "没有找到该患者");
    }

    private JsonObject account(String phone) throws StandInServer.ApiException {
        return data.get("users", "mobilephone", phone, "该手机号还没有注册患者端");
    }

    /** The doctor's entry among the patient's doctors, or null. */
    private static JsonObject doctor(JsonObject p, String duid) {
        for (JsonElement d : p.getAsJsonArray("mydoctors")) {
            if (str(d.getAsJsonObject(), "duid").equals(duid)) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean sameHospital(StandInServer.Req req, JsonObject p) {
        return req.str("hosid").isEmpty() || req.str("hosid").equals(str(p, "hosid"));
    }

    /** Whether one of the fields contains the word (no word: every record). */
    private static boolean matches(JsonObject p, String word, String... fields) {
        for (String f : fields) {
            if (str(p, f).toLowerCase().contains(word.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static boolean has(JsonArray values, String value) {
        if (values != null) {
            for (JsonElement v : values) {
                if (v.getAsString().equals(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject item(String code, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        return o;
    }
}
