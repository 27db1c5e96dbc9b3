/*
 * Holds the app's fixed addresses and its reminder-day tables as static final values, set once
 * when the class loads. The API base, OpenID configuration and check-in base addresses come from
 * JVM system properties when those are set, and otherwise from built-in defaults; every other
 * address is fixed. The reminder set and both maps use the same four day keys, so looking up any
 * value from the set in either map finds an entry.
 */
package au.gov.sa.my;

import android.net.Uri;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import java.util.Map;
import java.util.Set;

public final class AppConstants {
    /**
     * System.getProperty returns the default unless the property is already set when this class
     * loads; setting it later has no effect because the field is final and assigned only once.
     */
    public static final Uri API_BASE_URL = Uri.parse(System.getProperty("mysa.api.base", "https://api.portal.example/app/"));

    public static final Uri AUTHORIZE_URI = Uri.parse("au.gov.sa.my://authorize");

    public static final Uri OPENID_CONFIGURATION_URL = Uri.parse(System.getProperty("mysa.openid.configuration", "https://api.portal.example/auth/.well-known/openid-configuration?subscription-key=YOUR_SUBSCRIPTION_KEY"));

    public static final Uri COVID_VENUE_CHECKIN_URL = Uri.parse(System.getProperty("mysa.checkin.base", "https://api.portal.example/covid-venue-checkin/v1/"));

    public static final Uri PLAY_STORE_LISTING_URL = Uri.parse("market://details?id=au.gov.sa.my");

    public static final Uri PRIVACY_POLICY_URL = Uri.parse("https://app.portal.example/privacy.html");
    public static final Uri REGISTRY_HOME_URL = Uri.parse("https://account.registry.example/account/home.htm");
    public static final Uri WEBSITE_URL = Uri.parse("https://www.portal.example/app");
    public static final Uri TERMS_OF_USE_URL = Uri.parse("https://app.portal.example/tou.html");
    public static final Uri TROUBLESHOOTING_URL = Uri.parse("https://app.portal.example/troubleshooting");

    public static final Uri BOAT_REGISTRATION_URL = Uri.parse("https://account.registry.example/account/boat-reg.htm");
    public static final Uri VEHICLE_REGO_URL = Uri.parse("https://account.registry.example/account/vehicle-rego.htm");
    public static final Uri VEHICLE_REGO_ALT_URL = Uri.parse("https://account.registry.example/account/vehicle-rego.htm");
    public static final Uri ACCOUNT_HOME_URL = Uri.parse("https://account.registry.example/account/home.htm");

    /**
     * ImmutableSet keeps insertion order, so iteration yields 0, 7, 14, 28. A value added here
     * also needs a matching key in both maps below, or get on that map returns null for it.
     */
    public static final Set<Integer> REMINDER_INTERVAL_DAYS = ImmutableSet.of(0, 7, 14, 28);
    /**
     * ImmutableMap.Builder.build throws IllegalArgumentException on a duplicate key, so each key
     * may be put only once; for example, get(0) returns 9 and get(7) returns 15.
     */
    public static final Map<Integer, Integer> REMINDER_LEAD_DAYS = new ImmutableMap.Builder<Integer, Integer>()
            .put(0, 9)
            .put(7, 15)
            .put(14, 15)
            .put(28, 15)
            .build();
    /**
     * Same keys as REMINDER_LEAD_DAYS; only key 0 maps to a non-zero value, 30.
     */
    public static final Map<Integer, Integer> GRACE_PERIOD_DAYS = new ImmutableMap.Builder<Integer, Integer>()
            .put(0, 30)
            .put(7, 0)
            .put(14, 0)
            .put(28, 0)
            .build();
}
