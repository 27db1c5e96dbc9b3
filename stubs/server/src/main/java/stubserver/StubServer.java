/*
 * Starts two loopback listeners, one plain and one TLS, that share one thread pool, one DataStore
 * and one OidcService. /auth/ goes to the sign-in handler; /app/ and the check-in prefix go to
 * ApiService. Every handler runs inside guarded, which turns an exception into a 500 JSON error
 * and always closes the exchange. The key store, trust store and both SSLContexts are static and
 * built only on the first start, so every instance in the JVM serves that first certificate. The
 * issuer is always the HTTPS address, even for requests that arrive over plain HTTP.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Replacement for the app's servers, on loopback: the main API (/app/), the venue check-in API
 * (/covid-venue-checkin/v1/), the maintenance-status document (/app/maintenance) and an OpenID
 * Connect sign-in server (/auth/). Every path is served over plain HTTP and over HTTPS; the HTTPS
 * certificate is self-signed and made at start (see {@link #getTrustStorePath()}).
 *
 * <pre>
 *   StubServer server = StubServer.start(0, 0);   // 0 = any free port
 *   server.getApiBaseUrl();                        // http://127.0.0.1:PORT/app/
 *   server.getOpenIdConfigurationUrl();            // https://127.0.0.1:PORT/auth/.well-known/...
 *   server.stop();
 * </pre>
 */
