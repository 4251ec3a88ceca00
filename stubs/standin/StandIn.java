/*
 * Serves HTTP requests through exchange. It first looks for an exact GET-path handler, then for a
 * named route after BASE_PATH. Non-POST calls that match nothing under the base answer success,
 * POSTs that match nothing there get an error reply, and unmatched paths elsewhere get an empty
 * 404. Handler exceptions also come back as 200 with an error message. parse merges the query
 * parameters, then the multipart text fields or the top-level keys of a JSON object body, into one
 * JsonObject, and later keys overwrite earlier ones. The constructor seeds the settings and six
 * markets before the area files register, since they read and extend those settings. port, url,
 * baseUrl and serveBytes read the running server, so they need start to have been called.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's server (the real one can't be had): the JDK's HTTP server on 127.0.0.1 answering the
 * app's Retrofit calls at POST (or GET) /native/cb/&lt;retrofitMethodName&gt; from the in-memory state below,
 * always HTTP 200 + JSON. GET/HEAD of the base URL, or of anything under it that is not a route, answers 200:
 * that is the app's URL check. Each area registers its routes in its own file (AuthRoutes, HomeRoutes, ...);
 * extra GET paths (served images, the outside services' stand-ins) go through {@link #get} / {@link #serveBytes}.
 * Every handler runs holding this object's lock; tests touching the state directly synchronize on it too.
 */
public final class StandIn {
    public static final String HOST = "127.0.0.1";
    public static final String BASE_PATH = "/native/cb/";
    public static final Gson GSON = new Gson();
    public static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A parsed request: JSON body, multipart text fields and query parameters all land in {@code body}. */
    public static final class Req {
        public final JsonObject body;
        public final Map<String, Part> parts;

        Req(JsonObject body, Map<String, Part> parts) {
            this.body = body;
            this.parts = parts;
        }
    }

    /** One multipart part; fileName is null for text fields. */
    public static final class Part {
        public final String name, fileName, contentType;
        public final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        public String text() { return new String(data, StandardCharsets.UTF_8); }
    }

    /** A raw (non-JSON) reply, e.g. an image. */
    public static final class Bytes {
        public final String contentType;
        public final byte[] data;

