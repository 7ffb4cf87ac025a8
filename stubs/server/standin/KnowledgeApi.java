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
import java.util.List;

/**
 * The knowledge base: articles (found by their keywords), article types and subjects (the
 * system's, uid "0", and each doctor's own), the articles a doctor collected into a type or
 * subject, automatic pushes of a subject to a patient, the articles a doctor sent or a patient was
 * sent (type 19, a profile's 推荐文章) and each article's page.
 */
class KnowledgeApi {

    private final Data data;

    KnowledgeApi(StandInServer s) {
        data = s.data;
        s.route("getArticleType", req -> classes("articletypes", req));
        s.route("getKnowSubjetcts", req -> classes("subjects", req));
        s.route("addArticleType", req -> addClass("articletypes", "keywords", "该分类已存在", req));
        s.route("addArticleSubject", req -> addClass("subjects", "keyword", "该专题已存在", req));
        s.route("delArticleType", req -> delClass("articletypes", 0, "分类不存在", req));
        s.route("delArticleSubject", req -> delClass("subjects", 1, "专题不存在", req));
        s.route("getArticleList", this::articleList);
        s.route("getKnowArticleList", this::knowArticleList);
        s.route("getSuggList", req -> suggests(req.str("type").equals("19") ? sent(req.str("uid"))
                : articles(collected(req.str("uid"), req.str("type"), req.str("code")), new ArrayList<>())));
        s.route("deleteKnowledge", req -> {
            JsonObject article = data.get("articles", "suggid", req.str("suggid"), "文章不存在");
            data.table("articles").remove(article);
            for (JsonObject c : data.where("collects", "suggid", req.str("suggid"))) {
                data.table("collects").remove(c);
            }
            return new JsonObject();
        });
        s.route("autoPushSuggest", this::autoPush);
        s.route("knowledge/{code}/show.html", req -> page(data.find("articles", "uniquecode", req.path.get("code"))));
    }

