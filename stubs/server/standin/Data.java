package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The stand-in server's data: named tables of JSON records, first read from seed.json.
 */
public class Data {

    private final JsonObject tables;

    private Data(JsonObject tables) {
        this.tables = tables;
    }

    static Data load() throws IOException {
        try (Reader r = new InputStreamReader(Data.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new Data(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    public JsonArray table(String name) {
        if (!tables.has(name)) {
            tables.add(name, new JsonArray());
        }
        return tables.getAsJsonArray(name);
    }

    /** The records of the table that pass the test. */
    public List<JsonObject> rows(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The records of the table whose field has the value, compared as text. */
    public List<JsonObject> where(String table, String field, String value) {
        return rows(table, o -> o.has(field) && !o.get(field).isJsonNull()
                && o.get(field).getAsString().equals(value));
    }

    public JsonObject find(String table, String field, String value) {
        List<JsonObject> found = where(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The record, or an answer with the given error when there is none. */
    public JsonObject get(String table, String field, String value, String notFound)
            throws StandInServer.ApiException {
        JsonObject o = find(table, field, value);
        if (o == null) {
            throw new StandInServer.ApiException(404, notFound);
        }
        return o;
    }

    /** One more than the largest numeric value of the field in the table, as text. */
    public String nextId(String table, String field) {
        long max = 0;
        for (JsonElement e : table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field)) {
                try {
                    max = Math.max(max, Long.parseLong(o.get(field).getAsString()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return String.valueOf(max + 1);
    }

    /** The field as text: "" when the record or the field is missing or null, JSON for an object or array. */
    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** {key: value}. */
    static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    static JsonObject wrap(String key, Number value) {
        JsonObject o = new JsonObject();
        o.addProperty(key, value);
        return o;
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** Whether the date lies between the bounds, either of which may be empty. */
    static boolean in(String date, String from, String to) {
        return (from.isEmpty() || date.compareTo(from) >= 0) && (to.isEmpty() || date.compareTo(to) <= 0);
    }
}