        public Bytes(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** Answers one request with a JsonElement or {@link Bytes}. */
    @FunctionalInterface
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    // ---- state ----

    public static final class Member {
        public int id;
        public String name, mobile, password, status = "Pending", token, uuid, parentReferralCode = "", marketType = "Delhi";
        public long balance;
        public String acHolderName, accountNo, ifscCode, bankName, branchName; // bank details, null until saved
        public String paytmNo, googlePayNo, phonePayNo;                         // UPI details, null until saved
    }

    /** A market row; Delhi rows have no open time. */
    public static final class Market {
        public int id;
        public String name, type, openTime, closeTime; // type "Delhi" | "Mumbai"; times "HH:mm"
        public boolean active = true;
        public long minBid, maxAnk, maxJodi, maxPanna, maxSangam;

        /** 1 = open and close sessions still playable, 0 = close session only (Mumbai "bettype_status"). */
        public int bettype() { return openTime != null && LocalTime.now().isBefore(LocalTime.parse(openTime)) ? 1 : 0; }

        public boolean closed() { return !active || !LocalTime.now().isBefore(LocalTime.parse(closeTime)); }
    }

    public static final class Bet {
        public int id, memberId, marketId, gameId;
        public String marketName, gameName, session, number, second, date, time, status = "Pending";
        public long amount, winAmount;
    }

    public static final class Txn {
        public String id, type, date, status;
        public int memberId;
        public long amount;
    }

    /** A deposit or withdraw request waiting for the admin side; txn is its passbook row. */
    public static final class FundRequest {
        public int id, memberId;
        public String kind, utr, status = "pending"; // kind "deposit" | "withdraw"
        public long amount;
        public Txn txn;
    }

    /** A declared result; Mumbai rows have pannas, Delhi rows a jodi. date "yyyy-MM-dd". */
    public static final class Result {
        public int marketId;
        public String date, openPanna, closePanna, jodi;
    }

    public final List<Member> members = new ArrayList<>();
    public final Set<String> blockedUuids = new HashSet<>();
    /** GameSettingsResponse, under its JSON keys. */
    public final JsonObject settings = new JsonObject();
    public final List<Market> markets = new ArrayList<>();
    public final List<Bet> bets = new ArrayList<>();
    public final List<Txn> transactions = new ArrayList<>();
    public final List<FundRequest> fundRequests = new ArrayList<>();
    public final List<Result> results = new ArrayList<>();
    private int nextMemberId = 100, nextId = 1;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> getPaths = new HashMap<>();
    private final int requestedPort;
    private HttpServer server;
    private ExecutorService executor;

    public StandIn(int port) {
        requestedPort = port;
        settings.addProperty("wa_no", "919000000000");
        settings.addProperty("support_link", "https://t.me/soldalio_support");
        settings.addProperty("app_name", "Soldalio");
        settings.addProperty("logo_url", "");
        settings.addProperty("marque_notice", "Welcome to Soldalio");
        settings.addProperty("delhi_active", true);
        settings.addProperty("mumbai_active", true);
        settings.addProperty("min_deposit", 100);
        settings.addProperty("max_deposit", 50000);
        settings.addProperty("min_withdrawl", 500);
        settings.addProperty("max_withdrawl", 25000);
        settings.addProperty("withdrawl_start_time", "09:00");
        settings.addProperty("withdrawl_end_time", "21:00");
        settings.addProperty("share_text", "Play on Soldalio with my code");
        settings.addProperty("share_link", "https://soldalio.example/app");
        settings.addProperty("share_append_id", true);
        settings.addProperty("refer_active", true);
        settings.addProperty("video_url", "");
        settings.addProperty("show_winners", true);
        settings.addProperty("winners_show_minutes", 10);
        market(1, "Delhi Morning", "Delhi", null, "11:00");
        market(2, "Delhi Day", "Delhi", null, "16:00");
        market(3, "Delhi Night", "Delhi", null, "22:30");
        market(11, "Mumbai Morning", "Mumbai", "10:00", "11:00");
        market(12, "Mumbai Day", "Mumbai", "13:30", "15:30");
        market(13, "Mumbai Night", "Mumbai", "21:00", "23:00");

        route("getSettings", r -> settings.deepCopy());
        AuthRoutes.register(this);
        HomeRoutes.register(this);
        BettingRoutes.register(this);
        WalletRoutes.register(this);
        ProfileRoutes.register(this);
        MoreRoutes.register(this);
        PendingRoutes.register(this);
    }

    private void market(int id, String name, String type, String open, String close) {
        Market m = new Market();
        m.id = id;
        m.name = name;
        m.type = type;
        m.openTime = open;
        m.closeTime = close;
        m.minBid = 10;
        m.maxAnk = 10000;
        m.maxJodi = 5000;
        m.maxPanna = 2000;
        m.maxSangam = 1000;
        markets.add(m);
    }

    // ---- registration ----

    /** POST (or GET) {@code /native/cb/<name>}: name is the Retrofit method name. */
    public void route(String name, Handler h) { routes.put(name, h); }

    /** GET at an absolute path outside the API (served images, outside services' stand-ins). */
    public void get(String path, Handler h) { getPaths.put(path, h); }

    /** Serves fixed bytes at an absolute path and returns their URL. */
    public String serveBytes(String path, String contentType, byte[] data) {
        get(path, r -> new Bytes(contentType, data));
        return url(path);
    }

    // ---- lifecycle ----

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(HOST, requestedPort), 0);
        server.createContext("/", this::exchange);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() { return server.getAddress().getPort(); }

    public String url(String path) { return "http://" + HOST + ":" + port() + path; }

    public String baseUrl() { return url(BASE_PATH); }

    // ---- state helpers ----

