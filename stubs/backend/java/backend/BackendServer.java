/*
 * Stand-in for the app's real REST backend, which is not available. It is a small in-memory HTTP
 * server used by tests and by the README's start command. It is not the real server: it keeps one
 * generic store (entity name -> list of JSON objects) and serves the generic path families
 * (<e>/add, <e>/edit, <e>/list, <e>/{id}, <e>/approve, <e>/cancel, <e>/cancel/{id}). Special paths
 * such as oauth/token and user/self are entries in a handler map that is checked first.
 * Only the JDK and Gson are used. The server binds 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class BackendServer {

    /** A special handler for an exact path or a path prefix (see {@link #addHandler}). */
    @FunctionalInterface
    public interface Handler {
        /**
         * @param body the parsed JSON body, or the form fields as a JSON object of strings for a
         *             form-encoded request, or JsonNull if there is no body
         * @param user the signed-in user's kept item (null only for oauth/token)
         */
        Reply handle(String method, String path, Map<String, String> query, JsonElement body, JsonObject user)
                throws Exception;
    }

    /** An HTTP status plus a JSON body. */
    public static final class Reply {
        public final int status;
        public final JsonElement json;

        public Reply(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }

        public static Reply ok(JsonElement json) { return new Reply(200, json); }

        /** HTTP 200 with {"Data": data}. */
        public static Reply data(JsonElement data) { return ok(obj("Data", data)); }

        /** {"Message": text} with the given status. */
        public static Reply message(int status, String text) { return new Reply(status, obj("Message", new JsonPrimitive(text))); }

        static Reply success() { return data(obj("Success", new JsonPrimitive(true))); }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Set<String> PAGING_AND_DATE_KEYS =
            Set.of("PageNumber", "RecordsPerPage", "SearchText", "FromDate", "ToDate", "DateField");

    private final Map<String, JsonArray> store = new HashMap<>();          // guarded by this
    private final Map<String, String> accessTokens = new HashMap<>();      // token -> UserName, guarded by this
    private final Map<String, String> refreshTokens = new HashMap<>();     // token -> UserName, guarded by this
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;

    private BackendServer(JsonObject seed, int port) throws IOException {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getValue().isJsonArray()) {
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    if (item.isJsonObject()) put(e.getKey(), item.getAsJsonObject());
                }
            }
        }
        addHandler("oauth/token", this::token);
        addHandler("user/self", (m, p, q, b, user) -> Reply.data(obj("User", withoutPassword(user))));
        UserHandlers.register(this);
        DashboardHandlers.register(this);
        VisitHandlers.register(this);
        DistributorHandlers.register(this);
        CustomerHandlers.register(this);
        SiteHandlers.register(this);
        TargetHandlers.register(this);
        OrderHandlers.register(this);
        DeliveryHandlers.register(this);
        BackgroundHandlers.register(this);
        SyncHandlers.register(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the seed loaded. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(loadSeed(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Retrofit-style base URL, with a trailing slash. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** A copy of the kept items of an entity (empty if none). */
    public synchronized JsonArray list(String entity) {
        return store.getOrDefault(entity, new JsonArray()).deepCopy();
    }

    /** Keeps a copy of the item, replacing the kept item with the same "Id"; gives it a fresh "Id" if it has none. */
    public synchronized JsonObject put(String entity, JsonObject item) {
        JsonObject copy = item.deepCopy();
        JsonArray items = store.computeIfAbsent(entity, k -> new JsonArray());
        Long id = idOf(copy);
        if (id == null) {
            id = nextId(items);
            JsonObject withId = obj("Id", new JsonPrimitive(id));
            copy.entrySet().forEach(e -> withId.add(e.getKey(), e.getValue()));
            copy = withId;
        }
        for (int i = 0; i < items.size(); i++) {
            if (id.equals(idOf(items.get(i).getAsJsonObject()))) {
                items.set(i, copy);
                return copy.deepCopy();
            }
        }
        items.add(copy);
        return copy.deepCopy();
    }

    /**
     * Registers a special handler. A key ending in "/" is a prefix (e.g. "primaryOrder/close/");
     * any other key must match the whole path. Exact keys win over prefixes, and longer prefixes
     * win over shorter ones. Special handlers are checked before the generic families.
     */
    public void addHandler(String pathOrPrefix, Handler handler) {
        handlers.put(pathOrPrefix, handler);
    }

    /** Makes every issued access token invalid (refresh tokens stay valid). */
    public synchronized void expireTokens() {
        accessTokens.clear();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer server = start(Integer.getInteger("backend.port", 8089));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in backend listening on " + server.getBaseUrl());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void exchange(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String raw = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonElement body;
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                body = GSON.toJsonTree(parseForm(raw));
            } else {
                body = raw.isBlank() ? JsonNull.INSTANCE : JsonParser.parseString(raw);
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                reply = dispatch(ex.getRequestMethod(), path, query, body, auth);
            }
        } catch (JsonParseException e) {
            reply = Reply.message(400, "Malformed JSON: " + e.getMessage());
        } catch (Exception e) {
            reply = Reply.message(500, e.toString());
        }
        JsonElement json = reply.json == null ? JsonNull.INSTANCE : reply.json.deepCopy();
        stripPasswords(json);
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Reply dispatch(String method, String path, Map<String, String> query, JsonElement body, String auth)
            throws Exception {
        JsonObject user = null;
        if (!path.equals("oauth/token")) {
            String token = auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) ? auth.substring(7).trim() : null;
            String userName = token == null ? null : accessTokens.get(token);
            user = userName == null ? null : findUser(userName);
            if (user == null) return new Reply(401, obj("error", new JsonPrimitive("invalid_token")));
            user = user.deepCopy();
        }
        Handler special = findHandler(path);
        if (special != null) return special.handle(method, path, query, body, user);
        return generic(method, path, body);
    }

    private Handler findHandler(String path) {
        Handler exact = handlers.get(path);
        if (exact != null) return exact;
        String best = null;
        for (String key : handlers.keySet()) {
            if (key.endsWith("/") && path.startsWith(key) && (best == null || key.length() > best.length())) best = key;
        }
        return best == null ? null : handlers.get(best);
    }

    // ---------------------------------------------------------------- generic families

    /** The generic families. The entity is always a single path segment; anything else gets 404 "No handler". */
    private Reply generic(String method, String path, JsonElement body) {
        String[] seg = path.split("/");
        boolean post = method.equals("POST"), get = method.equals("GET");
        JsonObject in = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (seg.length == 2 && !seg[0].isEmpty()) {
            String entity = seg[0], action = seg[1];
            if (post && action.equals("add")) {
                in.remove("Id");
                return Reply.data(obj("Id", put(entity, in).get("Id")));
            }
            if (post && action.equals("edit")) return edit(entity, in);
            if (post && action.equals("list")) return list(entity, in);
            if (post && action.equals("approve")) {
                boolean approved = !in.has("IsApproved") || in.get("IsApproved").isJsonNull() || in.get("IsApproved").getAsBoolean();
                return setFlag(entity, idOf(in), "IsApproved", approved);
            }
            if (post && action.equals("cancel")) return setFlag(entity, idOf(in), "IsCancelled", true);
            if (get && action.matches("\\d+")) {
                JsonObject item = find(entity, Long.parseLong(action));
                if (item == null) return Reply.message(404, "Not found");
                return Reply.data(obj(Character.toUpperCase(entity.charAt(0)) + entity.substring(1), item));
            }
        }
        if (seg.length == 3 && get && seg[1].equals("cancel") && seg[2].matches("\\d+")) {
            return setFlag(seg[0], Long.parseLong(seg[2]), "IsCancelled", true);
        }
        return Reply.message(404, "No handler for " + path);
    }

    /** Merges the posted fields (except JSON nulls) into the kept item with the same Id. */
    private Reply edit(String entity, JsonObject in) {
        Long id = idOf(in);
        JsonObject item = id == null ? null : find(entity, id);
        if (item == null) return Reply.message(404, "Not found");
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            if (!e.getValue().isJsonNull()) item.add(e.getKey(), e.getValue());
        }
        put(entity, item);
        return Reply.data(obj("Id", new JsonPrimitive(id)));
    }

    private Reply setFlag(String entity, Long id, String flag, boolean value) {
        JsonObject item = id == null ? null : find(entity, id);
        if (item == null) return Reply.message(404, "Not found");
        item.addProperty(flag, value);
        put(entity, item);
        return Reply.success();
    }

    /*
     * List filtering. Each criteria field is checked against every kept item of the entity; a field
     * that no kept item has (or a JSON null, or an empty list) is ignored. An item "has" field F if
     * it has a non-null F, or, when F ends in "Id", a nested object F-minus-"Id" with an "Id"
     * (so "DistributorId" also matches {"Distributor":{"Id":..}}).
     *  - scalar field F: equality; numbers compared numerically, everything else as case-insensitive text.
     *  - array field "XxxIdList" / "IdList": the item's "XxxId" / "Id" must be in the array.
     *  - other arrays and objects: ignored.
     *  - FromDate / ToDate: bounds (inclusive) on the item field named by criteria "DateField"
     *    (default "Date"). Numbers compare numerically; strings compare as text after cutting the
     *    item's value to the bound's length, so "2024-03-05" includes "2024-03-05T10:00".
     *  - SearchText: some top-level string field of the item contains it (case-insensitive).
     *  - ApproveFilter APPROVED / REJECTED / PENDING: the item's IsApproved true / false / none (else all).
     *  - PageNumber (0-based) and RecordsPerPage page the result (no RecordsPerPage = everything).
     * Reply: {"Data":{"content":[...],"last":bool,"totalElements":n}}, in insertion order.
     */
    private Reply list(String entity, JsonObject c) {
        JsonArray all = store.getOrDefault(entity, new JsonArray());
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement el : all) {
            if (matches(el.getAsJsonObject(), c, all)) out.add(el.getAsJsonObject());
        }
        int size = intOf(c, "RecordsPerPage", 0), page = Math.max(0, intOf(c, "PageNumber", 0));
        int from = size > 0 ? Math.min(out.size(), page * size) : 0;
        int to = size > 0 ? Math.min(out.size(), from + size) : out.size();
        JsonArray content = new JsonArray();
        out.subList(from, to).forEach(content::add);
        JsonObject data = obj("content", content);
        data.addProperty("last", to >= out.size());
        data.addProperty("totalElements", out.size());
        return Reply.data(data);
    }

    private static boolean matches(JsonObject item, JsonObject c, JsonArray all) {
        for (Map.Entry<String, JsonElement> e : c.entrySet()) {
            String key = e.getKey();
            JsonElement want = e.getValue();
            if (want.isJsonNull() || PAGING_AND_DATE_KEYS.contains(key)) continue;
            if (key.equals("ApproveFilter") && want.isJsonPrimitive()) {
                JsonElement a = item.get("IsApproved");
                String status = a == null || a.isJsonNull() ? "PENDING" : a.getAsBoolean() ? "APPROVED" : "REJECTED";
                if (want.getAsString().matches("APPROVED|REJECTED|PENDING") && !want.getAsString().equals(status)) return false;
            } else if (key.endsWith("IdList") && want.isJsonArray()) {
                String f = key.substring(0, key.length() - 4);
                if (want.getAsJsonArray().size() == 0 || !anyHas(all, f)) continue;
                JsonElement have = field(item, f);
                boolean found = false;
                for (JsonElement w : want.getAsJsonArray()) found |= have != null && same(have, w);
                if (!found) return false;
            } else if (want.isJsonPrimitive() && anyHas(all, key)) {
                JsonElement have = field(item, key);
                if (have == null || !same(have, want)) return false;
            }
        }
        String dateField = c.has("DateField") && c.get("DateField").isJsonPrimitive() ? c.get("DateField").getAsString() : "Date";
        if (anyHas(all, dateField)) {
            JsonElement d = field(item, dateField);
            if (!inBound(d, c.get("FromDate"), 1) || !inBound(d, c.get("ToDate"), -1)) return false;
        }
        if (c.has("SearchText") && c.get("SearchText").isJsonPrimitive() && !c.get("SearchText").getAsString().isEmpty()) {
            String text = c.get("SearchText").getAsString().toLowerCase();
            boolean hit = false;
            for (JsonElement v : item.asMap().values()) {
                hit |= v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().toLowerCase().contains(text);
            }
            if (!hit) return false;
        }
        return true;
    }

    /** sign 1: value must be >= bound; sign -1: value must be <= bound. A missing bound passes. */
    private static boolean inBound(JsonElement value, JsonElement bound, int sign) {
        if (bound == null || bound.isJsonNull() || !bound.isJsonPrimitive()) return true;
        if (value == null || !value.isJsonPrimitive()) return false;
        JsonPrimitive v = value.getAsJsonPrimitive(), b = bound.getAsJsonPrimitive();
        int cmp;
        if (v.isNumber() && b.isNumber()) {
            cmp = Double.compare(v.getAsDouble(), b.getAsDouble());
        } else {
            String vs = v.getAsString(), bs = b.getAsString();
            cmp = vs.substring(0, Math.min(vs.length(), bs.length())).compareTo(bs);
        }
        return cmp * sign >= 0;
    }

    private static boolean anyHas(JsonArray all, String f) {
        for (JsonElement el : all) if (field(el.getAsJsonObject(), f) != null) return true;
        return false;
    }

    /** The item's field f, or for "XxxId" the nested object Xxx's "Id"; null if absent or JSON null. */
    private static JsonElement field(JsonObject item, String f) {
        JsonElement v = item.get(f);
        if (v != null && !v.isJsonNull()) return v;
        if (f.endsWith("Id") && f.length() > 2) {
            JsonElement nested = item.get(f.substring(0, f.length() - 2));
            if (nested != null && nested.isJsonObject()) {
                JsonElement id = nested.getAsJsonObject().get("Id");
                if (id != null && !id.isJsonNull()) return id;
            }
        }
        return null;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        if (!a.isJsonPrimitive() || !b.isJsonPrimitive()) return a.equals(b);
        JsonPrimitive x = a.getAsJsonPrimitive(), y = b.getAsJsonPrimitive();
        if (x.isNumber() && y.isNumber()) return x.getAsBigDecimal().compareTo(y.getAsBigDecimal()) == 0;
        return x.getAsString().equalsIgnoreCase(y.getAsString());
    }

    // ---------------------------------------------------------------- oauth/token

    private Reply token(String method, String path, Map<String, String> query, JsonElement body, JsonObject ignored) {
        Map<String, String> f = new HashMap<>(query);
        if (body.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet()) {
                if (e.getValue().isJsonPrimitive()) f.put(e.getKey(), e.getValue().getAsString());
            }
        }
        String grant = f.getOrDefault("grant_type", "");
        String userName = null;
        if (grant.equals("password")) {
            JsonObject user = findUser(f.get("username"));
            JsonElement pw = user == null ? null : user.get("Password");
            if (pw != null && pw.isJsonPrimitive() && pw.getAsString().equals(f.get("password"))) userName = f.get("username");
        } else if (grant.equals("refresh_token")) {
            String known = refreshTokens.get(f.get("refresh_token"));
            if (known != null && findUser(known) != null) userName = known;
        } else {
            return oauthError("unsupported_grant_type", "Unsupported grant type: " + grant);
        }
        if (userName == null) return oauthError("invalid_grant", "Bad credentials");
        String access = newToken(), refresh = newToken();
        accessTokens.put(access, userName);
        refreshTokens.put(refresh, userName);
        JsonObject r = new JsonObject();
        r.addProperty("access_token", access);
        r.addProperty("token_type", "bearer");
        r.addProperty("refresh_token", refresh);
        r.addProperty("expires_in", 3600);
        return Reply.ok(r);
    }

    private static Reply oauthError(String error, String description) {
        JsonObject r = obj("error", new JsonPrimitive(error));
        r.addProperty("error_description", description);
        return new Reply(400, r);
    }

    private String newToken() {
        byte[] b = new byte[18];
        random.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    // ---------------------------------------------------------------- helpers

    /** The kept user item with this UserName (not a copy), or null. */
    private JsonObject findUser(String userName) {
        if (userName == null) return null;
        for (JsonElement el : store.getOrDefault("user", new JsonArray())) {
            JsonElement n = el.getAsJsonObject().get("UserName");
            if (n != null && n.isJsonPrimitive() && n.getAsString().equals(userName)) return el.getAsJsonObject();
        }
        return null;
    }

    /** A copy of the kept item with this Id, or null. */
    public synchronized JsonObject find(String entity, long id) {
        for (JsonElement el : store.getOrDefault(entity, new JsonArray())) {
            if (Long.valueOf(id).equals(idOf(el.getAsJsonObject()))) return el.getAsJsonObject().deepCopy();
        }
        return null;
    }

    private static Long idOf(JsonObject o) {
        JsonElement id = o.get("Id");
        if (id == null || !id.isJsonPrimitive()) return null;
        try {
            return id.getAsJsonPrimitive().getAsBigDecimal().longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    private static long nextId(JsonArray items) {
        long max = 0;
        for (JsonElement el : items) {
            Long id = idOf(el.getAsJsonObject());
            if (id != null) max = Math.max(max, id);
        }
        return max + 1;
    }

    private static int intOf(JsonObject o, String key, int dflt) {
        JsonElement v = o.get(key);
        try {
            return v == null || v.isJsonNull() ? dflt : v.getAsInt();
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    private static JsonObject obj(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value == null ? JsonNull.INSTANCE : value);
        return o;
    }

    private static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("Password");
        return copy;
    }

    /** Removes every "Password" member, at any depth, so no reply ever carries one. */
    private static void stripPasswords(JsonElement json) {
        if (json.isJsonObject()) {
            json.getAsJsonObject().remove("Password");
            json.getAsJsonObject().asMap().values().forEach(BackendServer::stripPasswords);
        } else if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(BackendServer::stripPasswords);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Seed: system property backend.seed, else stubs/backend/seed.json in the working dir, else classpath /seed.json. */
    private static JsonObject loadSeed() throws IOException {
        String prop = System.getProperty("backend.seed");
        Path file = prop != null ? Paths.get(prop) : Paths.get("stubs", "backend", "seed.json");
        if (prop != null || Files.isRegularFile(file)) {
            return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/seed.json")) {
            if (in == null) throw new IOException("No seed: set -Dbackend.seed, or run from the project root, or put seed.json on the classpath");
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
