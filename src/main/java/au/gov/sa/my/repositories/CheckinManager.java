/*
 * Keeps the user's phone verification and venue check-in state on the device. Verification takes
 * two calls: sendVerificationCode asks the server to send a code, and completeMobileVerification
 * exchanges that code for a token. saveSession then stores the token in SharedPreferences under
 * "token" and in AccountSession, and stores the names in PreferenceStore. performCheckin posts a
 * check-in and records the venue, display name and time in PreferenceStore, and the constructor
 * reads them back on the next start. The token helpers read the stored token on each call and
 * decode its claims through JwtUtils.
 */
package au.gov.sa.my.repositories;

import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.JwtUtils;
import au.gov.sa.my.network.ErrorParser;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.CheckinApi;
import au.gov.sa.my.network.api.MobileVerificationApi;
import au.gov.sa.my.network.models.CheckinApiErrorResponse;
import au.gov.sa.my.network.models.CheckinBody;
import au.gov.sa.my.network.models.CheckinDetails;
import au.gov.sa.my.network.models.CompleteMobileVerificationResult;


import java.util.Date;

public class CheckinManager {
    private final CheckinApi checkinApi;
    private final MobileVerificationApi verificationApi;
    private final AccountSession authManager;
    private final PreferenceStore session;
    private final SharedPreferences preferences;
    /**
     * Last successful check-in. It stays null until the constructor restores one or performCheckin
     * makes one, and logout does not clear it.
     */
    private CheckinDetails checkinDetails;

    /**
     * Defaults to true, so logoutIfNotRemembered does nothing unless setRememberMe(false) was
     * called.
     */
    private boolean rememberMe = true;

    public CheckinManager(CheckinApi checkinApi, MobileVerificationApi verificationApi, AccountSession authManager, PreferenceStore session, SharedPreferences preferences) {
        this.checkinApi = checkinApi;
        this.verificationApi = verificationApi;
        this.authManager = authManager;
        this.session = session;
        this.preferences = preferences;

        // Load previous checkin details
        String venueName = session.getCheckinBusiness();
        String displayName = session.getCheckinDisplayName();
        long checkinMillis = session.getCheckinTime();

        // A check-in is restored only when all three stored values are present. A time of 0 or
        // less counts as missing, so a partial record leaves checkinDetails null.
        if (venueName != null && displayName != null && checkinMillis > 0) {
            this.checkinDetails = new CheckinDetails();
            this.checkinDetails.venueName = venueName;
            this.checkinDetails.displayName = displayName;
            this.checkinDetails.checkinTime = new Date(checkinMillis);
        }

        // Copies the persisted token into AccountSession so both start with the same value. With
        // no SharedPreferences, the token is set to null.
        String token = preferences != null ? preferences.getString("token", null) : null;
        authManager.setToken(token);
    }

    public void setRememberMe(boolean rememberMe) {
        this.rememberMe = rememberMe;
    }

