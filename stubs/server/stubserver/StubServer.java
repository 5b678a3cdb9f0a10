// Stand-in for the app's backend server (the real one cannot be had here): a small HTTP server on
// 127.0.0.1 that speaks the app's envelope protocol (ServiceApi paths, BaseApi envelopes), the
// update check, the WeChat OAuth endpoints, the file upload and the app's web pages. Rules and data live in Rules.
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** Paths of ServiceApi whose requests carry the envelope (method + query/body). */
    private static final List<String> ENVELOPE_PATHS = Arrays.asList("/", "/auth/", "/user/", "/city/", "/order/", "/marketing/", "/app/");
    /** The web pages the app opens from ApiUrl.WEB_PAGE_URL, by path, with their headings. */
    private static final Map<String, String> PAGES = new HashMap<>();
    static {
        PAGES.put("/agreement.html", "用户协议");
        PAGES.put("/privacy.html", "隐私政策");
        PAGES.put("/help.html", "帮助中心");
        PAGES.put("/item.html", "学习");
    }
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** 1x1 PNG answered for seeded pictures (files/seed/...), so image loads stay on this machine. */
    private static final byte[] PIXEL = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");

    private final HttpServer http;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "stand-in-server");
        t.setDaemon(true);
        return t;
    });
    private final Rules rules;
    private final Path uploadDir;
    private int uploads;

    private StubServer(HttpServer http, Rules rules, Path uploadDir) {
        this.http = http;
        this.rules = rules;
        this.uploadDir = uploadDir;
    }

    /** Starts a fresh server (fresh seed data) on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
            JsonObject seed = JsonParser.parseString(readSeed().replace("{base}", base)).getAsJsonObject();
            StubServer s = new StubServer(http, new Rules(seed, base), Files.createTempDirectory("stand-in-uploads"));
            http.createContext("/", s::handle);
            http.setExecutor(s.executor);
            http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Stops serving and removes the uploaded files. */
    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        File[] files = uploadDir.toFile().listFiles();
        if (files != null) for (File f : files) f.delete();
        uploadDir.toFile().delete();
    }

    /** The SMS code last issued to this phone (login or settle-in), or null. */
    public synchronized String lastSmsCode(String phone) {
        return rules.lastSmsCode(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private static String readSeed() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
        if (in == null) {
            File f = new File("stubs/server/stubserver/seed.json");
            if (!f.exists()) throw new IOException("stubserver/seed.json not found on the classpath");
            in = new FileInputStream(f);
        }
        try (InputStream i = in) {
            return new String(readAll(i), StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (path.equals("/sns/oauth2/access_token")) {
                sendJson(ex, rules.wxAccessToken(query));
            } else if (path.equals("/sns/userinfo")) {
                sendJson(ex, rules.wxUserInfo(query));
            } else if (path.equals("/system/version/download")) {
                sendJson(ex, rules.version(query.get("type")));
            } else if (path.equals("/upload/uploadFiles") && ex.getRequestMethod().equals("POST")) {
                sendJson(ex, upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (PAGES.containsKey(path) && ex.getRequestMethod().equals("GET")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>" + PAGES.get(path) + "</title></head><body><h1>" + PAGES.get(path) + "</h1></body></html>";
                send(ex, 200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && ex.getRequestMethod().equals("GET")) {
                sendFile(ex, path.substring("/files/".length()));
            } else if (ENVELOPE_PATHS.contains(path)) {
                sendJson(ex, envelope(ex, query, body));
            } else {
                send(ex, 404, "text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            // A failure on any path, including the WeChat OAuth ones, comes back as this app
            // envelope (errorCode, message, data) with HTTP status 200, unlike WeChat's own API,
            // which reports errors as errcode and errmsg fields.
            e.printStackTrace();
            sendJson(ex, answer(500, "服务器内部错误：" + e, null));
        }
    }

    /** GET/PUT: the envelope is the query string, fields in `query` (a JSON string). POST: JSON envelope, fields in `body`; form posts carry the fields themselves plus `method`. */
    private JsonObject envelope(HttpExchange ex, Map<String, String> query, byte[] body) {
        JsonObject env = new JsonObject();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            env = JsonParser.parseString(text).getAsJsonObject();
        } else if (!text.isEmpty()) {
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) env.addProperty(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : query.entrySet()) if (!env.has(e.getKey())) env.addProperty(e.getKey(), e.getValue());
        String method = env.has("method") && !env.get("method").isJsonNull() ? env.get("method").getAsString() : null;
        JsonObject fields = fieldsOf(env.get("body"));
        if (fields == null) fields = fieldsOf(env.get("query"));
        if (fields == null) {
            fields = env.deepCopy();
            for (String k : new String[]{"timeStamp", "deviceId", "version", "charset", "signType", "method", "sign", "body", "query"}) fields.remove(k);
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        JsonObject result;
        try {
            String[] msg = {"ok"};
            Object data = rules.dispatch(method, fields, auth, msg);
            result = answer(200, msg[0], Rules.json(data));
        } catch (Rules.ApiError e) {
            result = answer(e.code, e.getMessage(), null);
        }
        System.out.println("[stand-in server] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + method
                + " -> " + result.get("errorCode") + " " + result.get("message").getAsString());
        return result;
    }

    private static JsonObject fieldsOf(JsonElement e) {
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonObject()) return e.getAsJsonObject();
        String s = e.getAsString().trim();
        if (!s.startsWith("{")) return null;
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static JsonObject answer(int code, String message, JsonElement data) {
        JsonObject a = new JsonObject();
        a.addProperty("errorCode", code);
        a.addProperty("message", message);
        a.add("data", data);
        return a;
    }

    // ---------------------------------------------------------------- uploads

    /** Multipart upload: every part with a filename is stored in the temp folder; data = their URLs. */
    private JsonObject upload(String contentType, byte[] body) throws IOException {
        String boundary = null;
        if (contentType != null) {
            for (String p : contentType.split(";")) {
                p = p.trim();
                if (p.startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) return answer(400, "请使用multipart/form-data上传", null);
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        JsonArray urls = new JsonArray();
        int at = indexOf(body, delim, 0);
        while (at >= 0) {
            int start = at + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            String name = headerParam(head, "filename");
            if (name != null && contentEnd >= headEnd + 4) {
                String safe = (++uploads) + "-" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                Files.write(uploadDir.resolve(safe), Arrays.copyOfRange(body, headEnd + 4, contentEnd));
                urls.add(new JsonPrimitive(baseUrl() + "files/" + safe));
                System.out.println("[stand-in server] stored upload " + uploadDir.resolve(safe));
            }
            at = next;
        }
        if (urls.size() == 0) return answer(400, "没有收到文件", null);
        return answer(200, "上传成功", urls);
    }

    private static String headerParam(String head, String key) {
        for (String line : head.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition")) continue;
            for (String p : line.split(";")) {
                p = p.trim();
                if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        if (name.startsWith("seed/")) {
            send(ex, 200, "image/png", PIXEL);
            return;
        }
        Path p = uploadDir.resolve(name).normalize();
        if (!p.startsWith(uploadDir) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(p);
        send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(p));
    }

    // ---------------------------------------------------------------- plumbing

    private static void sendJson(HttpExchange ex, JsonObject json) throws IOException {
        send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
