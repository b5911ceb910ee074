/*
 * Stand-in for Branch's link server (the deep-link SDK's API), for tests and the start command.
 * The SDK talks HTTPS only (it ignores a plain http API URL and opens HttpsURLConnections), so this is
 * a JDK HttpsServer with a self-signed certificate for 127.0.0.1, made by the JDK's keytool on start.
 * It keeps the links made with link(...) and answers the SDK's session requests (POST v1/install and
 * v1/open) with the data of the link the request names (link_identifier, the link's link_click_id),
 * plus "+clicked_branch_link"; a request that names no known link gets "+clicked_branch_link": false.
 */
package com.zallanor.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class BranchStandIn {

    private static final char[] PASSWORD = "standin".toCharArray();
    private static BranchStandIn sInstance;

    private final HttpsServer mServer;
    private final KeyStore mKeys;
    private final String mBase;
    private final Map<String, JsonObject> mLinks = new ConcurrentHashMap<>();

    private BranchStandIn(int port) throws IOException, GeneralSecurityException, InterruptedException {
        mKeys = makeKeys();
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(mKeys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        mServer = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        mServer.createContext("/", this::handle);
        mServer.start();
        mBase = "https://127.0.0.1:" + port + "/";
    }

    /** Starts the server on the port, or returns the one already running. */
    public static synchronized BranchStandIn start(int port) {
        if (sInstance == null) {
            try {
                sInstance = new BranchStandIn(port);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (GeneralSecurityException | InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    /** Forgets every link. */
    public void reset() {
        mLinks.clear();
    }

    /** Makes a link holding the data; opening the returned URL in the app starts a session with it. */
    public String link(JsonObject data) {
        String id = UUID.randomUUID().toString().replace("-", "");
        mLinks.put(id, data.deepCopy());
        return mBase + "l/" + id + "?link_click_id=" + id;
    }

    /** A socket factory that trusts this server's certificate, for the client side. */
    public SSLSocketFactory clientSocketFactory() {
        try {
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            trusted.setCertificateEntry("branch-standin", mKeys.getCertificate("branch-standin"));
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);
            return tls.getSocketFactory();
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18443;
        System.out.println("Branch stand-in on " + start(port).mBase);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = StandInServer.normalize(exchange.getRequestURI().getPath());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.equals("v1/install") || path.equals("v1/open")) {
                send(exchange, 200, session(JsonParser.parseString(body).getAsJsonObject(), path.equals("v1/install")));
            } else if (path.equals("v1/close")) {
                send(exchange, 200, new JsonObject());
            } else {
                JsonObject error = new JsonObject();
                error.addProperty("message", "Not found: " + path);
                send(exchange, 404, error);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject session(JsonObject request, boolean install) {
        String id = request.has("link_identifier") ? request.get("link_identifier").getAsString() : null;
        JsonObject link = id == null ? null : mLinks.get(id);
        JsonObject data = link == null ? new JsonObject() : link.deepCopy();
        data.addProperty("+clicked_branch_link", link != null);
        data.addProperty("+is_first_session", install);
        JsonObject reply = new JsonObject();
        reply.addProperty("session_id", UUID.randomUUID().toString());
        reply.addProperty("randomized_bundle_token", request.has("randomized_bundle_token")
                ? request.get("randomized_bundle_token").getAsString() : UUID.randomUUID().toString());
        reply.addProperty("randomized_device_token", UUID.randomUUID().toString());
        reply.addProperty("link", mBase + "l/" + (link == null ? "none" : id));
        reply.addProperty("data", data.toString());
        return reply;
    }

    private static void send(HttpExchange exchange, int status, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A key pair and self-signed certificate for 127.0.0.1 and localhost, made by keytool. */
    private static KeyStore makeKeys() throws IOException, GeneralSecurityException, InterruptedException {
        File file = File.createTempFile("branch-standin", ".p12");
        file.delete();
        file.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "branch-standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "3650", "-dname", "CN=127.0.0.1",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost", "-storetype", "PKCS12", "-keystore", file.getPath(),
                "-storepass", new String(PASSWORD), "-keypass", new String(PASSWORD))
                .redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) throw new IOException("keytool failed: " + output);
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keys.load(in, PASSWORD);
        }
        return keys;
    }
}
