/*
 * Serves two HTTP APIs from the shared in-memory DataStore: an /app/ API authenticated by a bearer
 * access token that OidcService verifies, and a venue check-in API. For /app/, handleApp first
 * answers an offline store with 503, adds the minimum Android version header, and serves the
 * maintenance status without a token. Otherwise it checks the token and reads the request body
 * before locking the store. It then routes under that lock to handlers that read and change
 * wallets, one-time barcode codes, validation logs, vehicles and feedback. The check-in API
 * exchanges an SMS code for a check-in token, which check-ins then require.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main API (/app/, bearer access token from {@link OidcService}) and the venue check-in API
 * (/covid-venue-checkin/v1/). Answers are computed from the data in {@link DataStore}.
 * Errors of the main API are {"code": ErrorCode name, "message": text}; errors of the check-in
 * API are {"errors": [{"id", "detail", "code"}]}.
 */
final class ApiService {

    /** How long an OTA shown in a barcode stays valid. */
    static final long OTA_LIFETIME_MS = 2 * 60 * 1000;
    static final long SMS_CODE_LIFETIME_MS = 10 * 60 * 1000;
    static final int CHECKIN_TOKEN_LIFETIME_S = 30 * 24 * 60 * 60;

    private final DataStore store;
    private final OidcService oidc;
    private final SecureRandom random = new SecureRandom();

    ApiService(DataStore store, OidcService oidc) {
        this.store = store;
        this.oidc = oidc;
    }

    /** A reply: status and body (null = no body). */
    private static final class Reply {
        final int status;
        final Object body;

        Reply(int status, Object body) {
            this.status = status;
            this.body = body;
        }
    }

    private static Reply ok(Object body) {
        return new Reply(200, body);
    }

    private static Reply noContent() {
        return new Reply(204, null);
    }

    private static Reply fail(int status, String code, String message) {
        return new Reply(status, StubServer.error(code, message));
    }

    private static void send(HttpExchange exchange, Reply reply) throws Exception {
        if (reply.body == null) {
            StubServer.sendEmpty(exchange, reply.status);
        } else {
            StubServer.sendJson(exchange, reply.status, reply.body);
        }
    }

    // =======================================================================================
    // Main API

    void handleApp(HttpExchange exchange, String path) throws Exception {
        String[] seg = path.substring("/app/".length()).split("/");
        String method = exchange.getRequestMethod();
        if (store.isOffline()) {
            send(exchange, fail(503, "ServiceUnavailable", "The server is offline"));
            return;
        }
        synchronized (store) {
            if (store.minAndroidVersion != null) {
                exchange.getResponseHeaders().set("Min-Android-Version", store.minAndroidVersion);
            }
        }

        if (seg.length == 1 && seg[0].equals("maintenance") && method.equals("GET")) {
            JsonObject status = new JsonObject();
            synchronized (store) {
                status.addProperty("maintenance", store.maintenance);
                status.addProperty("description", store.maintenanceDescription);
            }
            StubServer.sendJson(exchange, 200, status);
            return;
        }

        JsonObject claims = oidc.verify(bearer(exchange), "Bearer");
        JsonObject user = claims == null ? null : store.userBySubject(claims.get("sub").getAsString());
        if (user == null) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
            send(exchange, fail(401, "Unauthorized", "Missing, invalid or expired access token"));
            return;
        }
        boolean verified = hasRole(claims, OidcService.VERIFIED_ROLE);

        // Request bodies are read before taking the lock.
        JsonObject json = null;
        Map<String, String> parts = null;
        if (method.equals("POST") || method.equals("PUT") || method.equals("PATCH")) {
            if (seg[0].equals("feedback")) {
                parts = Multipart.parse(exchange);
            } else {
                json = StubServer.readJson(exchange);
            }
        }
        Map<String, String> query = StubServer.query(exchange);

