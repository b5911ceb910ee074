/*
 * Stand-in for the app's REST server, for tests and the start command. A plain JDK HttpServer that
 * answers the calls of api.md from in-memory state seeded by standin-data.json (see StandInApi).
 * Every reply is HTTP 200 with a JSON envelope; images under img/ and uploads/ are served as is.
 */
package com.zallanor.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

    /** One request as the app sent it. Header names are lower case. */
    public static final class Recorded {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Recorded(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        /** The body parsed as a JSON object (only for JSON requests). */
        public JsonObject json() {
            return JsonParser.parseString(body).getAsJsonObject();
        }
    }

    /** A 1x1 grey PNG: every img/ URL of the seed data shows this. */
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR42mNoAAAAggCB2kUIOwAAAABJRU5ErkJggg==");

    private static StandInServer sInstance;

    private final HttpServer mServer;
    private final StandInApi mApi;
    private final Map<String, Recorded> mLastRequests = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mApi = new StandInApi("http://127.0.0.1:" + port + "/");
        mServer.createContext("/", this::handle);
        mServer.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "stand-in-server");
            thread.setDaemon(true);
            return thread;
        }));
        mServer.start();
    }

    /** Starts the server on the port, or returns the one already running. */
    public static synchronized StandInServer start(int port) {
        if (sInstance == null) {
            try {
                sInstance = new StandInServer(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sInstance;
    }

    public synchronized void stop() {
        mServer.stop(0);
        synchronized (StandInServer.class) {
            if (sInstance == this) sInstance = null;
        }
    }

    /** Reloads the seed data and forgets recorded requests and test settings. */
    public void reset() {
        synchronized (mApi) {
            mApi.reset();
        }
        mLastRequests.clear();
    }

    public String baseUrl() {
        return mApi.mBase;
    }

    /** The last request to a path such as "api/v1/guesses" (no query, no outer slashes), or null. */
    public Recorded lastRequest(String path) {
        return mLastRequests.get(normalize(path));
    }

    /** Billing stand-in: orders answer unpaid until a test sets this. */
    public void setPaid(boolean paid) {
        synchronized (mApi) {
            mApi.mPaid = paid;
        }
    }

    /** Billing stand-in: while the gateway is down, no client token is handed out. */
    public void setGatewayDown(boolean down) {
        synchronized (mApi) {
            mApi.mGatewayDown = down;
        }
    }

    /** App versions below this one get force_update true; null turns the check off. */
    public void setForceUpdate(String version) {
        synchronized (mApi) {
            mApi.mForceVersion = version;
        }
    }

    /** Every call is answered with an empty object (neither success nor error) and changes nothing. */
    public void setEmptyReplies(boolean empty) {
        synchronized (mApi) {
            mApi.mEmptyReplies = empty;
        }
    }

    /** Opens or closes every trivia round (seed: closed). */
    public void setTriviaActive(boolean active) {
        synchronized (mApi) {
            mApi.eachRound(r -> r.addProperty("active", active));
        }
    }

    /** The trivia_round_status of every round: "known" (seed), "unknown" or another value. */
    public void setTriviaStatus(String status) {
        synchronized (mApi) {
            mApi.eachRound(r -> r.addProperty("status", status));
        }
    }

    /** Closes every open challenge but the ones named, unanswered, as the end of the host's session does. */
    public void closeChallengesExcept(int... openIds) {
        synchronized (mApi) {
            mApi.eachChallenge(ch -> {
                if (Arrays.stream(openIds).noneMatch(id -> id == ch.get("id").getAsInt())) {
                    ch.addProperty("status", "completed");
                }
            });
        }
    }

    /** The account's guesses left by medal (seed: fan@example.com gold 1, silver 2, bronze 3). */
    public void setMedals(String email, int gold, int silver, int bronze) {
        synchronized (mApi) {
            JsonObject inventory = mApi.userByEmail(email).getAsJsonObject("inventory");
            inventory.addProperty("gold", gold);
            inventory.addProperty("silver", silver);
            inventory.addProperty("bronze", bronze);
        }
    }

    /** The token a sign up or forgot-password request stored for the account, or null. */
    public String resetTokenFor(String email) {
        synchronized (mApi) {
            JsonObject user = mApi.userByEmail(email);
            return user == null ? null : StandInApi.str(user, "reset_token");
        }
    }

    /** The account's auth token (as a sign in returns it), made on first use. */
    public String tokenFor(String email) {
        synchronized (mApi) {
            return mApi.tokenOf(mApi.userByEmail(email));
        }
    }

    /** Deactivated accounts get error 726 on every authenticated call. */
    public void setDeactivated(String email, boolean deactivated) {
        synchronized (mApi) {
            mApi.userByEmail(email).addProperty("deactivated", deactivated);
        }
    }

    /** Deletes every channel, as before any host made one. */
    public void clearChannels() {
        synchronized (mApi) {
            mApi.clear("channels");
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        System.out.println("Stand-in server on " + start(port).baseUrl());
    }

    static String normalize(String path) {
        return path.replaceAll("/+", "/").replaceAll("^/|/$", "");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = normalize(exchange.getRequestURI().getRawPath());
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = exchange.getRequestBody().readAllBytes();
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : exchange.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(Locale.ROOT), String.join(",", h.getValue()));
            }
            String method = exchange.getRequestMethod();
            mLastRequests.put(path, new Recorded(method, path, query, headers,
                    new String(body, StandardCharsets.UTF_8)));

            if (method.equals("GET") && (path.startsWith("img/") || path.startsWith("uploads/"))) {
                byte[] file;
                synchronized (mApi) {
                    file = path.startsWith("img/") ? PLACEHOLDER_PNG : mApi.mUploads.get(path);
                }
                send(exchange, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
                return;
            }
            StandInApi.Call call = new StandInApi.Call(method, path, parseQuery(query), headers);
            String type = headers.getOrDefault("content-type", "");
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type, call);
            } else if (body.length > 0) {
                try {
                    call.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (RuntimeException notAnObject) {
                    call.json = new JsonObject();
                }
            }
            JsonObject reply;
            synchronized (mApi) {
                reply = mApi.answer(call);
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The app does not encode its query strings, so values are taken raw. */
    private static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query == null) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    /**
     * multipart/form-data: text parts into call.fields, file parts into call.files. The boundary
     * comes from the header, or from the body's first line when the header has none.
     */
    private static void parseMultipart(byte[] body, String contentType, StandInApi.Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1).stripLeading();
        Matcher header = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        String boundary = header.find() ? header.group(1)
                : text.startsWith("--") && text.indexOf("\r\n") > 2 ? text.substring(2, text.indexOf("\r\n")) : null;
        if (boundary == null) return;
        Pattern name = Pattern.compile("\\bname=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        for (String part : text.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            Matcher n = name.matcher(head);
            if (!n.find()) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            Matcher f = fileName.matcher(head);
            if (f.find()) {
                call.files.put(n.group(1), new StandInApi.Upload(f.group(1), bytes));
            } else {
                call.fields.put(n.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }
}
