/*
 * Holds the server's whole state in memory. The constructor reads a JSON seed from the class path
 * and replaces each credential's and vehicle's owner username with that user's sub. It turns
 * relative expiry text into instants: "+30d" becomes now plus 30 days, truncated to seconds. It
 * builds each user's wallet set and plate registrations from the seed's wallet and addedVehicles
 * lists, then strips those lists from the stored user. Users keep the seed's order, so defaultUser
 * is always the first seeded user. vehicleByPlate and newId take no lock of their own.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's data, in memory: loaded from the seed file at start and changed by requests. Every
 * access is made while holding this object's lock.
 */
final class DataStore {

    /** Users as in the seed (sub, username, email, first_name, last_name, verified, push_tags, notification sets). */
    final List<JsonObject> users = new ArrayList<>();
    final JsonArray credentialTypes;
    /** Credential records of the register (CredentialDetails fields plus owner sub and match keys), by id. */
    final Map<String, JsonObject> credentials = new LinkedHashMap<>();
    /** Registered vehicles and boats (Vehicle fields plus owner sub). */
    final List<JsonObject> vehicles = new ArrayList<>();

    /** Per user sub: ids of the credentials in the wallet. */
    final Map<String, Set<String>> wallets = new HashMap<>();
    /** Per user sub: registrations added by plate (id, plate, vehicleHash, nickname). */
    final Map<String, List<JsonObject>> addedVehicles = new HashMap<>();
    /** Per user sub: access-history entries, newest first. */
    final Map<String, List<JsonObject>> validationLogs = new HashMap<>();

    /** One-time codes by the hex of their bytes. */
    final Map<String, Ota> otas = new HashMap<>();
    /** The newest OTA (hex) per credential id, handed out with the credential. */
    final Map<String, String> currentOta = new HashMap<>();

    /** SMS codes per phone number. */
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final List<JsonObject> checkins = new ArrayList<>();
    final List<Map<String, String>> feedback = new ArrayList<>();

    boolean maintenance;
    String maintenanceDescription = "";
    String minAndroidVersion;
    boolean offline;
    int nextId = 1;

    static final class Ota {
        String credentialId;
        long expiresAt;
        boolean used;
        boolean credentialRemoved;
    }

    static final class SmsCode {
        String code;
        long expiresAt;
        int attempts;
    }

    DataStore(String seedResource) throws IOException {
        JsonObject seed;
        try (InputStream in = DataStore.class.getClassLoader().getResourceAsStream(seedResource)) {
            if (in == null) throw new IOException("Seed data not found on the class path: " + seedResource);
            seed = StubServer.GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        }

        Map<String, String> subByUsername = new HashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            subByUsername.put(user.get("username").getAsString(), user.get("sub").getAsString());
        }
        credentialTypes = seed.getAsJsonArray("credentialTypes");
        for (JsonElement e : seed.getAsJsonArray("credentials")) {
            JsonObject c = resolveDates(e.getAsJsonObject());
            c.addProperty("owner", subByUsername.get(c.get("owner").getAsString()));
            credentials.put(c.get("id").getAsString(), c);
        }
        for (JsonElement e : seed.getAsJsonArray("vehicles")) {
            JsonObject v = resolveDates(e.getAsJsonObject());
            JsonElement owner = v.get("owner");
            v.addProperty("owner", owner == null || owner.isJsonNull() ? null : subByUsername.get(owner.getAsString()));
            vehicles.add(v);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject().deepCopy();
            String sub = user.get("sub").getAsString();
            Set<String> wallet = new LinkedHashSet<>();
            for (JsonElement id : user.remove("wallet").getAsJsonArray()) wallet.add(id.getAsString());
            wallets.put(sub, wallet);
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement a : user.remove("addedVehicles").getAsJsonArray()) {
                JsonObject ref = a.getAsJsonObject();
                JsonObject registered = vehicleByPlate(ref.get("plate").getAsString());
                JsonObject entry = new JsonObject();
                entry.addProperty("id", newId("REG"));
                entry.addProperty("plate", registered.get("plate").getAsString());
                entry.addProperty("vehicleHash", registered.get("vehicleHash").getAsString());
                entry.addProperty("nickname", ref.has("nickname") ? ref.get("nickname").getAsString() : registered.get("plate").getAsString());
                added.add(entry);
            }
            addedVehicles.put(sub, added);
            validationLogs.put(sub, new ArrayList<>());
            users.add(user);
        }
    }

    /** Replaces "+Nd"/"-Nd" in expiry with an ISO-8601 instant N days from now. */
    private static JsonObject resolveDates(JsonObject o) {
        JsonElement expiry = o.get("expiry");
        if (expiry != null && !expiry.isJsonNull()) {
            String text = expiry.getAsString();
            if (text.matches("[+-][0-9]+d")) {
                long days = Long.parseLong(text.substring(0, text.length() - 1).replace("+", ""));
                o.addProperty("expiry", iso(Instant.now().truncatedTo(ChronoUnit.SECONDS).plus(days, ChronoUnit.DAYS)));
            }
        }
        return o;
    }

    static String iso(Instant instant) {
        return instant.truncatedTo(ChronoUnit.SECONDS).toString();
    }

    String newId(String prefix) {
        return prefix + "-" + (nextId++);
    }

    // ---------------------------------------------------------------------------------------
    // Look-ups

    synchronized JsonObject defaultUser() {
        return users.get(0);
    }

    /** By username or email (ignoring case). */
    synchronized JsonObject findUser(String name) {
        for (JsonObject u : users) {
            if (u.get("username").getAsString().equalsIgnoreCase(name) || name.equalsIgnoreCase(ApiService.string(u, "email"))) {
                return u;
            }
        }
        return null;
    }

    synchronized JsonObject userBySubject(String sub) {
        for (JsonObject u : users) {
            if (u.get("sub").getAsString().equals(sub)) return u;
        }
        return null;
    }

    /** The first registered vehicle with the plate (ignoring case and spaces), or null. */
    JsonObject vehicleByPlate(String plate) {
        String wanted = normalisePlate(plate);
        for (JsonObject v : vehicles) {
            if (normalisePlate(v.get("plate").getAsString()).equals(wanted)) return v;
        }
        return null;
    }

    static String normalisePlate(String plate) {
        return plate == null ? "" : plate.replaceAll("\\s+", "").toUpperCase();
    }

    // ---------------------------------------------------------------------------------------
    // Test controls

    synchronized String smsCode(String phoneNumber) {
        SmsCode code = smsCodes.get(phoneNumber);
        return code == null ? null : code.code;
    }

    synchronized void setMaintenance(boolean inProgress, String description) {
        maintenance = inProgress;
        maintenanceDescription = description;
    }

    synchronized void setMinAndroidVersion(String version) {
        minAndroidVersion = version;
    }

    synchronized void setOffline(boolean offline) {
        this.offline = offline;
    }

    synchronized boolean isOffline() {
        return offline;
    }

    synchronized List<Map<String, String>> feedback() {
        return new ArrayList<>(feedback);
    }

    synchronized List<JsonObject> checkins() {
        List<JsonObject> copy = new ArrayList<>();
        for (JsonObject c : checkins) copy.add(c.deepCopy());
        return copy;
    }
}
