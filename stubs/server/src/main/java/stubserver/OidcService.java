/*
 * Issues and checks tokens. The authorize endpoint stores a Grant under a random code and
 * redirects at once. The token endpoint trades that code for tokens only once, within five
 * minutes, with the same redirect_uri and a matching PKCE verifier; it also accepts a live refresh
 * token. Every token reply stores a new refresh token mapped to the user's sub. Access, ID and
 * check-in tokens all go through sign. verify recomputes the same HMAC with this instance's random
 * key, so a token from another instance or an earlier run is refused.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands for the OpenID Connect (Keycloak) sign-in server: discovery document, authorize endpoint
 * (signs a seeded user in without a password), token endpoint (authorization_code with PKCE,
 * refresh_token), end-session, and an empty key set. Tokens are HS256 JWTs signed with a key made
 * at start; the API checks them with {@link #verify(String, String)}.
 */
final class OidcService {

    static final String CLIENT_ID = "DigitalPass";
    static final String VERIFIED_ROLE = "EZYREG_VERIFIED";
    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private final StubServer server;
    private final DataStore store;
    private final SecureRandom random = new SecureRandom();
    private final byte[] signingKey = new byte[32];
    private volatile int accessTokenLifetimeSeconds = 300;

    /** Pending authorization codes. */
    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    /** Live refresh tokens (a refresh token is used once: each refresh replaces it). */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    private static final class Grant {
        String subject;
        String redirectUri;
        String codeChallenge;
        String codeChallengeMethod;
        String scope;
        String nonce;
        long expiresAt;
    }

    private volatile boolean offline;

    OidcService(StubServer server, DataStore store) {
        this.server = server;
        this.store = store;
        random.nextBytes(signingKey);
    }

    void setAccessTokenLifetimeSeconds(int seconds) {
        accessTokenLifetimeSeconds = seconds;
    }

    void setOffline(boolean offline) {
        this.offline = offline;
    }

    void handle(HttpExchange exchange, String path) throws Exception {
        String method = exchange.getRequestMethod();
        if (offline) {
            StubServer.sendJson(exchange, 503, oauthError("temporarily_unavailable", "The sign-in server is offline"));
            return;
        }
        switch (path) {
            case "/auth/.well-known/openid-configuration":
                StubServer.sendJson(exchange, 200, discovery());
                return;
            case "/auth/protocol/openid-connect/auth":
                authorize(exchange);
                return;
            case "/auth/protocol/openid-connect/token":
                if (!method.equals("POST")) break;
                token(exchange);
                return;
            case "/auth/protocol/openid-connect/logout":
                endSession(exchange);
                return;
            case "/auth/protocol/openid-connect/certs":
                JsonObject keys = new JsonObject();
                keys.add("keys", new JsonArray());
                StubServer.sendJson(exchange, 200, keys);
                return;
            default:
        }
        StubServer.sendJson(exchange, 404, oauthError("invalid_request", "No such endpoint"));
    }

    private JsonObject discovery() {
        String base = server.getIssuer() + "/protocol/openid-connect/";
        JsonObject doc = new JsonObject();
        doc.addProperty("issuer", server.getIssuer());
        doc.addProperty("authorization_endpoint", base + "auth");
        doc.addProperty("token_endpoint", base + "token");
        doc.addProperty("end_session_endpoint", base + "logout");
        doc.addProperty("jwks_uri", base + "certs");
        doc.add("response_types_supported", array("code"));
        doc.add("subject_types_supported", array("public"));
        // Keycloak signs with RS256 by default and publishes the matching public keys at jwks_uri.
        // Here the HS256 key never leaves the process, so only verify can check a signature.
        doc.add("id_token_signing_alg_values_supported", array("HS256"));
        doc.add("grant_types_supported", array("authorization_code", "refresh_token"));
        doc.add("code_challenge_methods_supported", array("plain", "S256"));
        doc.add("scopes_supported", array("openid", "offline_access", "email", "profile"));
        return doc;
    }

