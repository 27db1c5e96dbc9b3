package au.gov.sa.my.authentication;

import android.util.Base64;

import com.google.b.l;
import com.google.b.o;
import com.google.b.q;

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
    public static o parsePayload(String token) {
        // Splitting on a literal dot gives header, payload and signature, and index 1 is the
        // payload. A token with no dot throws ArrayIndexOutOfBoundsException.
        String[] segments = token.split(Pattern.quote("."));
        String payload = new String(Base64.decode(segments[1], Base64.DEFAULT));
        q parser = new q();
        return parser.a(payload).l();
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
            o payload = parsePayload(token);
            if (payload != null) {
                if (payload.a(claim)) {
                    return payload.b(claim).c();
                }
            }

        } catch (Exception e) {
            timber.log.Timber.w(e, "Failed to extract claim %s", claim);
        }
        return null;
    }

    public static Date getExpiration(String token) {
        o payload = parsePayload(token);
        if (payload.a("exp")) {
            Long exp = payload.b("exp").e();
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
        o payload = parsePayload(token);
        if (payload.a("realm_access")) {
            o realmAccess = payload.b("realm_access").l();
            if (realmAccess.a("roles")) {
                for (l role : realmAccess.c("roles")) {
                    if (role != null) {
                        if (role.c().equals("EZYREG_VERIFIED")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