    public synchronized Member member(int id) {
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    public synchronized Member addMember(String name, String mobile, String password, String status) {
        Member m = new Member();
        m.id = nextMemberId++;
        m.name = name;
        m.mobile = mobile;
        m.password = password;
        m.status = status;
        members.add(m);
        return m;
    }

    /** Issues a new auth token (each login does), invalidating the old one. */
    public synchronized String newToken(Member m) {
        m.token = UUID.randomUUID().toString().replace("-", "");
        return m.token;
    }

    /** The member named by member_id (or Memberid) whose current token is auth_token, else null. */
    public synchronized Member auth(JsonObject body) {
        JsonElement id = body.has("member_id") ? body.get("member_id") : body.get("Memberid");
        JsonElement token = body.get("auth_token");
        if (id == null || id.isJsonNull() || token == null || token.isJsonNull()) return null;
        Member m;
        try {
            m = member(id.getAsInt());
        } catch (NumberFormatException e) {
            return null;
        }
        return m != null && m.token != null && m.token.equals(token.getAsString()) ? m : null;
    }

    public synchronized Market market(int id) {
        for (Market m : markets) if (m.id == id) return m;
        return null;
    }

    public synchronized int nextId() { return nextId++; }

    /** Adds a passbook row for the member, stamped now. */
    public synchronized Txn txn(Member m, String type, long amount, String status) {
        Txn t = new Txn();
        t.id = "TXN" + (1000 + nextId());
        t.memberId = m.id;
        t.type = type;
        t.amount = amount;
        t.status = status;
        t.date = LocalDateTime.now().format(STAMP);
        transactions.add(t);
        return t;
    }

    public static JsonObject reply(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    public static JsonObject expired() { return reply("error", "Session expired"); }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        Object out;
        try {
            Handler h = getPaths.get(path);
            if (h == null && path.startsWith(BASE_PATH)) h = routes.get(path.substring(BASE_PATH.length()));
            if (h == null && path.startsWith(BASE_PATH) && !method.equals("POST")) {
                out = reply("success", "ok"); // the URL check
            } else if (h == null) {
                out = path.startsWith(BASE_PATH) ? reply("error", "Unknown call") : null;
            } else {
                Req r = parse(ex);
                synchronized (this) {
                    out = h.handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = reply("error", String.valueOf(e));
        }
        byte[] data = new byte[0];
        String type = "text/plain";
        if (out instanceof Bytes) {
            data = ((Bytes) out).data;
            type = ((Bytes) out).contentType;
        } else if (out != null) {
            data = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = method.equals("HEAD");
        ex.sendResponseHeaders(out == null ? 404 : 200, head ? -1 : data.length);
        if (!head) try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
        ex.close();
    }

    private static Req parse(HttpExchange ex) throws IOException {
        byte[] in = ex.getRequestBody().readAllBytes();
        JsonObject body = new JsonObject();
        Map<String, Part> parts = new LinkedHashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String kv : query.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) body.addProperty(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (b != null && type.startsWith("multipart/") && b.find()) {
            parts = multipart(in, b.group(1));
            for (Part p : parts.values()) if (p.fileName == null) body.addProperty(p.name, p.text());
        } else if (in.length > 0) {
            JsonElement e = JsonParser.parseString(new String(in, StandardCharsets.UTF_8));
            if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                body.add(en.getKey(), en.getValue());
        }
        return new Req(body, parts);
    }

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:\\s*([^;\\s]+)");

    /** Splits a multipart/form-data body into its parts, by name. */
    public static Map<String, Part> multipart(byte[] in, String boundary) {
        Map<String, Part> parts = new LinkedHashMap<>();
        byte[] b = new byte[in.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(in, 0, b, 2, in.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int headEnd = indexOf(b, blank, start);
            int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + blank.length);
            if (next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(head), file = FILE_NAME.matcher(head), type = CONTENT_TYPE.matcher(head);
            if (name.find()) parts.put(name.group(1), new Part(name.group(1), file.find() ? file.group(1) : null,
                    type.find() ? type.group(1) : null, Arrays.copyOfRange(b, headEnd + blank.length, next)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] b, byte[] what, int from) {
        outer:
        for (int i = from; i <= b.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (b[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