    /**
     * Signs in the user named by login_hint (or "user"): username or email; the verified user by
     * default. Redirects to redirect_uri with code and state, or with an error.
     */
    private void authorize(HttpExchange exchange) throws Exception {
        Map<String, String> q = StubServer.query(exchange);
        String redirectUri = q.get("redirect_uri");
        if (!CLIENT_ID.equals(q.get("client_id")) || redirectUri == null || redirectUri.isEmpty()) {
            StubServer.sendJson(exchange, 400, oauthError("invalid_request", "Unknown client or redirect_uri"));
            return;
        }
        String state = q.get("state");
        String sep = redirectUri.contains("?") ? "&" : "?";
        String stateParam = state == null ? "" : "&state=" + StubServer.encode(state);

        if (!"code".equals(q.get("response_type"))) {
            StubServer.redirect(exchange, redirectUri + sep + "error=unsupported_response_type" + stateParam);
            return;
        }
        String hint = q.containsKey("login_hint") ? q.get("login_hint") : q.get("user");
        JsonObject user = hint == null || hint.isEmpty() ? store.defaultUser() : store.findUser(hint);
        if (user == null) {
            StubServer.redirect(exchange, redirectUri + sep + "error=access_denied" + stateParam);
            return;
        }

        Grant grant = new Grant();
        grant.subject = user.get("sub").getAsString();
        grant.redirectUri = redirectUri;
        grant.codeChallenge = q.get("code_challenge");
        grant.codeChallengeMethod = q.getOrDefault("code_challenge_method", "plain");
        grant.scope = q.getOrDefault("scope", "");
        grant.nonce = q.get("nonce");
        grant.expiresAt = System.currentTimeMillis() + CODE_LIFETIME_MS;
        String code = randomToken();
        codes.put(code, grant);
        StubServer.redirect(exchange, redirectUri + sep + "code=" + StubServer.encode(code) + stateParam);
    }

    private void token(HttpExchange exchange) throws Exception {
        Map<String, String> form = StubServer.readForm(exchange);
        String grantType = form.getOrDefault("grant_type", "");
        if (!CLIENT_ID.equals(form.get("client_id"))) {
            StubServer.sendJson(exchange, 401, oauthError("invalid_client", "Unknown client"));
            return;
        }
        if (grantType.equals("authorization_code")) {
            Grant grant = codes.remove(form.getOrDefault("code", ""));
            if (grant == null || grant.expiresAt < System.currentTimeMillis()) {
                StubServer.sendJson(exchange, 400, oauthError("invalid_grant", "Code not valid"));
                return;
            }
            if (!grant.redirectUri.equals(form.get("redirect_uri"))) {
                StubServer.sendJson(exchange, 400, oauthError("invalid_grant", "redirect_uri does not match"));
                return;
            }
            if (grant.codeChallenge != null && !pkceMatches(grant, form.get("code_verifier"))) {
                StubServer.sendJson(exchange, 400, oauthError("invalid_grant", "PKCE verification failed"));
                return;
            }
            JsonObject user = store.userBySubject(grant.subject);
            StubServer.sendJson(exchange, 200, tokenResponse(user, grant.scope, grant.nonce));
        } else if (grantType.equals("refresh_token")) {
            String subject = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            JsonObject user = subject == null ? null : store.userBySubject(subject);
            if (user == null) {
                StubServer.sendJson(exchange, 400, oauthError("invalid_grant", "Token is not active"));
                return;
            }
            // Whatever was granted at sign-in, a refresh here always reports scope
            // "offline_access" and carries no id_token. Keycloak keeps the scope granted at
            // sign-in and, when that included openid, returns a fresh ID token on refresh.
            StubServer.sendJson(exchange, 200, tokenResponse(user, "offline_access", null));
        } else {
            StubServer.sendJson(exchange, 400, oauthError("unsupported_grant_type", grantType));
        }
    }

