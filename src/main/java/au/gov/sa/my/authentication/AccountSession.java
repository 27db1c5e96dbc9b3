package au.gov.sa.my.authentication;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AccountsException;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import au.gov.sa.my.repositories.PreferenceStore;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Handles access to the AccountManager to perform login, logout and fetch an access token
 */
public class AccountSession {

    private final AccountManager accountManager;
    private final PreferenceStore endpoints;

    /**
     * token is only read and written through getToken and setToken. The AccountManager paths below
     * never touch it.
     */
    private String token;

    public AccountSession(Context context, PreferenceStore endpoints) {
        this.accountManager = AccountManager.get(context);
        this.endpoints = endpoints;
    }

    /**
     * Performs account login via the AccountManager - the activity defined in the account
     * authenticator will be launched. This method returns immediately.
     *
     * @param activity activity launching login
     * @param callback callback to receive login result
     */
    public void login(Activity activity, final LoginCallback callback) {

        // The account type and the "id" token type must match those used by LoginActivity and
        // MySaAccountAuthenticator. The activity lets AccountManager launch the login intent
        // itself. The callback runs on the main thread because no handler is given.
        accountManager.addAccount("au.gov.sa.my",
                "id",
                null,
                new Bundle(),
                activity,
                (future) -> handleAddAccountResult(callback, future),
                null);

    }

    /**
     * A missing or false KEY_BOOLEAN_RESULT maps to FAIL, user cancellation to CANCEL, and I/O or
     * authenticator errors to FAIL. A null callback is allowed.
     */
    private static void handleAddAccountResult(LoginCallback callback, AccountManagerFuture future) {
        try {
            Bundle result = (Bundle) future.getResult();
            boolean success = result.getBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
            timber.log.Timber.v("Add account returned with result: %b.", success);
            if (callback != null) {
                callback.onLoginResult(success ? LoginCallback.LoginResult.SUCCESS : LoginCallback.LoginResult.FAIL);
            }
        } catch (OperationCanceledException e) {
            if (callback != null) {
                callback.onLoginResult(LoginCallback.LoginResult.CANCEL);
            }
        } catch (IOException | AuthenticatorException e) {
            if (callback != null) {
                callback.onLoginResult(LoginCallback.LoginResult.FAIL);
            }
        }
    }

    /**
     * Checks if the device has a logged in account and this account is recognized by the app
     *
     * @return true if user has a logged in account, false otherwise
     */
    public boolean hasAccount() {
        return accountManager.getAccountsByType("au.gov.sa.my").length > 0;
    }

    /**
     * Attempts to get an access token, performing a silent reauthentication if necessary
     *
     * @return the access token string. This method may be called on a background thread
     * @throws IOException       if unable to fetch the access token due to a network failure
     * @throws AccountsException if unable to fetch token because user is not logged in
     */
    public synchronized String getAccessToken() throws IOException, AccountsException {
        return fetchAccessToken(false);
    }

    /**
     * This method is not synchronized itself, but it goes through fetchAccessToken, which is.
     */
    public String refreshAccessToken() throws IOException, AccountsException {
        return fetchAccessToken(true);
    }

    /**
     * Gets information about the logged in account
     *
     * @return account information, or null if user is not logged in to a recognized account
     */
    public AccountInfo getAccountInfo() {
        if (!hasAccount()) {
            timber.log.Timber.v("Attempted to get account info when not logged in.");
            return null;
        } else {
            // With several accounts of this type, the first is used, as in logout and
            // fetchAccessToken.
            Account account = accountManager.getAccountsByType("au.gov.sa.my")[0];
            String name = accountManager.getUserData(account, "displayName");
            String email = accountManager.getUserData(account, "email");
            // Display name falls back to email. If both are null, setDisplayName throws
            // NullPointerException.
            return AccountInfo.builder()
                    .setDisplayName(name == null ? email : name)
                    .setEmail(email)
                    .build();
        }
    }

    /**
     * Attempt to log out of MSA account by notifying Keycloak server and removing account from
     * Account Manager
     */
    public void logout() {
        // Locate account to log out
        if (!hasAccount()) {
            timber.log.Timber.e("Attempted to log out when not logged in.");
            return;
        }

        // Notify server
        Account account = accountManager.getAccountsByType("au.gov.sa.my")[0];
        // Without a stored end-session endpoint the server call is skipped, but the local account
        // is still removed.
        if (endpoints.getLogoutEndpoint() != null) {
            OkHttpClient logoutOkHttpClient = new OkHttpClient.Builder().build();
            RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"),
                    "refresh_token=" + accountManager.peekAuthToken(account, "refresh") + "&client_id=DigitalPass");
            Request request = new Request.Builder()
                    .addHeader("Authorization", "Bearer " + accountManager.peekAuthToken(account, "id"))
                    .url(endpoints.getLogoutEndpoint().toString())
                    .post(body)
                    .build();
            // The callbacks only log. The removeAccount call below does not wait for them.
            logoutOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, final IOException e) {
                    timber.log.Timber.i(e, "Unable to complete remote logout");
                }

                @Override
                public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                    timber.log.Timber.i("Remote logout complete:\n%d %s: %s", response.code(), response.message(), response.body().string());
                }
            });
        }

        // Remove account from AccountManager
        accountManager.removeAccount(account, null, null);
    }

    /**
     * Returns the "id" token of the first account. With forceRefresh the stored token is
     * invalidated first, so MySaAccountAuthenticator finds none and uses the refresh token.
     */
    private synchronized String fetchAccessToken(boolean forceRefresh) throws IOException, AccountsException {
        // Locate account to authenticate for
        Account[] accounts = accountManager.getAccountsByType("au.gov.sa.my");
        if (accounts.length == 0) {
            timber.log.Timber.w("Attempted to get access token when not logged in.");
            throw new AccountsException("Attempted to get access token when not logged in.");
        }
        final Account account = accounts[0];

        // Get a new token - may become blocked if reauthentication required. Calling this method
        // from the UI thread is strongly discouraged, should be called from a background thread.
        try {
            if (forceRefresh) {
                String expiredToken = accountManager.peekAuthToken(account, "id");
                timber.log.Timber.d("Invalidating auth token");
                accountManager.invalidateAuthToken("au.gov.sa.my", expiredToken);
            }
            Bundle bundle = accountManager.getAuthToken(account, "id", Bundle.EMPTY, false, null, null)
                    .getResult();
            String accessToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            // An empty token, including the reply that carries only a login intent, becomes an
            // AccountsException. The generic handler below turns it into a logout and an
            // IOException.
            if (org.apache.commons.lang3.StringUtils.isEmpty(accessToken)) {
                throw new AccountsException("Unable to get token account");
            }
            return accessToken;
        } catch (IOException e) {
            throw new IOException("Unable to refresh auth token due to network error", e);
        } catch (Exception e) {
            timber.log.Timber.w(e, "Get auth token failed.");
            logout();
            throw new IOException("Unable to refresh auth token", e);
        }
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Callback for login result received from AccountManager
     */
    public interface LoginCallback {
        /**
         * Result of login as reported by the AccountManager
         */
        enum LoginResult {
            FAIL, SUCCESS, CANCEL
        }

        void onLoginResult(final LoginResult result);
    }
}