        Reply reply;
        synchronized (store) {
            reply = route(seg, method, user, verified, json, parts, query);
        }
        send(exchange, reply);
    }

    private Reply route(String[] seg, String method, JsonObject user, boolean verified, JsonObject json,
                        Map<String, String> parts, Map<String, String> query) {
        String sub = user.get("sub").getAsString();
        String route = method + " " + seg[0] + (seg.length > 1 ? "/" + (seg[0].equals("registrations") ? seg[1] : "*") : "")
                + (seg.length > 2 ? "/" + seg[2] : "");
        switch (route) {
            case "GET credentials":
                return verified ? listCredentials(sub) : unverified();
            case "POST credentials":
                return verified ? createCredential(sub, json) : unverified();
            case "GET credentials/*":
                return verified ? getCredential(sub, seg[1]) : unverified();
            case "DELETE credentials/*":
                return verified ? deleteCredential(sub, seg[1]) : unverified();
            case "PUT credentials/*/ota":
                return verified ? updateOta(sub, seg[1]) : unverified();
            case "GET credential-types":
                return ok(store.credentialTypes.deepCopy());
            case "POST validations":
                return verified ? validate(user, json) : unverified();
            case "GET validations":
                return verified ? listValidations(sub, query) : unverified();
            case "DELETE validations":
                store.validationLogs.get(sub).clear();
                return noContent();
            case "GET user":
                return ok(userView(user));
            case "PATCH user":
                return updateUser(user, json);
            case "GET vehicles":
                return listAddedVehicles(sub);
            case "POST vehicles":
                return addVehicle(sub, json);
            case "PUT vehicles/*":
                return updateVehicle(sub, seg[1], json);
            case "DELETE vehicles/*":
                return deleteVehicle(sub, seg[1]);
            case "GET registrations/vehicles":
                return verified ? listRegistered(sub, false) : unverified();
            case "GET registrations/boats":
                return verified ? listRegistered(sub, true) : unverified();
            case "GET registrations/search":
                return searchRegistrations(sub, query.get("plate"));
            case "POST feedback":
                return submitFeedback(user, parts);
            default:
                return fail(404, "NotFound", "No such endpoint: " + method + " /app/" + String.join("/", seg));
        }
    }

    private static Reply unverified() {
        return fail(403, "UnverifiedToken", "This account has not been verified");
    }

    // ---------------------------------------------------------------------------------------
    // Credentials

    private Reply listCredentials(String sub) {
        JsonArray list = new JsonArray();
        for (String id : store.wallets.get(sub)) {
            list.add(credentialView(store.credentials.get(id), true));
        }
        return ok(list);
    }

    private Reply getCredential(String sub, String id) {
        if (!store.wallets.get(sub).contains(id)) {
            return fail(404, "CredentialNotFound", "No credential " + id + " in this wallet");
        }
        return ok(credentialView(store.credentials.get(id), true));
    }

    /**
     * Adds the register's credential of the given type that belongs to the user and whose match
     * keys equal the values sent. With only "type" sent (auto-add), any credential of that type
     * belonging to the user matches.
     */
    private Reply createCredential(String sub, JsonObject body) {
        String type = string(body, "type");
        if (type == null) {
            return fail(400, "CredentialNotFound", "No credential type given");
        }
        boolean onlyType = body.size() == 1;
        for (JsonObject record : store.credentials.values()) {
            if (!type.equals(record.get("type").getAsString()) || !sub.equals(string(record, "owner"))) continue;
            if (!onlyType && !matches(record.getAsJsonObject("match"), body)) continue;
            String id = record.get("id").getAsString();
            if (!store.wallets.get(sub).add(id)) {
                return fail(409, "CredentialAlreadyExists", "This credential is already in the wallet");
            }
            return ok(credentialView(record, true));
        }
        return fail(404, "CredentialNotFound", "No matching " + type + " credential was found");
    }

    private static boolean matches(JsonObject match, JsonObject body) {
        for (Map.Entry<String, JsonElement> key : match.entrySet()) {
            String sent = string(body, key.getKey());
            if (sent == null || !sent.trim().equalsIgnoreCase(key.getValue().getAsString())) return false;
        }
        return true;
    }

    private Reply deleteCredential(String sub, String id) {
        if (!store.wallets.get(sub).remove(id)) {
            return fail(404, "CredentialNotFound", "No credential " + id + " in this wallet");
        }
        for (DataStore.Ota ota : store.otas.values()) {
            if (ota.credentialId.equals(id)) ota.credentialRemoved = true;
        }
        return noContent();
    }

    /** A new OTA for an active credential in the wallet; the codes issued before it stay valid for their lifetime. */
    private Reply updateOta(String sub, String id) {
        if (!store.wallets.get(sub).contains(id)) {
            return fail(404, "CredentialNotFound", "No credential " + id + " in this wallet");
        }
        JsonObject record = store.credentials.get(id);
        if (!"active".equals(displayState(record))) {
            return fail(400, "CredentialNotActive", "Only an active credential can be shown for validation");
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ota", issueOta(id));
        return ok(reply);
    }

    /** CredentialDetails of a register record: the record less owner and match keys, with the display state of now. */
    private JsonObject credentialView(JsonObject record, boolean withOta) {
        JsonObject view = record.deepCopy();
        view.remove("owner");
        view.remove("match");
        String display = displayState(record);
        view.addProperty("display", display);
        view.addProperty("active", display.equals("active"));
        view.addProperty("refreshed", true);
        if (!view.has("overview") || view.get("overview").isJsonNull()) view.add("overview", new JsonArray());
        if (!view.has("details") || view.get("details").isJsonNull()) view.add("details", new JsonArray());
        String ota = null;
        if (withOta && display.equals("active")) {
            String id = record.get("id").getAsString();
            String hex = store.currentOta.get(id);
            DataStore.Ota current = hex == null ? null : store.otas.get(hex);
            ota = current != null && !current.used && !current.credentialRemoved && current.expiresAt > System.currentTimeMillis()
                    ? toBase64(hex) : issueOta(id);
        }
        view.addProperty("ota", ota);
        return view;
    }

    /** The seeded state, or "expired" once an active credential's expiry has passed. */
    private static String displayState(JsonObject record) {
        String display = string(record, "display");
        display = display == null ? "active" : display.toLowerCase();
        String expiry = string(record, "expiry");
        if (display.equals("active") && expiry != null && Instant.parse(expiry).isBefore(Instant.now())) {
            return "expired";
        }
        return display;
    }

    /** Issues an OTA: 16 random bytes, shown as Base64 in the barcode and validated as hex. */
    private String issueOta(String credentialId) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String hex = toHex(bytes);
        DataStore.Ota ota = new DataStore.Ota();
        ota.credentialId = credentialId;
        ota.expiresAt = System.currentTimeMillis() + OTA_LIFETIME_MS;
        store.currentOta.put(credentialId, hex);
        store.otas.put(hex, ota);
        return Base64.getEncoder().encodeToString(bytes);
    }

    // ---------------------------------------------------------------------------------------
    // Validations

    /** Checks a scanned OTA (hex); a current one is used up, logged for both users and answered with the holder's credential. */
    private Reply validate(JsonObject validator, JsonObject body) {
        String hex = string(body, "ota");
        DataStore.Ota ota = hex == null ? null : store.otas.get(hex.toLowerCase());
        if (ota == null) {
            return fail(400, "SuspectOTA", "This code was not issued by this service");
        }
        if (ota.used) {
            return fail(400, "UsedOTA", "This code has already been used");
        }
        if (ota.credentialRemoved || ota.expiresAt <= System.currentTimeMillis()) {
            return fail(400, "ExpiredOTA", "This code has expired");
        }
        JsonObject record = store.credentials.get(ota.credentialId);
        String holderSub = string(record, "owner");
        if (!store.wallets.get(holderSub).contains(ota.credentialId)) {
            return fail(404, "CredentialNotFound", "The credential is no longer in its holder's wallet");
        }
        ota.used = true;

        JsonObject holder = store.userBySubject(holderSub);
        String validatorSub = validator.get("sub").getAsString();
        String validatedAt = DataStore.iso(Instant.now());
        String entryId = store.newId("VAL");
        store.validationLogs.get(holderSub).add(0, logEntry(entryId, record, holder, validator, true, validatedAt));
        if (!validatorSub.equals(holderSub)) {
            store.validationLogs.get(validatorSub).add(0, logEntry(entryId, record, holder, validator, false, validatedAt));
        }
        return ok(credentialView(record, false));
    }

    private static JsonObject logEntry(String id, JsonObject record, JsonObject holder, JsonObject validator,
                                       boolean userIsHolder, String validatedAt) {
        JsonObject credential = new JsonObject();
        credential.addProperty("name", string(record, "name"));
        credential.addProperty("displayIcon", string(record, "displayIcon"));
        credential.addProperty("isDeleted", false);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id);
        entry.add("credential", credential);
        entry.add("holder", person(holder));
        entry.add("validator", person(validator));
        entry.addProperty("userIsHolder", userIsHolder);
        entry.addProperty("validatedAt", validatedAt);
        return entry;
    }

    private static JsonObject person(JsonObject user) {
        JsonObject p = new JsonObject();
        p.addProperty("name", string(user, "first_name") + " " + string(user, "last_name"));
        p.addProperty("isDeleted", false);
        return p;
    }

    private Reply listValidations(String sub, Map<String, String> query) {
        int offset = intParam(query, "offset", 0);
        int limit = Math.min(intParam(query, "limit", 50), 100);
        if (offset < 0 || limit < 0) {
            return fail(400, "BadRequest", "offset and limit must not be negative");
        }
        List<JsonObject> log = store.validationLogs.get(sub);
        JsonArray page = new JsonArray();
        for (int i = offset; i < log.size() && i < offset + limit; i++) {
            page.add(log.get(i).deepCopy());
        }
        return ok(page);
    }

    // ---------------------------------------------------------------------------------------
    // User

    private static JsonObject userView(JsonObject user) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"first_name", "last_name", "email", "push_tags", "notificationMethods", "notificationTypes"}) {
            JsonElement value = user.get(key);
            view.add(key, value == null ? JsonNull.INSTANCE : value.deepCopy());
        }
        return view;
    }

    private Reply updateUser(JsonObject user, JsonObject body) {
        for (String key : new String[]{"notificationMethods", "notificationTypes"}) {
            if (body.has(key)) {
                JsonElement value = body.get(key);
                if (!value.isJsonNull() && !value.isJsonArray()) {
                    return fail(400, "BadRequest", key + " must be a list");
                }
                JsonArray distinct = new JsonArray();
                if (value.isJsonArray()) {
                    for (JsonElement e : value.getAsJsonArray()) if (!distinct.contains(e)) distinct.add(e);
                }
                user.add(key, value.isJsonNull() ? JsonNull.INSTANCE : distinct);
            }
        }
        return ok(userView(user));
    }

    // ---------------------------------------------------------------------------------------
    // Vehicles

    private JsonObject vehicleView(JsonObject registered, String id, String nickname, String sub) {
        JsonObject view = registered.deepCopy();
        String owner = string(view, "owner");
        view.remove("owner");
        view.addProperty("id", id);
        view.addProperty("nickname", nickname);
        view.addProperty("mine", sub.equals(owner));
        return view;
    }

    private JsonObject registeredByHash(String hash) {
        for (JsonObject v : store.vehicles) {
            if (v.get("vehicleHash").getAsString().equals(hash)) return v;
        }
        return null;
    }

    private Reply listAddedVehicles(String sub) {
        JsonArray list = new JsonArray();
        for (JsonObject added : store.addedVehicles.get(sub)) {
            list.add(vehicleView(registeredByHash(string(added, "vehicleHash")), string(added, "id"), string(added, "nickname"), sub));
        }
        return ok(list);
    }

    private Reply listRegistered(String sub, boolean boats) {
        JsonArray list = new JsonArray();
        for (JsonObject v : store.vehicles) {
            if (sub.equals(string(v, "owner")) && v.get("boat").getAsBoolean() == boats) {
                list.add(vehicleView(v, string(v, "vehicleHash"), string(v, "plate"), sub));
            }
        }
        return ok(list);
    }

    private Reply searchRegistrations(String sub, String plate) {
        JsonArray list = new JsonArray();
        String wanted = DataStore.normalisePlate(plate);
        for (JsonObject v : store.vehicles) {
            if (!wanted.isEmpty() && DataStore.normalisePlate(string(v, "plate")).equals(wanted)) {
                list.add(vehicleView(v, string(v, "vehicleHash"), string(v, "plate"), sub));
            }
        }
        return ok(list);
    }

    /** Adds a registration by plate and hash (the hash picks one of several vehicles with the plate). */
    private Reply addVehicle(String sub, JsonObject body) {
        String plate = string(body, "plate");
        String hash = string(body, "hash");
        JsonObject registered = null;
        int matches = 0;
        for (JsonObject v : store.vehicles) {
            if (!DataStore.normalisePlate(string(v, "plate")).equals(DataStore.normalisePlate(plate))) continue;
            if (hash == null || hash.equals(string(v, "vehicleHash"))) {
                registered = v;
                matches++;
            }
        }
        if (plate == null || registered == null) {
            return fail(404, "PlateNotFound", "No registration found for this plate");
        }
        if (matches > 1) {
            return fail(400, "PlateNotFound", "Several registrations have this plate: give the hash of one");
        }
        List<JsonObject> added = store.addedVehicles.get(sub);
        for (JsonObject a : added) {
            if (string(a, "vehicleHash").equals(string(registered, "vehicleHash"))) {
                return fail(409, "PlateAlreadyAdded", "This registration has already been added");
            }
        }
        String nickname = string(body, "nickname");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", store.newId("REG"));
        entry.addProperty("plate", string(registered, "plate"));
        entry.addProperty("vehicleHash", string(registered, "vehicleHash"));
        entry.addProperty("nickname", nickname == null || nickname.isBlank() ? string(registered, "plate") : nickname);
        added.add(entry);
        return ok(vehicleView(registered, string(entry, "id"), string(entry, "nickname"), sub));
    }

    /** An added registration by its id, or else by its plate. */
    private JsonObject findAdded(String sub, String key) {
        for (JsonObject a : store.addedVehicles.get(sub)) {
            if (string(a, "id").equals(key)) return a;
        }
        for (JsonObject a : store.addedVehicles.get(sub)) {
            if (DataStore.normalisePlate(string(a, "plate")).equals(DataStore.normalisePlate(key))) return a;
        }
        return null;
    }

    private Reply updateVehicle(String sub, String key, JsonObject body) {
        JsonObject added = findAdded(sub, key);
        if (added == null) {
            return fail(404, "PlateNotFound", "No added registration " + key);
        }
        String nickname = string(body, "nickname");
        added.addProperty("nickname", nickname == null || nickname.isBlank() ? string(added, "plate") : nickname);
        return ok(vehicleView(registeredByHash(string(added, "vehicleHash")), string(added, "id"), string(added, "nickname"), sub));
    }

    private Reply deleteVehicle(String sub, String key) {
        JsonObject added = findAdded(sub, key);
        if (added == null) {
            return fail(404, "PlateNotFound", "No added registration " + key);
        }
        store.addedVehicles.get(sub).remove(added);
        return noContent();
    }

    // ---------------------------------------------------------------------------------------
    // Feedback

    private Reply submitFeedback(JsonObject user, Map<String, String> parts) {
        if (parts == null) {
            return fail(400, "BadRequest", "Expected a multipart/form-data body");
        }
        if (parts.isEmpty()) {
            return fail(400, "BadRequest", "Empty feedback");
        }
        Map<String, String> received = new LinkedHashMap<>(parts);
        received.put("_user", string(user, "email"));
        store.feedback.add(received);
        return noContent();
    }

    // =======================================================================================
    // Venue check-in API

    void handleCheckin(HttpExchange exchange, String path) throws Exception {
        String route = exchange.getRequestMethod() + " " + path.substring("/covid-venue-checkin/v1/".length());
        Reply reply;
        switch (route) {
            case "POST mobile-verification": {
                Map<String, String> form = StubServer.readForm(exchange);
                synchronized (store) {
                    reply = beginVerification(form.get("phoneNumber"));
                }
                break;
            }
            case "POST mobile-verification/complete": {
                Map<String, String> form = StubServer.readForm(exchange);
                synchronized (store) {
                    reply = completeVerification(form.get("phoneNumber"), form.get("verificationCode"));
                }
                break;
            }
            case "POST checkins": {
                JsonObject claims = oidc.verify(bearer(exchange), "Checkin");
                JsonObject body = StubServer.readJson(exchange);
                if (claims == null) {
                    reply = new Reply(403, checkinErrors("forbidden", "The check-in token is missing, invalid or expired", 403));
                } else {
                    synchronized (store) {
                        reply = checkin(claims.get("sub").getAsString(), body);
                    }
                }
                break;
            }
            default:
                reply = new Reply(404, checkinErrors("not_found", "No such endpoint: " + route, 404));
        }
        send(exchange, reply);
    }

    private static JsonObject checkinErrors(String id, String detail, int code) {
        JsonObject error = new JsonObject();
        error.addProperty("id", id);
        error.addProperty("detail", detail);
        error.addProperty("code", code);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        return body;
    }

    private static String normalisePhone(String phone) {
        return phone == null ? "" : phone.replaceAll("[\\s()-]", "");
    }

    /** Sends (records) a six-digit code for the number; a new request replaces the old code. */
    private Reply beginVerification(String phoneNumber) {
        String phone = normalisePhone(phoneNumber);
        if (!phone.matches("\\+?[0-9]{8,15}")) {
            return new Reply(400, checkinErrors("invalid_phone_number", "Please enter a valid mobile number", 1001));
        }
        DataStore.SmsCode code = new DataStore.SmsCode();
        code.code = String.format("%06d", random.nextInt(1_000_000));
        code.expiresAt = System.currentTimeMillis() + SMS_CODE_LIFETIME_MS;
        store.smsCodes.put(phone, code);
        System.out.println("[stubserver] SMS to " + phone + ": your verification code is " + code.code);
        return noContent();
    }

    /** Exchanges the code for a check-in token (sub = the number); five wrong tries void the code. */
    private Reply completeVerification(String phoneNumber, String verificationCode) {
        String phone = normalisePhone(phoneNumber);
        DataStore.SmsCode code = store.smsCodes.get(phone);
        if (code == null) {
            return new Reply(400, checkinErrors("no_code", "No verification code has been sent to this number", 1002));
        }
        if (code.expiresAt <= System.currentTimeMillis()) {
            store.smsCodes.remove(phone);
            return new Reply(400, checkinErrors("code_expired", "The verification code has expired", 1003));
        }
        if (!code.code.equals(verificationCode == null ? "" : verificationCode.trim())) {
            if (++code.attempts >= 5) store.smsCodes.remove(phone);
            return new Reply(400, checkinErrors("code_incorrect", "The verification code is incorrect", 1004));
        }
        store.smsCodes.remove(phone);
        JsonObject reply = new JsonObject();
        reply.addProperty("token", oidc.issueCheckinToken(phone, CHECKIN_TOKEN_LIFETIME_S));
        return ok(reply);
    }

    private Reply checkin(String subject, JsonObject body) {
        for (String key : new String[]{"planId", "firstName", "lastName", "businessName"}) {
            String value = string(body, key);
            if (value == null || value.isBlank()) {
                return new Reply(400, checkinErrors("missing_" + key, key + " is required", 1010));
            }
        }
        JsonObject record = body.deepCopy();
        record.addProperty("subject", subject);
        record.addProperty("receivedAt", DataStore.iso(Instant.now()));
        store.checkins.add(record);
        return noContent();
    }

    // =======================================================================================
    // Helpers

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) return null;
        return header.substring(7).trim();
    }

    private static boolean hasRole(JsonObject claims, String role) {
        JsonObject realmAccess = claims.has("realm_access") ? claims.getAsJsonObject("realm_access") : null;
        if (realmAccess == null || !realmAccess.has("roles")) return false;
        for (JsonElement r : realmAccess.getAsJsonArray("roles")) {
            if (role.equals(r.getAsString())) return true;
        }
        return false;
    }

    static String string(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int intParam(Map<String, String> query, String key, int fallback) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) b.append(String.format("%02x", x));
        return b.toString();
    }

    private static String toBase64(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return Base64.getEncoder().encodeToString(bytes);
    }

    /** A small multipart/form-data reader: part name to text. */
    static final class Multipart {
        static Map<String, String> parse(HttpExchange exchange) throws java.io.IOException {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            byte[] body = StubServer.readBody(exchange);
            if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) return null;
            int b = type.indexOf("boundary=");
            if (b < 0) return null;
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            // ISO-8859-1 maps bytes to chars one to one, so offsets stay byte offsets.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            Map<String, String> parts = new LinkedHashMap<>();
            List<String> chunks = new ArrayList<>(List.of(text.split("--" + java.util.regex.Pattern.quote(boundary))));
            for (Iterator<String> it = chunks.iterator(); it.hasNext(); ) {
                String chunk = it.next();
                int headerEnd = chunk.indexOf("\r\n\r\n");
                if (headerEnd < 0) continue;
                String headers = chunk.substring(0, headerEnd);
                String content = chunk.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (m.find()) {
                    parts.put(m.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
            return parts;
        }
    }
}
