/*
 * Implements PreferenceStore over two SharedPreferences files. prefs holds flags, PIN, database
 * key and path, expiry warning times and check-in details. endpointPrefs holds only the refresh
 * and logout endpoints and may be null. Each accessor maps to one fixed key, with a default for
 * the absent case. Setters write asynchronously with apply; only clear commits synchronously. The
 * database key is kept as Base64 text, and warning times as a Gson JSON array checked against
 * AppConstants.REMINDER_INTERVAL_DAYS when added.
 */
package au.gov.sa.my.repositories;

import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import au.gov.sa.my.AppConstants;

import com.google.gson.Gson;
import com.google.common.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

public class SharedPreferenceStore implements PreferenceStore {
    private SharedPreferences prefs;
    private SharedPreferences endpointPrefs;
    /**
     * Shared Gson instance, used only to read and write the warning-time set.
     */
    private final Gson gson;

    public SharedPreferenceStore(SharedPreferences prefs, SharedPreferences endpointPrefs) {
        this.prefs = prefs;
        this.endpointPrefs = endpointPrefs;
        this.gson = new Gson();
    }
    
    @Override
    public boolean isAutoAddingDone() {
        return prefs.getBoolean("doneAutoAdding", false);
    }

    @Override
    public void clear() {
        // commit blocks until written, so callers see the cleared state at once; endpointPrefs is
        // a separate file and keeps its endpoints.
        prefs.edit().clear().commit();
    }

    @Override
    public void setDatabaseKey(byte[] data) {
        // Encoding and decoding both use DEFAULT flags, which must stay matched; an empty array
        // encodes to "", which getDatabaseKey maps back to an empty array.
        String encoded = Base64.encodeToString(data, Base64.DEFAULT);
        prefs.edit().putString("databaseKey", encoded).apply();
    }

    @Override
    public byte[] getDatabaseKey() {
        // An empty array, never null, is returned for a missing or empty entry, matching the
        // length-0 checks in EncryptionManager.
        if (!prefs.contains("databaseKey")) return new byte[0];
        String encoded = prefs.getString("databaseKey", "");
        if (encoded.length() == 0) return new byte[0];
        return Base64.decode(encoded, Base64.DEFAULT);
    }

    @Override
    public void setPin(String pin) {
        if (pin == null) {
            // A null PIN removes the key, so getPin returns null afterwards.
            prefs.edit().remove("pin").apply();
        } else {
            prefs.edit().putString("pin", pin).apply();
        }
    }

    @Override
    public String getPin() {
        return prefs.getString("pin", null);
    }

    @Override
    public boolean isScanIntroShown() {
        return prefs.getBoolean("hasShownScanIntro", false);
    }

    @Override
    public void setScanIntroShown(boolean value) {
        prefs.edit().putBoolean("hasShownScanIntro", value).apply();
    }

    @Override
    public void setIncorrectCount(int incorrect) {
        prefs.edit().putInt("incorrectCount", incorrect).apply();
    }

    @Override
    public int getIncorrectCount() {
        return prefs.getInt("incorrectCount", 0);
    }

    @Override
    public boolean isScreenshotProtectionDisabled() {
        return prefs.getBoolean("screenshotProtectionDisabled", false);
    }
    
    @Override
    public boolean isGooglePlayNoticeShown() {
        return prefs.getBoolean("googlePlayNoticeShown", false);
    }

    @Override
    public void setGooglePlayNoticeShown(boolean value) {
        prefs.edit().putBoolean("googlePlayNoticeShown", value).apply();
    }
        
    @Override
    public boolean isRootWarningShown() {
        return prefs.getBoolean("rootWarningShown", false);
    }

    @Override
    public void setRootWarningShown(boolean value) {
        prefs.edit().putBoolean("rootWarningShown", value).apply();
    }

    @Override
    public boolean isFirstLoadComplete() {
        return prefs.getBoolean("firstLoadComplete", false);
    }

    @Override
    public void setFirstLoadComplete(boolean value) {
        prefs.edit().putBoolean("firstLoadComplete", value).apply();
    }

    @Override
    public boolean isSoundsEnabled() {
        return prefs.getBoolean("pref_sounds", false);
    }

    @Override
    public boolean isFingerprintEnabled() {
        // Fingerprint defaults to enabled, unlike the other flags, which default to false.
        return prefs.getBoolean("pref_fingerprint", true);
    }

    @Override
    public void setFingerprintEnabled(boolean value) {
        prefs.edit().putBoolean("pref_fingerprint", value).apply();
    }

    @Override
    public void setRefreshEndpoint(Uri value) {
        // Without an endpoint file, writes are dropped and both endpoint getters return null;
        // value must not be null, since toString is called on it.
        if(endpointPrefs == null) return;

        endpointPrefs.edit().putString("refreshEndpoint", value.toString()).apply();
    }

    @Override
    public Uri getRefreshEndpoint() {
        if(endpointPrefs == null) return null;
        // An absent key yields null rather than parsing the "" default.
        if(!endpointPrefs.contains("refreshEndpoint")) return null;

        return Uri.parse(endpointPrefs.getString("refreshEndpoint", ""));
    }