    /**
     * Without uid every record; with it the system's and the doctor's own, or with qtype 0 only the
     * system's (the ones a manager keeps); the system's come first.
     */
    private JsonArray classes(String table, StandInServer.Req req) {
        String uid = req.str("uid");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.table(table)) {
            String owner = e.getAsJsonObject().get("uid").getAsString();
            if (uid.isEmpty() || owner.equals("0") || (owner.equals(uid) && !req.str("qtype").equals("0"))) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing(o -> !o.get("uid").getAsString().equals("0")));
        return array(list);
    }

    /** A new type or subject named title: the system's when issys is 1, else the doctor's own. */
    private JsonObject addClass(String table, String keyField, String exists, StandInServer.Req req)
            throws StandInServer.ApiException {
        String title = req.str("title").trim();
        if (title.isEmpty()) {
            throw new StandInServer.ApiException(1, "名称不能为空");
        }
        for (JsonElement e : classes(table, req)) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) {
                throw new StandInServer.ApiException(2, exists);
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("code", Integer.parseInt(data.nextId(table, "code")));
        item.addProperty("title", title);
        item.addProperty(keyField, title);
        item.addProperty("uid", req.str("issys").equals("1") ? "0" : req.str("uid"));
        item.addProperty("username", req.str("username"));
        if (table.equals("subjects")) {
            item.addProperty("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        } else {
            item.addProperty("type", 0);
        }
        data.table(table).add(item);
        JsonObject out = new JsonObject();
        out.add("item", item);
        return out;
    }

    /** Deletes the type or subject and the articles collected into it. */
    private JsonObject delClass(String table, int type, String notFound, StandInServer.Req req)
            throws StandInServer.ApiException {
        data.table(table).remove(data.get(table, "code", req.str("code"), notFound));
        for (JsonObject c : data.where("collects", "code", req.str("code"))) {
            if (c.get("type").getAsInt() == type) {
                data.table("collects").remove(c);
            }
        }
        return new JsonObject();
    }

    /** The knowledge base's articles for the keywords, newest first, a page after page_value_last. */
    private JsonObject articleList(StandInServer.Req req) {
        String last = req.str("page_value_last");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : matching(req.str("keywords"))) {
            if (found.size() < req.num("page_size", 20) && (last.isEmpty() || pubtime(a).compareTo(last) < 0)) {
                found.add(a);
            }
        }
        return suggests(found);
    }

    /**
     * A type's or subject's articles: the system's found by its keywords (collect 0), then those the
     * doctor collected into it (collect 1).
     */
    private JsonObject knowArticleList(StandInServer.Req req) throws StandInServer.ApiException {
        String keyword = req.str("keyword");
        if (req.str("type").equals("1")) {
            keyword = data.get("subjects", "code", req.str("code"), "专题不存在").get("keyword").getAsString();
        }
        List<JsonObject> list = matching(keyword);
        return suggests(articles(collected(req.str("uid"), req.str("type"), req.str("code")), list));
    }

    /** Articles whose title or keywords hold one of the words, newest first; all for no words. */
    private List<JsonObject> matching(String keywords) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.table("articles")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            boolean match = keywords.trim().isEmpty();
            for (String word : keywords.split("[,，\\s]+")) {
                match |= !word.isEmpty() && (a.get("keywords").getAsString().contains(word)
                        || a.get("title").getAsString().contains(word));
            }
            if (match) {
                a.addProperty("collect", 0);
                list.add(a);
            }
        }
        list.sort(Comparator.comparing(KnowledgeApi::pubtime).reversed());
        return list;
    }

    /** The doctor's collects records of the type or subject. */
    private List<JsonObject> collected(String uid, String type, String code) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : data.where("collects", "duid", uid)) {
            if (c.get("type").getAsString().equals(type) && c.get("code").getAsString().equals(code)) {
                list.add(c);
            }
        }
        return list;
    }

    /** The articles of the article messages (msgtype 1) the doctor sent or the user was sent, newest first. */
    private List<JsonObject> sent(String uid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : data.rows("messages", m -> str(m, "msgtype").equals("1")
                && (str(m, "duid").equals(uid) || str(m, "touid").equals(uid)))) {
            JsonObject a = data.find("articles", "uniquecode", str(m, "content"));
            if (a != null && list.stream().noneMatch(o -> o.get("suggid").equals(a.get("suggid")))) {
                list.add(a.deepCopy());
            }
        }
        list.sort(Comparator.comparing(KnowledgeApi::pubtime).reversed());
        return list;
    }

    /** Adds to list the collected articles (as collect 1) that it does not hold yet. */
    private List<JsonObject> articles(List<JsonObject> collects, List<JsonObject> list) {
        for (JsonObject c : collects) {
            JsonObject a = data.find("articles", "suggid", c.get("suggid").getAsString());
            if (a != null && list.stream().noneMatch(o -> o.get("suggid").equals(a.get("suggid")))) {
                JsonObject copy = a.deepCopy();
                copy.addProperty("collect", 1);
                list.add(copy);
            }
        }
        return list;
    }

    /** An ArticleList of the articles, without their keywords and text. */
    private static JsonObject suggests(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) {
            o.remove("content");
            o.remove("keywords");
            out.add(o);
        }
        return wrap("suggests", out);
    }

    private static String pubtime(JsonObject article) {
        return article.get("pubtime").getAsString();
    }

    /** Keeps a push of the subject (content) to the patient (touid) from begindate on. */
    private JsonObject autoPush(StandInServer.Req req) throws StandInServer.ApiException {
        if (req.str("touid").isEmpty()) {
            throw new StandInServer.ApiException(1, "请先选择患者");
        }
        String begin = req.str("begindate");
        String end = req.str("enddate");
        if (begin.isEmpty()) {
            throw new StandInServer.ApiException(2, "请选择起始日期");
        }
        if (!end.isEmpty() && end.compareTo(begin) < 0) {
            throw new StandInServer.ApiException(3, "结束时间不能早于开始时间");
        }
        JsonObject push = new JsonObject();
        push.addProperty("id", data.nextId("autopushes", "id"));
        for (String key : new String[]{"duid", "touid", "tousername", "content", "title", "childkeyworkds",
                "begindate", "enddate", "freq", "frequnit", "patientperiod"}) {
            push.addProperty(key, req.str(key));
        }
        data.table("autopushes").add(push);
        return new JsonObject();
    }

    private static StandInServer.Html page(JsonObject a) {
        if (a == null) {
            return new StandInServer.Html("<html><body><p>文章不存在</p></body></html>");
        }
        return new StandInServer.Html("<html><head><meta charset=\"utf-8\"><title>" + esc(a, "title")
                + "</title></head><body><h2>" + esc(a, "title") + "</h2><p>" + esc(a, "pubname") + " "
                + esc(a, "pubtime") + "</p><p>" + esc(a, "content") + "</p></body></html>");
    }

    private static String esc(JsonObject o, String key) {
        return o.get(key).getAsString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