public final class StubServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static final String STORE_PASSWORD = "changeit";

    private final HttpServer http;
    private final HttpsServer https;
    private final ExecutorService executor;
    /** Made once per JVM (keytool is slow to start) and shared by every server of the JVM. */
    private static File keyStoreFile;
    private static File trustStoreFile;
    private static SSLContext serverSslContext;
    private static SSLContext clientSslContext;

    private final DataStore store;
    private final OidcService oidc;

    private StubServer(int httpPort, int httpsPort, String seedResource) throws Exception {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });

        SSLContext serverSsl = certificate(loopback.getHostAddress());

        http = HttpServer.create(new InetSocketAddress(loopback, httpPort), 0);
        https = HttpsServer.create(new InetSocketAddress(loopback, httpsPort), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverSsl));

        store = new DataStore(seedResource);
        oidc = new OidcService(this, store);
        ApiService api = new ApiService(store, oidc);

        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/auth/", guarded(oidc::handle));
            server.createContext("/app/", guarded(api::handleApp));
            server.createContext("/covid-venue-checkin/v1/", guarded(api::handleCheckin));
            server.setExecutor(executor);
        }
        http.start();
        https.start();
    }

    /** Starts on the given ports (0 = a free port) with the seed data in stubserver/seed.json. */
    public static StubServer start(int httpPort, int httpsPort) throws Exception {
        return new StubServer(httpPort, httpsPort, "stubserver/seed.json");
    }

    /** Starts on free ports. */
    public static StubServer start() throws Exception {
        return start(0, 0);
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------------------------------
    // Addresses

    /** http://127.0.0.1:PORT/ */
    public String getBaseUrl() {
        return "http://" + host() + ":" + http.getAddress().getPort() + "/";
    }

    /** https://127.0.0.1:PORT/ */
    public String getHttpsBaseUrl() {
        return "https://" + host() + ":" + https.getAddress().getPort() + "/";
    }

    /** Stands for AppConstants.API_BASE_URL. */
    public String getApiBaseUrl() {
        return getBaseUrl() + "app/";
    }

    /** Stands for AppConstants.COVID_VENUE_CHECKIN_URL. */
    public String getCheckinBaseUrl() {
        return getBaseUrl() + "covid-venue-checkin/v1/";
    }

    /** The maintenance-status document (MaintenanceChecker reads API base + "maintenance"). */
    public String getMaintenanceUrl() {
        return getApiBaseUrl() + "maintenance";
    }

    /** Stands for AppConstants.OPENID_CONFIGURATION_URL (HTTPS only, as AppAuth requires). */
    public String getOpenIdConfigurationUrl() {
        return getHttpsBaseUrl() + "auth/.well-known/openid-configuration";
    }

    /** The issuer named in the discovery document and the tokens. */
    public String getIssuer() {
        return getHttpsBaseUrl() + "auth";
    }

    // ---------------------------------------------------------------------------------------
    // Trust

    /** A PKCS12 trust store holding only the server's certificate (for javax.net.ssl.trustStore). */
    public String getTrustStorePath() {
        return trustStoreFile.getAbsolutePath();
    }

    public String getTrustStorePassword() {
        return STORE_PASSWORD;
    }

    /** A client SSLContext that trusts the server's certificate. */
    public SSLContext getClientSslContext() {
        return clientSslContext;
    }

    // ---------------------------------------------------------------------------------------
    // Test controls

    /** Signs the user in without the browser step: a fresh access token (username or email). */
    public String issueAccessToken(String user) {
        return oidc.issueAccessToken(store.findUser(user));
    }

    /** Revokes every refresh token of the user, so the next refresh is refused. */
    public void revokeRefreshTokens(String user) {
        oidc.revokeRefreshTokens(store.findUser(user));
    }

    /** Whether the refresh token would still be accepted (it is single use, and ended by end-session). */
    public boolean isRefreshTokenActive(String refreshToken) {
        return oidc.isRefreshTokenActive(refreshToken);
    }

    /** Lifetime of access tokens issued from now on. */
    public void setAccessTokenLifetimeSeconds(int seconds) {
        oidc.setAccessTokenLifetimeSeconds(seconds);
    }

    /** The last SMS code sent to the phone number, or null. */
    public String getSmsCode(String phoneNumber) {
        return store.smsCode(phoneNumber);
    }

    public void setMaintenance(boolean inProgress, String description) {
        store.setMaintenance(inProgress, description);
    }

    /** When set, 2xx API replies carry a Min-Android-Version header with this value. */
    public void setMinAndroidVersion(String version) {
        store.setMinAndroidVersion(version);
    }

    /** While on, every main API call (/app/, the maintenance document too) answers 503, as a server that is down. */
    public void setOffline(boolean offline) {
        store.setOffline(offline);
    }

    /** While on, every sign-in call (/auth/, the OpenID configuration too) answers 503, as a server that is down. */
    public void setSignInOffline(boolean offline) {
        oidc.setOffline(offline);
    }

    /** Feedback received, oldest first: each is part name to text. */
    public java.util.List<Map<String, String>> getFeedback() {
        return store.feedback();
    }

    /** Check-ins received, oldest first, as JSON with the phone number under "subject". */
    public java.util.List<JsonObject> getCheckins() {
        return store.checkins();
    }

    // ---------------------------------------------------------------------------------------
    // HTTP helpers shared by the services

    private String host() {
        return http.getAddress().getAddress().getHostAddress();
    }

    interface Handler {
        void handle(HttpExchange exchange, String path) throws Exception;
    }

    private HttpHandler guarded(Handler handler) {
        return exchange -> {
            try {
                handler.handle(exchange, exchange.getRequestURI().getPath());
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    sendJson(exchange, 500, error("ServerError", String.valueOf(e)));
                } catch (IOException ignored) {
                    // response already started
                }
            } finally {
                exchange.close();
            }
        };
    }

    static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void sendEmpty(HttpExchange exchange, int status) throws IOException {
        exchange.sendResponseHeaders(status, -1);
    }

    static void redirect(HttpExchange exchange, String location) throws IOException {
        exchange.getResponseHeaders().set("Location", location);
        exchange.sendResponseHeaders(302, -1);
    }

    static byte[] readBody(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    static JsonObject readJson(HttpExchange exchange) throws IOException {
        String text = new String(readBody(exchange), StandardCharsets.UTF_8);
        JsonObject o = text.isBlank() ? null : GSON.fromJson(text, JsonObject.class);
        return o == null ? new JsonObject() : o;
    }

    /** Form fields of an x-www-form-urlencoded body. */
    static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        return parseQuery(new String(readBody(exchange), StandardCharsets.UTF_8));
    }

    static Map<String, String> query(HttpExchange exchange) {
        return parseQuery(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------
    // Certificate

    private static synchronized SSLContext certificate(String ip) throws Exception {
        if (serverSslContext == null) {
            keyStoreFile = File.createTempFile("stubserver-key", ".p12");
            trustStoreFile = File.createTempFile("stubserver-trust", ".p12");
            keyStoreFile.deleteOnExit();
            trustStoreFile.deleteOnExit();
            serverSslContext = makeCertificate(ip);
            clientSslContext = makeClientContext();
        }
        return serverSslContext;
    }

    /** Makes a self-signed key pair with the JDK's keytool and builds the server's SSLContext. */
    private static SSLContext makeCertificate(String ip) throws Exception {
        keyStoreFile.delete();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "stubserver", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=localhost, O=stubserver",
                "-ext", "SAN=ip:" + ip + ",dns:localhost",
                "-keystore", keyStoreFile.getAbsolutePath(), "-storetype", "PKCS12",
                "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                .redirectErrorStream(true).start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) {
            throw new IOException("keytool failed: " + output);
        }

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        Certificate certificate = keyStore.getCertificate("stubserver");

        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        trustStore.load(null, null);
        trustStore.setCertificateEntry("stubserver", certificate);
        try (OutputStream out = new FileOutputStream(trustStoreFile)) {
            trustStore.store(out, STORE_PASSWORD.toCharArray());
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private static SSLContext makeClientContext() throws Exception {
        KeyStore trustStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(trustStoreFile.toPath())) {
            trustStore.load(in, STORE_PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, tmf.getTrustManagers(), null);
        return context;
    }

    // ---------------------------------------------------------------------------------------

    /**
     * Starts the server alone. Arguments: [httpPort [httpsPort]], else the system properties
     * stubserver.httpPort / stubserver.httpsPort, else 0 (free ports).
     */
    public static void main(String[] args) throws Exception {
        int httpPort = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stubserver.httpPort", "0"));
        int httpsPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("stubserver.httpsPort", "0"));
        StubServer server = start(httpPort, httpsPort);
        System.out.println("API base:          " + server.getApiBaseUrl());
        System.out.println("Check-in base:     " + server.getCheckinBaseUrl());
        System.out.println("Maintenance:       " + server.getMaintenanceUrl());
        System.out.println("OpenID discovery:  " + server.getOpenIdConfigurationUrl());
        System.out.println("HTTPS base:        " + server.getHttpsBaseUrl());
        System.out.println("Trust store:       " + server.getTrustStorePath() + " (password " + server.getTrustStorePassword() + ")");
        System.out.println("Press Ctrl-C to stop.");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        Thread.currentThread().join();
    }
}
