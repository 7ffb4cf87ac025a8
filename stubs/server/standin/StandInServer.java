package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's REST server (the real one is not available): the JDK's HttpServer on
 * 127.0.0.1, answering the app's ApiService calls under /api/v1/ in RespEntity form
 * ({error_code, error_msg, response_params}) from data it keeps in memory, loaded from
 * seed.json beside it. What a call changes stays until the server stops. Under image/ it serves
 * the files uploaded to it and the placeholder pictures in image/ beside it.
 */
public class StandInServer {

    public static final String PREFIX = "/api/v1/";

    /** One call: the path's {name} parts and the query and JSON body in params. */
    public static class Req {
        public final Map<String, String> path = new HashMap<>();
        public final JsonObject params = new JsonObject();

        public String str(String name) {
            return Data.str(params, name);
        }

        public int num(String name, int def) {
            try {
                return Integer.parseInt(str(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An answer with a non-zero error_code. */
    public static class ApiException extends Exception {
        final int code;

        public ApiException(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A page sent as it is, not wrapped in RespEntity. */
    public static class Html {
        final String text;

        public Html(String text) {
            this.text = text;
        }
    }

    /** An answer sent as it is, not wrapped in RespEntity (for calls the app reads as a bare JSON object). */
    public static class Bare {
        final JsonElement json;

        public Bare(JsonElement json) {
            this.json = json;
        }
    }

    public interface Handler {
        Object handle(Req req) throws ApiException;
    }

    public final Data data;
    /** How many calls have been answered (pictures aside). */
    public volatile int calls;
    /** Each call's last params, by the call's path. */
    public final Map<String, Req> lastReq = new ConcurrentHashMap<>();
    /** The bytes of each uploaded file, by its path under image/. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final HttpServer http;
    private final List<String[]> patterns = new ArrayList<>();
    private final List<Handler> handlers = new ArrayList<>();

    public StandInServer(int port) throws IOException {
        data = Data.load();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext(PREFIX, this::serve);
        new AccountApi(this);
        new StatisticsApi(this);
        new ChatApi(this);
        new TopicsApi(this);
        new KnowledgeApi(this);
        new PlansApi(this);
        new RecordsApi(this);
        new MainApi(this);
        new PatientsApi(this);
        new ManagerApi(this);
        http.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        http.stop(0);
    }

    /** Answers the path pattern (under /api/v1/, parts in braces are variables) with the handler. */
    public void route(String pattern, Handler handler) {
        patterns.add(pattern.split("/"));
        handlers.add(handler);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        if (path.startsWith("image/")) {
            image(ex, path.substring(6));
            return;
        }
        calls++;
        Req req = new Req();
        readQuery(ex.getRequestURI().getRawQuery(), req.params);
        byte[] bytes = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(bytes, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/form-data")) {
            readMultipart(new String(bytes, StandardCharsets.ISO_8859_1),
                    type.substring(type.indexOf("boundary=") + 9), req.params);
        } else if (body.trim().startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
                req.params.add(e.getKey(), e.getValue());
            }
        } else {
            readQuery(body, req.params);
        }
        Handler handler = match(path.split("/"), req);
        lastReq.put(path, req);
        JsonObject resp = new JsonObject();
        try {
            if (handler == null) {
                throw new ApiException(404, "no such call: " + path);
            }
            Object result;
            synchronized (data) {
                result = handler.handle(req);
            }
            if (result instanceof Html) {
                send(ex, "text/html; charset=utf-8", ((Html) result).text);
                return;
            }
            if (result instanceof Bare) {
                send(ex, "application/json; charset=utf-8", ((Bare) result).json.toString());
                return;
            }
            resp.addProperty("error_code", 0);
            resp.addProperty("error_msg", "操作成功");
            resp.add("response_params", new Gson().toJsonTree(result));
        } catch (ApiException e) {
            resp.addProperty("error_code", e.code);
            resp.addProperty("error_msg", e.getMessage());
        } catch (RuntimeException e) {
            resp.addProperty("error_code", 500);
            resp.addProperty("error_msg", "服务器错误: " + e);
        }
        send(ex, "application/json; charset=utf-8", resp.toString());
    }

    private Handler match(String[] parts, Req req) {
        for (int i = 0; i < patterns.size(); i++) {
            String[] p = patterns.get(i);
            if (p.length != parts.length) {
                continue;
            }
            Map<String, String> vars = new HashMap<>();
            boolean ok = true;
            for (int j = 0; j < p.length && ok; j++) {
                if (p[j].startsWith("{")) {
                    vars.put(p[j].substring(1, p[j].length() - 1), decode(parts[j]));
                } else {
                    ok = p[j].equals(parts[j]);
                }
            }
            if (ok) {
                req.path.putAll(vars);
                return handlers.get(i);
            }
        }
        return null;
    }

    private static void readQuery(String query, JsonObject into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    /**
     * A multipart/form-data body (read byte for byte as ISO-8859-1): text parts become params, file
     * parts are kept with their bytes under image/uploads/, their names, sizes and paths in an
     * array under the part's name.
     */
    private void readMultipart(String body, String boundary, JsonObject into) {
        for (String part : body.split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            String head = end < 0 ? "" : part.substring(0, end);
            Matcher name = Pattern.compile(" name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            String value = part.substring(end + 4, part.length() - 2);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                if (!into.has(name.group(1))) {
                    into.add(name.group(1), new JsonArray());
                }
                JsonObject f = new JsonObject();
                f.addProperty("name", file.group(1));
                f.addProperty("size", value.length());
                synchronized (uploads) {
                    f.addProperty("path", "uploads/" + (uploads.size() + 1) + "/" + file.group(1));
                    uploads.put(f.get("path").getAsString(), value.getBytes(StandardCharsets.ISO_8859_1));
                }
                into.getAsJsonArray(name.group(1)).add(f);
            } else {
                into.addProperty(name.group(1),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    /** An uploaded file, else a placeholder picture; 404 for neither. */
    private void image(HttpExchange ex, String path) throws IOException {
        byte[] bytes = uploads.get(path);
        if (bytes == null) {
            try (InputStream in = StandInServer.class.getResourceAsStream("/image/" + path)) {
                bytes = in == null ? null : readAll(in);
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        String type = URLConnection.guessContentTypeFromName(path);
        send(ex, type == null ? "application/octet-stream" : type, bytes);
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, String type, String text) throws IOException {
        send(ex, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
