package au.gov.sa.my.authentication;

import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.regex.Pattern;

/**
 * JWT utilities
 */
public class JwtUtils {

    /**
     * Extracts contents of a JWT token's payload
     *
     * @param token valid JWT token string
     * @return JSON object of contents of payload section
     */
    public static JsonObject parsePayload(String token) {
        // Splitting on a literal dot gives header, payload and signature, and index 1 is the
        // payload. A token with no dot throws ArrayIndexOutOfBoundsException.
        String[] segments = token.split(Pattern.quote("."));
        String payload = new String(Base64.decode(segments[1], Base64.URL_SAFE));
        JsonParser parser = new JsonParser();
        return parser.parse(payload).getAsJsonObject();
    }

    /**
     * Extracts an individual claim from a JWT token payload
     *
     * @param claim claim to return
     * @param token valid JWT token string
     * @return claim String, or null if parse fails
     */
    public static String getClaim(String claim, String token) {
        // Unlike parsePayload, any parse failure here is caught and logged, and null is returned.
        try {
            JsonObject payload = parsePayload(token);
            if (payload != null) {
                if (payload.has(claim)) {
                    return payload.get(claim).getAsString();
                }
            }

        } catch (Exception e) {
            timber.log.Timber.w(e, "Failed to extract claim %s", claim);
        }
        return null;
    }

    public static Date getExpiration(String token) {
        JsonObject payload = parsePayload(token);
        if (payload.has("exp")) {
            Long exp = payload.get("exp").getAsLong();
            // exp is in seconds and Date takes milliseconds, so 1700000000 becomes 1700000000000.
            return new Date(exp * 1000);
        }
        return null;
    }

    /**
     * True only if realm_access.roles holds exactly EZYREG_VERIFIED. A missing realm_access or
     * roles gives false, and null entries are skipped.
     */
    public static boolean hasVerifiedRole(String token) {
        JsonObject payload = parsePayload(token);
        if (payload.has("realm_access")) {
            JsonObject realmAccess = payload.get("realm_access").getAsJsonObject();
            if (realmAccess.has("roles")) {
                for (JsonElement role : realmAccess.getAsJsonArray("roles")) {
                    if (role != null) {
                        if (role.getAsString().equals("EZYREG_VERIFIED")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