    @Override
    public void setLogoutEndpoint(Uri value) {
        if(endpointPrefs == null) return;

        endpointPrefs.edit().putString("logoutEndpoint", value.toString()).apply();
    }

    @Override
    public Uri getLogoutEndpoint() {
        if(endpointPrefs == null) return null;
        if(!endpointPrefs.contains("logoutEndpoint")) return null;

        return Uri.parse(endpointPrefs.getString("logoutEndpoint", ""));
    }

    @Override
    public void setDatabasePath(String path) {
        // Passing null removes the entry, so getDatabasePath then returns null.
        prefs.edit().putString("databasePath", path).apply();
    }

    @Override
    public String getDatabasePath() {
        return prefs.getString("databasePath", null);
    }

    /** Warning times are stored as a JSON array. */
    @Override
    public Set<Integer> getExpiryWarningTimes() {
        // "" means nothing has been stored yet, giving a fresh empty set that callers may modify.
        String value = prefs.getString("expiryNotificationWarningTimes", "");
        if (value.isEmpty()) {
            return new HashSet<>();
        } else {
            // The TypeToken subclass keeps the generic Set<Integer> type, so Gson builds Integer
            // elements instead of the Doubles it uses for untyped numbers.
            Type type = new TypeToken<Set<Integer>>() {}.getType();
            return gson.fromJson(value, type);
        }
    }

    @Override
    public void addExpiryWarningTime(int days) {
        // Validation runs before anything changes; adding a value already present leaves the set
        // unchanged, so a set holding 7 and 30 stays at two elements after adding 7.
        validateWarningTime(days);
        Set<Integer> times = getExpiryWarningTimes();
        times.add(days);
        String value = gson.toJson(times);
        prefs.edit().putString("expiryNotificationWarningTimes", value).apply();
    }

    @Override
    public void removeExpiryWarningTime(int days) {
        // Removal is not validated; an absent value leaves the set unchanged, but the JSON is
        // still rewritten.
        Set<Integer> times = getExpiryWarningTimes();
        times.remove(days);
        String value = gson.toJson(times);
        prefs.edit().putString("expiryNotificationWarningTimes", value).apply();
    }

    @Override
    public boolean isCredentialPeek() {
        return prefs.getBoolean("credentialPeek", false);
    }

    @Override
    public void setCredentialPeek(boolean value) {
        prefs.edit().putBoolean("credentialPeek", value).apply();
    }

    @Override
    public boolean isCredentialListHighlight() {
        return prefs.getBoolean("credentialListHighlight", false);
    }

    @Override
    public void setCredentialListHighlight(boolean value) {
        prefs.edit().putBoolean("credentialListHighlight", value).apply();
    }

    @Override
    public boolean isCredentialViewedOnce() {
        return prefs.getBoolean("hasViewedCredentialOnce", false);
    }

    @Override
    public void setCredentialViewedOnce(boolean value) {
        prefs.edit().putBoolean("hasViewedCredentialOnce", value).apply();
    }

    @Override
    public void setCheckinTime(long millis) {
        prefs.edit().putLong("checkinTime", millis).apply();
    }

    @Override
    public void setCheckinDisplayName(String name) {
        prefs.edit().putString("checkinDisplayName", name).apply();
    }

    @Override
    public void setCheckinFirstName(String name) {
        prefs.edit().putString("checkinFirstName", name).apply();
    }

    @Override
    public void setCheckinLastName(String name) {
        prefs.edit().putString("checkinLastName", name).apply();
    }

    @Override
    public void setCheckinBusiness(String business) {
        prefs.edit().putString("checkinBusiness", business).apply();
    }

    @Override
    public long getCheckinTime() {
        // 0 is returned when no check-in time has been stored.
        return prefs.getLong("checkinTime", 0);
    }

    @Override
    public String getCheckinDisplayName() {
        return prefs.getString("checkinDisplayName", null);
    }

    @Override
    public String getCheckinFirstName() {
        return prefs.getString("checkinFirstName", null);
    }

    @Override
    public String getCheckinLastName() {
        return prefs.getString("checkinLastName", null);
    }

    @Override
    public String getCheckinBusiness() {
        return prefs.getString("checkinBusiness", null);
    }

    @Override
    public boolean isVerificationPromptShown() {
        return prefs.getBoolean("shownVerificationPrompt", false);
    }

    @Override
    public void setVerificationPromptShown(boolean value) {
        prefs.edit().putBoolean("shownVerificationPrompt", value).apply();
    }

    @Override
    public void setAutoAddingDone(boolean value) {
        prefs.edit().putBoolean("doneAutoAdding", value).apply();
    }

    private void validateWarningTime(int days) {
        // The raw Set is tested with days boxed as an Integer, so it matches only if
        // REMINDER_INTERVAL_DAYS holds Integer elements.
        Set validTimes = AppConstants.REMINDER_INTERVAL_DAYS;
        if (!validTimes.contains(days)) {
            // The message lists the allowed values, taken from the set's toString.
            throw new IllegalArgumentException("Illegal warning time found. Valid values are: " + validTimes);
        }
    }
}