    /** Ends the session of the refresh token given (form field), if any. Always answers 204. */
    private void endSession(HttpExchange exchange) throws Exception {
        Map<String, String> params = StubServer.query(exchange);
        if (exchange.getRequestMethod().equals("POST")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(StubServer.readForm(exchange));
            }
        }
        String refresh = params.get("refresh_token");
        if (refresh != null) {
            refreshTokens.remove(refresh);
        }
        String after = params.get("post_logout_redirect_uri");
        if (after != null) {
            StubServer.redirect(exchange, after);
        } else {
            StubServer.sendEmpty(exchange, 204);
        }
    }

    private JsonObject tokenResponse(JsonObject user, String scope, String nonce) {
        String refresh = randomToken();
        refreshTokens.put(refresh, user.get("sub").getAsString());

        JsonObject reply = new JsonObject();
        reply.addProperty("access_token", issueAccessToken(user));
        reply.addProperty("token_type", "Bearer");
        reply.addProperty("expires_in", accessTokenLifetimeSeconds);
        reply.addProperty("refresh_token", refresh);
        reply.addProperty("scope", scope);
        if (scope != null && scope.contains("openid")) {
            JsonObject claims = userClaims(user, "ID");
            if (nonce != null) claims.addProperty("nonce", nonce);
            reply.addProperty("id_token", sign(claims));
        }
        return reply;
    }

    String issueAccessToken(JsonObject user) {
        if (user == null) throw new IllegalArgumentException("No such user");
        JsonObject claims = userClaims(user, "Bearer");
        JsonObject realmAccess = new JsonObject();
        JsonArray roles = array("offline_access");
        if (user.get("verified").getAsBoolean()) {
            roles.add(VERIFIED_ROLE);
        }
        realmAccess.add("roles", roles);
        claims.add("realm_access", realmAccess);
        return sign(claims);
    }

    /** A check-in token for a verified phone number (sub = the number). */
    String issueCheckinToken(String phoneNumber, int lifetimeSeconds) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", server.getIssuer() + "/checkin");
        claims.addProperty("sub", phoneNumber);
        claims.addProperty("typ", "Checkin");
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + lifetimeSeconds);
        claims.addProperty("jti", randomToken());
        return sign(claims);
    }

    boolean isRefreshTokenActive(String refreshToken) {
        return refreshTokens.containsKey(refreshToken);
    }

    void revokeRefreshTokens(JsonObject user) {
        if (user == null) return;
        String subject = user.get("sub").getAsString();
        refreshTokens.values().removeIf(subject::equals);
    }

    private JsonObject userClaims(JsonObject user, String type) {
        long now = System.currentTimeMillis() / 1000;
        String given = user.get("first_name").getAsString();
        String family = user.get("last_name").getAsString();
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", server.getIssuer());
        claims.addProperty("aud", CLIENT_ID);
        claims.addProperty("azp", CLIENT_ID);
        claims.addProperty("typ", type);
        claims.addProperty("sub", user.get("sub").getAsString());
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + accessTokenLifetimeSeconds);
        claims.addProperty("jti", randomToken());
        if (user.has("email")) {
            claims.addProperty("email", user.get("email").getAsString());
            claims.addProperty("email_verified", true);
        }
        claims.addProperty("name", given + " " + family);
        claims.addProperty("given_name", given);
        claims.addProperty("family_name", family);
        claims.addProperty("preferred_username", user.get("username").getAsString());
        return claims;
    }

    /**
     * Checks signature, expiry and token type ("Bearer" or "Checkin"); returns the claims, or null
     * when the token is not acceptable.
     */
    JsonObject verify(String token, String type) {
        if (token == null) return null;
        String[] parts = token.split("\\.");
        if (parts.length != 3) return null;
        String expected = hmac(parts[0] + "." + parts[1]);
        if (!MessageDigest.isEqual(expected.getBytes(StandardCharsets.US_ASCII), parts[2].getBytes(StandardCharsets.US_ASCII))) {
            return null;
        }
        JsonObject claims;
        try {
            claims = StubServer.GSON.fromJson(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8), JsonObject.class);
        } catch (RuntimeException e) {
            return null;
        }
        if (!claims.has("exp") || claims.get("exp").getAsLong() * 1000 <= System.currentTimeMillis()) return null;
        if (!claims.has("typ") || !type.equals(claims.get("typ").getAsString())) return null;
        return claims;
    }

    private String sign(JsonObject claims) {
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = b64(StubServer.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + "." + hmac(header + "." + payload);
    }

    private String hmac(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(signingKey, "HmacSHA256"));
            return b64(mac.doFinal(data.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean pkceMatches(Grant grant, String verifier) throws Exception {
        if (verifier == null) return false;
        if ("S256".equals(grant.codeChallengeMethod)) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return b64(digest).equals(grant.codeChallenge);
        }
        return verifier.equals(grant.codeChallenge);
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return b64(bytes);
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    static JsonArray array(String... values) {
        JsonArray a = new JsonArray();
        for (String v : values) a.add(v);
        return a;
    }
}
