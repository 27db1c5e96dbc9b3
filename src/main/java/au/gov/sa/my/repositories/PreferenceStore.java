/*
 * Contract for the app's persisted settings: onboarding and warning flags, PIN and
 * incorrect-attempt count, the encrypted database key and path, refresh and logout endpoints,
 * expiry warning times and the last check-in details. EncryptionManager depends only on the
 * database-key pair.
 */
package au.gov.sa.my.repositories;

import android.net.Uri;

import java.util.Set;

public interface PreferenceStore {
    boolean isAutoAddingDone();

    void clear();

    void setDatabaseKey(byte[] data);

    /**
     * An empty array, not null, marks "no key stored"; EncryptionManager and the keystore
     * strategies test length 0.
     */
    byte[] getDatabaseKey();

    void setPin(String pin);

    String getPin();

    boolean isScanIntroShown();

    void setScanIntroShown(boolean value);

    void setIncorrectCount(int incorrect);

    int getIncorrectCount();

    boolean isScreenshotProtectionDisabled();
    
    boolean isGooglePlayNoticeShown();

    void setGooglePlayNoticeShown(boolean value);
        
    boolean isRootWarningShown();

    void setRootWarningShown(boolean value);

    boolean isFirstLoadComplete();

    void setFirstLoadComplete(boolean value);

    boolean isSoundsEnabled();

    boolean isFingerprintEnabled();

    void setFingerprintEnabled(boolean value);

    void setRefreshEndpoint(Uri value);

    /**
     * May return null when no endpoint has been stored.
     */
    Uri getRefreshEndpoint();

    void setLogoutEndpoint(Uri value);

    Uri getLogoutEndpoint();

    void setDatabasePath(String path);

    String getDatabasePath();

    Set<Integer> getExpiryWarningTimes();

    /**
     * SharedPreferenceStore rejects values outside the allowed reminder intervals with
     * IllegalArgumentException.
     */
    void addExpiryWarningTime(int days);

    void removeExpiryWarningTime(int days);

    boolean isCredentialPeek();

    void setCredentialPeek(boolean value);

    boolean isCredentialListHighlight();

    void setCredentialListHighlight(boolean value);

    boolean isCredentialViewedOnce();

    void setCredentialViewedOnce(boolean value);

    void setCheckinTime(long millis);

    void setCheckinDisplayName(String name);

    void setCheckinFirstName(String name);

    void setCheckinLastName(String name);

    void setCheckinBusiness(String business);

    long getCheckinTime();

    String getCheckinDisplayName();

    String getCheckinFirstName();

    String getCheckinLastName();

    String getCheckinBusiness();

    boolean isVerificationPromptShown();

    void setVerificationPromptShown(boolean value);

    void setAutoAddingDone(boolean value);
}
