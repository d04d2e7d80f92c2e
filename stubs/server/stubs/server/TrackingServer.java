// Stand-in for the vehicle-tracking server (the real one commands real trackers and cannot be had here); used by tests and the start command.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * HTTP front of the stand-in: POST (or GET) {base}mobileservice picks the operation from the
 * "method" form/JSON field or the "?method=" query, GET {base}json answers like the Google
 * directions API, GET {base}share/TOKEN shows a shared vehicle, GET {base}privacy a policy text. All state lives in memory and
 * starts from the data file; see {@link Methods} for what each method answers.
 */
public final class TrackingServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{(BASE_URL|DATE|TIME|D|M)([+-]\\d+)?}");

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Methods methods;
    private final String baseUrl;
    private final List<String> seen = Collections.synchronizedList(new ArrayList<>());

    private TrackingServer(int port, Path data) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        JsonObject root = JsonParser.parseString(Files.readString(data)).getAsJsonObject();
        long now = System.currentTimeMillis();
        methods = new Methods(resolve(root, baseUrl, now, squeeze(root.toString(), now)).getAsJsonObject(), baseUrl);
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on port (0 = any free port) with stubs/tracking-data.json found from the working dir up. */
    public static TrackingServer start(int port) {
        return start(port, findData());
    }

    public static TrackingServer start(int port, Path data) {
        try {
            return new TrackingServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    /** "http://127.0.0.1:PORT/", the value to use as the app's base URL. */
    public String baseUrl() { return baseUrl; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Operation names in the order requests arrived ("directions" for GET json, "share" for share links). */
    public List<String> requestedMethods() {
        synchronized (seen) { return new ArrayList<>(seen); }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        TrackingServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    static Path findData() {
        String prop = System.getProperty("tracking.data");
        if (prop != null) return Paths.get(prop);
        for (Path d = Paths.get("").toAbsolutePath(); d != null; d = d.getParent()) {
            Path p = d.resolve("stubs/tracking-data.json");
            if (Files.isRegularFile(p)) return p;
        }
        throw new IllegalStateException("stubs/tracking-data.json not found from " + Paths.get("").toAbsolutePath());
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        JsonElement out;
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/json")) {
                seen.add("directions");
                out = Directions.answer(query);
            } else if (path.endsWith("/mobileservice")) {
                Map<String, String> params = new LinkedHashMap<>();
                List<String> files = new ArrayList<>();
                parseBody(ex, params, files);
                params.putAll(query);
                String m = params.getOrDefault("method", "");
                seen.add(m);
                out = methods.call(m, new Methods.Req(params, files, ex.getRequestHeaders().getFirst("UserId")));
            } else if (path.contains("/share/")) {
                seen.add("share");
                out = methods.share(path.substring(path.lastIndexOf('/') + 1));
            } else if (path.endsWith("/privacy")) {
                out = Methods.ok(Methods.obj("text", "Privacy policy of the tracking-server stand-in: nothing is kept after it stops."));
            } else {
                code = 404;
                out = Methods.fail("no such path: " + path);
            }
        } catch (Exception e) {
            code = 500;
            out = Methods.fail(e.toString());
        }
        byte[] b = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Form, JSON object (flattened one level) or multipart bodies; file parts are listed as name:filename. */
    private static void parseBody(HttpExchange ex, Map<String, String> params, List<String> files) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        if (ct.startsWith("multipart/")) {
            Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (bm.find()) parseMultipart(new String(body, StandardCharsets.ISO_8859_1), bm.group(1), params, files);
            return;
        }
        String s = new String(body, StandardCharsets.UTF_8).trim();
        if (s.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(s).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } else {
            params.putAll(parseForm(s));
        }
    }

    private static void parseMultipart(String body, String boundary, Map<String, String> params, List<String> files) {
        for (String part : body.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            if (file.find()) {
                files.add(name.group(1) + ":" + file.group(1));
                continue;
            }
            String v = part.substring(split + 4);
            if (v.endsWith("\r\n")) v = v.substring(0, v.length() - 2);
            v = new String(v.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (v.length() > 1 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            params.put(name.group(1), v);
        }
    }

    /**
     * Fills placeholders in every string of the data: ${BASE_URL}; ${D±n} (dd-MM-yyyy HH:mm:ss),
     * ${DATE±n} (dd-MM-yyyy), ${TIME±n} (HH:mm:ss) and ${M±n} (epoch millis, a number when it is
     * the whole value), each n minutes from the server's start (today's rows by the squeeze share,
     * but the replay's track points and rows marked "_realTime" keep their real spacing: the playback
     * asks for them by a time range, not by day, and measures their gaps).
     */
    static JsonElement resolve(JsonElement e, String base, long now, double squeeze) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            double share = e.getAsJsonObject().has("_realTime") ? 1 : squeeze;
            e.getAsJsonObject().entrySet().forEach(x -> o.add(x.getKey(), resolve(x.getValue(), base, now, x.getKey().equals("replay") ? 1 : share)));
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            e.getAsJsonArray().forEach(x -> a.add(resolve(x, base, now, squeeze)));
            return a;
        }
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isString()) return e;
        String s = e.getAsString();
        Matcher m = PLACEHOLDER.matcher(s);
        if (m.matches() && m.group(1).equals("M")) return new JsonPrimitive(at(now, offset(m), squeeze));
        StringBuilder sb = new StringBuilder();
        m.reset();
        while (m.find()) {
            long t = at(now, offset(m), squeeze);
            String v = switch (m.group(1)) {
                case "BASE_URL" -> base;
                case "D" -> fmt("dd-MM-yyyy HH:mm:ss", t);
                case "DATE" -> fmt("dd-MM-yyyy", t);
                case "TIME" -> fmt("HH:mm:ss", t);
                default -> Long.toString(t);
            };
            m.appendReplacement(sb, Matcher.quoteReplacement(v));
        }
        m.appendTail(sb);
        return new JsonPrimitive(sb.toString());
    }

    private static long offset(java.util.regex.MatchResult m) {
        return m.group(2) == null ? 0 : Long.parseLong(m.group(2).replace("+", ""));
    }

    /**
     * The share of "n minutes ago" that today's rows (n under a day) keep: 1, unless the oldest of
     * them would fall before the start of the current day in ZONE; then all of them are brought
     * nearer to now by the same share, so they are clamped into the current day in their order and
     * a "today" range holds them at any hour. Rows a day or more away keep their day.
     */
    static double squeeze(String data, long now) {
        long oldest = PLACEHOLDER.matcher(data).results().mapToLong(TrackingServer::offset).filter(n -> n < 0 && n > -1440).min().orElse(0);
        java.util.Calendar day = java.util.Calendar.getInstance(ZONE);
        day.setTimeInMillis(now);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return Math.min(1, (now - day.getTimeInMillis()) / (60_000.0 - oldest * 60_000.0));
    }

    /** n minutes from now; today's rows (under a day back) by the squeeze share. */
    private static long at(long now, long n, double squeeze) {
        return now + Math.round(n * (n < 0 && n > -1440 ? squeeze : 1) * 60_000);
    }

    /**
     * The zone a user's times are read and written in: a real server keeps each user's times in
     * that user's zone, and all users of the data keep Asia/Kolkata (the JVM default is no guide:
     * the machine's may differ, and an app in the same JVM sets it to its user's).
     */
    static final java.util.TimeZone ZONE = java.util.TimeZone.getTimeZone("Asia/Kolkata");

    static String fmt(String pattern, long millis) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.ENGLISH);
        df.setTimeZone(ZONE);
        return df.format(new Date(millis));
    }
}
