/*
 * Static helpers over Gson's tree model. They parse a string into a JsonObject and read a string
 * or int field, falling back to a default when the key is missing, holds JSON null, or can't be
 * converted. They also turn a JsonArray into a List of JsonObject.
 */
package com.fenlatro.doctor.helper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class JsonUtil {
    /**
     * json string 转 json obj
     */
    public static JsonObject toJson(String jsonStr){
        // The cast throws ClassCastException when the parsed root is not an object, for example
        // for "[1]".
        return (JsonObject) new JsonParser().parse(jsonStr);
    }

    public static String getString(JsonObject jso, String key){
        String str = "";
        try{
            // Any exception, such as a nested object where getAsString throws, is swallowed and
            // leaves "".
            str = !jso.has(key) ? "" : ( jso.get(key).isJsonNull() ? "" : jso.get(key).getAsString() );
        }catch(Exception e){

        }
        return str;
    }
    public static int getInt(JsonObject jso, String key){
        return JsonUtil.getInt(jso, key, 0);
    }
    public static int getInt(JsonObject jso, String key, int def){
        int i = def;
        try{
            // For {"n":"abc"}, getAsInt throws NumberFormatException, which is caught, so def is
            // returned.
            i = !jso.has(key) ? def : ( jso.get(key).isJsonNull() ? def : jso.get(key).getAsInt() );
        }catch(Exception e){
        }
        return i;
    }
    /*
     * 通过Gson JSON转化成对象 返回包含jso的jso列表
     */
    public static List<JsonObject> fromJson(JsonArray jsoArray) {
        // The anonymous TypeToken subclass keeps the generic List<JsonObject> type for Gson at
        // runtime.
        return new Gson().fromJson(jsoArray,
                new TypeToken<List<JsonObject>>() {
                }.getType());
    }
}
