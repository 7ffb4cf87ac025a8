package standin;

import static standin.Data.array;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stands in for the server's health records: a patient's archive by ID card (visits, recordtype
 * 10, and their lab 20, drug 40, check 60, advice 70 and fare 80 records under prid), records added
 * and deleted, the dictionaries of test, check and drug items, lab indicators over time, and a
 * registered patient's account.
 */
class RecordsApi {

    private static final String[] FILTERS = {"rid", "prid", "card", "recordtype", "hosid"};

    private final StandInServer s;

    RecordsApi(StandInServer s) {
        this.s = s;
        s.route("getHealthRecordList", req -> {
            if (!req.params.has("rid") && !req.params.has("prid") && !req.params.has("card")) {
                throw new StandInServer.ApiException(400, "缺少查询条件");
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : s.data.table("healthrecords")) {
                if (matches(e.getAsJsonObject(), req)) {
                    found.add(shown(e.getAsJsonObject()));
                }
            }
            found.sort(Comparator.comparing((JsonObject o) -> o.get("begindate").getAsString()).reversed());
            JsonObject out = new JsonObject();
            out.add("healthrecords", array(found));
            return out;
        });
        s.route("deleteHealthRecord", req -> {
            JsonObject record = s.data.get("healthrecords", "rid", req.str("rid"), "记录不存在");
            s.data.table("healthrecords").remove(record);
            for (JsonObject child : s.data.where("healthrecords", "prid", req.str("rid"))) {
                s.data.table("healthrecords").remove(child);
            }
            return new JsonObject();
        });
        s.route("addCheckRecord", req -> {
            JsonObject record = child(req, req.str("recordtype"), 2);
            for (String key : new String[]{"recordsubtype", "title", "subtitle", "content"}) {
                record.addProperty(key, req.str(key));
            }
            JsonArray images = new JsonArray();
            if (req.params.has("files")) {
                for (JsonElement f : req.params.getAsJsonArray("files")) {
                    JsonObject image = new JsonObject();
                    image.add("path", f.getAsJsonObject().get("path"));
                    image.add("size", f.getAsJsonObject().get("size"));
                    images.add(image);
                }
            }
            if (images.size() == 0) {
                throw new StandInServer.ApiException(400, "请添加图像资料");
            }
            record.add("images", images);
            return added(record);
        });
        s.route("addDrugRecord", req -> {
            JsonArray drugs = JsonParser.parseString(req.str("drug")).getAsJsonArray();
            if (drugs.size() == 0) {
                throw new StandInServer.ApiException(400, "至少需要添加一种药品");
            }
            JsonObject record = child(req, "40", 1);
            List<String> names = new ArrayList<>();
            for (JsonElement d : drugs) {
                names.add(d.getAsJsonObject().get("name").getAsString());
            }
            record.addProperty("title", "用药记录");
            record.addProperty("subtitle", String.join("、", names));
            record.add("detail", drugs);
            return added(record);
        });
        s.route("getDrugDictList", req -> {
            JsonObject out = new JsonObject();
            out.add("druglist", s.data.table("drugdict"));
            return out;
        });
        s.route("getCheckItemList", req -> {
            JsonObject out = new JsonObject();
            out.add("classlist", array(s.data.where("testitems", "hosid", req.str("hosid"))));
            return out;
        });
        s.route("getCheckOutItemList", req -> {
            JsonObject out = new JsonObject();
            out.add("list", s.data.table("checkitems"));
            return out;
        });
        s.route("getAnalysisItems", req -> s.data.table("analysisitems"));
        s.route("getTestItemList", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : s.data.where("healthrecords", "card", req.str("card"))) {
                if (r.get("recordtype").getAsInt() != 20 || !r.has("detail")) {
                    continue;
                }
                for (JsonElement e : r.getAsJsonObject("detail").getAsJsonArray("lis")) {
                    if (e.getAsJsonObject().get("eng").getAsString().equals(req.str("eng"))) {
                        JsonObject row = e.getAsJsonObject().deepCopy();
                        row.addProperty("name", r.get("begindate").getAsString().substring(0, 10));
                        rows.add(row);
                    }
                }
            }
            rows.sort(Comparator.comparing(o -> o.get("name").getAsString()));
            JsonObject out = new JsonObject();
            out.add("itemlist", array(rows));
            return out;
        });
    }

    /** Whether the record has every filter the request gives, compared as text. */
    private static boolean matches(JsonObject record, StandInServer.Req req) {
        for (String key : FILTERS) {
            if (req.params.has(key) && !(record.has(key) && record.get(key).getAsString().equals(req.str(key)))) {
                return false;
            }
        }
        return true;
    }

    /** A record as the app gets it: its images with their addresses on this server. */
    private JsonObject shown(JsonObject record) {
        JsonObject o = record.deepCopy();
        if (o.has("images")) {
            for (JsonElement image : o.getAsJsonArray("images")) {
                image.getAsJsonObject().addProperty("attachurl",
                        s.baseUrl() + "image/" + image.getAsJsonObject().get("path").getAsString());
            }
        }
        return o;
    }

    /** A new record under the visit prid: the visit's patient and hospital, the request's date. */
    private JsonObject child(StandInServer.Req req, String recordtype, int datastyle)
            throws StandInServer.ApiException {
        JsonObject visit = s.data.get("healthrecords", "rid", req.str("prid"), "该记录没有存档");
        if (req.str("begindate").isEmpty()) {
            throw new StandInServer.ApiException(400, "请选择开始时间");
        }
        JsonObject record = new JsonObject();
        record.addProperty("rid", s.data.nextId("healthrecords", "rid"));
        record.addProperty("prid", req.str("prid"));
        record.addProperty("recordtype", Integer.parseInt(recordtype));
        record.addProperty("datastyle", datastyle);
        for (String key : new String[]{"card", "puid", "uid", "pid", "hosid", "hosname", "visitid"}) {
            record.add(key, visit.get(key));
        }
        record.addProperty("begindate", req.str("begindate"));
        record.addProperty("createuid", req.str("createuid"));
        return record;
    }

    private JsonObject added(JsonObject record) {
        s.data.table("healthrecords").add(record);
        JsonObject out = new JsonObject();
        out.add("record", shown(record));
        return out;
    }
}
