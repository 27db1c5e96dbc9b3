/*
 * Recognises venue check-in links and pulls the venue details out of their query. isCheckInUrl
 * checks the scheme, host and path against AppConstants.WEBSITE_URL. parseCheckIn calls it first,
 * then reads the query parameters and turns blank values into null.
 */
package au.gov.sa.my.connectivity;

import android.net.Uri;

import au.gov.sa.my.AppConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads venue check-in links, from a scanned QR code or an opened link. A check-in link is an
 * https address under the app's website path "checkin", with the venue in its query:
 * {@code https://www.portal.example/app/checkin?planId=...&businessName=...&businessAddress=...}.
 * The manifest's VIEW intent filter of SplashActivity matches the same addresses.
 */
public final class CheckInQrParser {

    static final String CHECK_IN_PATH = "checkin";

    private CheckInQrParser() {
    }

    /**
     * True when the text is a link to the check-in page: same scheme and host as the website,
     * and the website's path followed by "checkin".
     */
    public static boolean isCheckInUrl(String text) {
        if (text == null) {
            return false;
        }
        final Uri uri = Uri.parse(text.trim());
        final Uri website = AppConstants.WEBSITE_URL;
        // Scheme and host are compared without regard to case; an http link, or a link with no
        // host, fails.
        if (!"https".equalsIgnoreCase(uri.getScheme())
                || uri.getHost() == null
                || !uri.getHost().equalsIgnoreCase(website.getHost())) {
            return false;
        }
        // If the website path is /app, only /app/checkin and /app/checkin/ match; deeper paths and
        // other pages fail.
        final String expectedPath = website.getPath() + "/" + CHECK_IN_PATH;
        final String path = uri.getPath();
        return path != null && (path.equals(expectedPath) || path.equals(expectedPath + "/"));
    }

    /**
     * Map with the keys "planId", "businessName" and "businessAddress". A missing plan ID or
     * address is left null; without a business name the link is unusable and null is returned.
     */
    public static Map<String, String> parseCheckIn(String text) {
        if (!isCheckInUrl(text)) {
            return null;
        }
        // The text is trimmed and parsed again, as in isCheckInUrl, so surrounding whitespace does
        // not end up in the last query value.
        final Uri uri = Uri.parse(text.trim());
        final String businessName = emptyToNull(uri.getQueryParameter("businessName"));
        if (businessName == null) {
            return null;
        }
        // A HashMap can hold null values, so a missing plan ID or address is stored as null under
        // its key.
        final Map<String, String> values = new HashMap<>();
        values.put("planId", emptyToNull(uri.getQueryParameter("planId")));
        values.put("businessName", businessName);
        values.put("businessAddress", emptyToNull(uri.getQueryParameter("businessAddress")));
        return values;
    }

    /**
     * Trimming comes first, so a value made only of spaces also becomes null.
     */
    private static String emptyToNull(String value) {
        if (value == null) {
            return null;
        }
        final String trimmed = value.trim();
        return trimmed.isEmpty() ? null : trimmed;
    }
}