    /**
     * A 2xx reports onSuccess(null). A 400 whose body parses to at least one error gives a
     * RepositoryException with the first error's detail. Every other error status reports
     * onError(null), so callbacks must accept a null Throwable. Transport failures pass their
     * Throwable through.
     */
    public void sendVerificationCode(String phoneNumber, final Callback<Void> resultCallback) {
        retrofit2.Call<Void> call = verificationApi.beginMobileVerification(phoneNumber);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    resultCallback.onSuccess(null);
                } else if (response.code() == 400) {
                    CheckinApiErrorResponse errorResponse = ErrorParser.parseErrorBody(response.errorBody());
                    if (errorResponse != null && errorResponse.errors != null && !errorResponse.errors.isEmpty()) {
                        resultCallback.onError(new RepositoryException(errorResponse.errors.get(0).detail));
                    } else {
                        resultCallback.onError(null);
                    }
                } else {
                    resultCallback.onError(null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                resultCallback.onError(t);
            }
        });
    }

    public void completeMobileVerification(String firstName, String lastName, String verificationCode, String phoneNumber, final Callback<CompleteMobileVerificationResult> resultCallback) {
        // Only the phone number and code go to the server. The names are kept locally by
        // saveSession, and only when the call succeeds.
        retrofit2.Call<CompleteMobileVerificationResult> call = verificationApi.completeMobileVerification(phoneNumber, verificationCode);
        call.enqueue(new retrofit2.Callback<CompleteMobileVerificationResult>() {

            @Override
            public void onResponse(retrofit2.Call<CompleteMobileVerificationResult> call, retrofit2.Response<CompleteMobileVerificationResult> response) {
                CompleteMobileVerificationResult completeVerificationResult = response.body();
                // Success needs a 2xx status and a non-empty token. A 2xx with no token is not
                // code 400, so it ends in onError(null). The session is saved before onSuccess, so
                // the callback can already read the new token through getToken.
                if (response.isSuccessful() && completeVerificationResult != null && completeVerificationResult.token != null && !completeVerificationResult.token.isEmpty()) {
                    // Completed verification successfully
                    saveSession(firstName, lastName, completeVerificationResult.token);
                    resultCallback.onSuccess(completeVerificationResult);

                } else if (response.code() == 400) {
                    // Server returned an error specifying a reason for verification failure
                    CheckinApiErrorResponse errorResponse = ErrorParser.parseErrorBody(response.errorBody());
                    if (errorResponse != null && errorResponse.errors != null && !errorResponse.errors.isEmpty()) {
                        resultCallback.onError(new RepositoryException(errorResponse.errors.get(0).detail));
                    } else {
                        resultCallback.onError(null);
                    }
                } else {
                    // Server returned some other error
                    resultCallback.onError(null);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<CompleteMobileVerificationResult> call, Throwable t) {
                resultCallback.onError(t);
            }
        });
    }

    /**
     * The token argument goes only into the request body. After success, the session is saved with
     * the token AccountSession already holds, not with this argument.
     */
    public void performCheckin(String token, String firstName, String lastName, String business, String location, final Callback<CheckinDetails> callback) {
        CheckinBody body = new CheckinBody(token, firstName, lastName, business, location);

        retrofit2.Call<Void> call = checkinApi.checkin(body);
        call.enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(retrofit2.Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    CheckinDetails details = new CheckinDetails();
                    details.checkinTime = new Date();
                    // For example, first name "Ann" and last name "Lee" give the display name "Ann
                    // Lee".
                    details.displayName = firstName + " " + lastName;
                    details.venueName = business;

                    // saveCheckinDetails assigns the checkinDetails field, so the object passed to
                    // onSuccess below is this same details instance.
                    saveCheckinDetails(details);
                    saveSession(firstName, lastName, authManager.getToken());

                    callback.onSuccess(checkinDetails);
                } else if (response.code() == 403) { //Forbidden
                    callback.onError(new RepositoryException("Forbidden"));
                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    timber.log.Timber.i(exception, "Server error while adding credential");
                    callback.onError(exception);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<Void> call, Throwable t) {
                timber.log.Timber.d(t, "Network error while validating credential");
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * details.checkinTime must be non-null. It is stored as epoch milliseconds, and the
     * constructor accepts it back only when it is greater than zero.
     */
    private void saveCheckinDetails(CheckinDetails details) {
        this.checkinDetails = details;

        session.setCheckinBusiness(details.venueName);
        session.setCheckinDisplayName(details.displayName);
        session.setCheckinTime(details.checkinTime.getTime());
    }

    public CheckinDetails getCheckinDetails() {
        return checkinDetails;
    }

    public void logoutIfNotRemembered(){
        if (!rememberMe){
            logout();
        }
    }

    /**
     * Any exception during these writes is logged and swallowed, so callers are not told, and
     * writes made before the failure stay in place. SharedPreferences.apply updates memory at once
     * and writes to disk in the background.
     */
    public void saveSession(String firstName, String lastName, String token) {
        try {
            authManager.setToken(token);

            session.setCheckinFirstName(firstName);
            session.setCheckinLastName(lastName);

            if (preferences != null) {
                preferences.edit().putString("token", token).apply();
            }
        } catch (Exception e) {
            timber.log.Timber.w(e, "Failed to save user check-in details account");
        }
    }

    /**
     * Stale means one of four things: no token, a token without a "sub" claim, an expired token,
     * or a subject that differs from the argument. Because && binds tighter than ||, an unexpired
     * token for "abc" checked against "xyz" is stale. A token with no expiry and subject "abc"
     * checked against "abc" is not stale. The subject argument must be non-null whenever a token
     * with a subject is stored.
     */
    public boolean isStaleFor(String subject) {
        String token = getToken();
        if (token == null) {
            return true;
        }

        String tokenSubject = getSubjectFromToken(token);
        if (tokenSubject == null || tokenSubject.isEmpty()) {
            return true;
        }

        Date expiration = JwtUtils.getExpiration(token);

        return expiration != null && expiration.before(new Date())
            || !subject.equals(tokenSubject);
    }

    /**
     * Removes the stored token and check-in names.
     * Note: this does not invalidate the token on the server.
     */
    public void logout(){
        // Only the names and the token are cleared. The stored venue, display name and time, and
        // the checkinDetails field, are kept.
        session.setCheckinFirstName(null);
        session.setCheckinLastName(null);

        if (preferences != null) {
            preferences.edit().remove("token").apply();
        }

        authManager.setToken(null);
    }

    public String getFirstName() {
        return session.getCheckinFirstName();
    }

    public String getLastName() {
        return session.getCheckinLastName();
    }

    public String getToken() {
        // Reads SharedPreferences on every call, not AccountSession. Returns null when there are
        // no preferences or no stored token.
        return preferences != null ? preferences.getString("token", null) : null;
    }

    public String getUserSubject() {
        String token = getToken();
        // An empty token is treated like a missing one and yields null without decoding.
        if (token == null || token.isEmpty()) {
            return null;
        }

        return getSubjectFromToken(token);
    }

    private String getSubjectFromToken(String token) {
        return JwtUtils.getClaim("sub", token);
    }

    /**
     * Unlike isStaleFor, a token with no expiry counts as invalid here. Any exception while
     * parsing is caught and reported as false.
     */
    public boolean hasValidToken(){
        String token = getToken();
        if (token == null || token.isEmpty()) {
            return false;
        }

        try {
            Date expiration = JwtUtils.getExpiration(token);
            return expiration != null && expiration.after(new Date());
        } catch (Exception ex) {
            timber.log.Timber.w(ex, "Failed to parse stored token");
            return false;
        }
    }

}
