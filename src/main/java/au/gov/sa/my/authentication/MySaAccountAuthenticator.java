/*
 * AccountManager's authenticator for the "au.gov.sa.my" account type. addAccount answers with an
 * intent that opens LoginActivity. getAuthToken returns the stored token; if none is stored, it
 * trades the stored refresh token for a new pair at the refresh endpoint. If that fails, it sends
 * a remote logout, removes the account and returns an intent for a fresh login. A static lock
 * serialises token work across every authenticator instance, and KeycloakAuthenticationService
 * creates a new instance on each bind. The remaining operations return null.
 */
package au.gov.sa.my.authentication;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import au.gov.sa.my.network.ClientBuilders;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.repositories.PreferenceStore;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keycloak account authenticator handles management of logged in accounts and access tokens
 * as well as initiating the login UI flow.
 *
 * <p>This class contains logic to refresh access tokens using the refresh token if necessary.</p>
 */
public class MySaAccountAuthenticator extends AbstractAccountAuthenticator {

    /**
     * The lock is static because each bind makes a new authenticator. Concurrent getAuthToken
     * calls therefore cannot both send a refresh request with the same refresh token.
     */
    private static final Object LOCK = new Object();

    private static OkHttpClient httpClient = ClientBuilders.apply(new OkHttpClient.Builder()).build();

    private Context context;
    private PreferenceStore endpoints;

    @SuppressWarnings("unused")
    public MySaAccountAuthenticator(Context context, ForceUpdateManager forceUpdateManager, PreferenceStore endpoints) {
        // context serves for AccountManager.get and for building the LoginActivity intents.
        super(context);
        this.context = context;
        this.endpoints = endpoints;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        return null;
    }

    @Override
    public Bundle addAccount(
            AccountAuthenticatorResponse response,
            String accountType,
            String authTokenType,
            String[] requiredFeatures,
            Bundle options) throws NetworkErrorException {

        // A null type falls back to the app's own type. Because of this, LoginActivity.onCreate
        // always finds a KEY_ACCOUNT_TYPE extra and starts a new authorization.
        if (accountType == null) {
            accountType = "au.gov.sa.my";
        }

        // Launch the login activity
        timber.log.Timber.d("Starting add account flow");
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        intent.putExtra("authType", authTokenType);
        // The response goes under both keys. AccountAuthenticatorActivity reads
        // KEY_ACCOUNT_AUTHENTICATOR_RESPONSE so that LoginActivity's setAccountAuthenticatorResult
        // can report back to AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_MANAGER_RESPONSE, response);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        intent.putExtra("loginType", "mysa");
        Bundle reply = new Bundle();
        // A reply that holds only KEY_INTENT tells AccountManager to launch that activity instead
        // of returning an account.
        reply.putParcelable(AccountManager.KEY_INTENT, intent);
        return reply;
    }

    @Override
    public Bundle confirmCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            Bundle options) throws NetworkErrorException {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType, Bundle loginOptions)
            throws NetworkErrorException {
        AccountManager accountManager = AccountManager.get(context);

        // Peek, refresh and store run as one unit, so a second caller waits and then peeks the
        // token the first caller stored.
        synchronized (LOCK) {

            // Try to get existing token
            String authToken = accountManager.peekAuthToken(account, authTokenType);

            // If no stored token, try to refresh access token
            if (TextUtils.isEmpty(authToken)) {
                timber.log.Timber.d("Auth token empty, attempting refresh");
                try {
                    // LoginActivity.completeLogin stores this under "refresh". When it is empty,
                    // authToken stays empty and the code drops to removing the account.
                    String refreshToken = accountManager.peekAuthToken(account, "refresh");
                    if (TextUtils.isEmpty(refreshToken)) {
                        timber.log.Timber.e("Attempting to refresh access token with empty refresh token");
                    } else {
                        timber.log.Timber.d("Refresh token found, performing refresh");
                        Request request = new Request.Builder().url(endpoints.getRefreshEndpoint().toString())
                                .post(new FormBody.Builder()
                                        .add("client_id", "DigitalPass")
                                        .add("grant_type", "refresh_token")
                                        .add("refresh_token", refreshToken)
                                        .build())
                                .build();
                        // A blocking call made while LOCK is held, so other token requests wait
                        // for the full round trip.
                        Response refreshResponse = httpClient.newCall(request).execute();
                        if (refreshResponse.isSuccessful()) {
                            // getString throws JSONException when a key is absent. If access_token
                            // is present but refresh_token is missing, the new access token is
                            // already stored and is still returned. If access_token is missing,
                            // authToken stays empty and the account is removed.
                            JSONObject tokenJson = new JSONObject(refreshResponse.body().string());
                            authToken = tokenJson.getString("access_token");
                            // The token is always stored as "id", whatever authTokenType was asked
                            // for; "id" is the type AccountSession requests.
                            accountManager.setAuthToken(account, "id", authToken);
                            accountManager.setAuthToken(account, "refresh", tokenJson.getString("refresh_token"));
                            timber.log.Timber.d("Token Refresh Complete");
                            timber.log.Timber.v("New access token stored");
                        } else {
                            // On a non-success status authToken stays empty, so after this remote
                            // logout the account is removed and a login intent is returned.
                            timber.log.Timber.w(new ServerException(refreshResponse.code(), refreshResponse.body()), "Unable to refresh access token");

                            // Notify server
                            OkHttpClient logoutOkHttpClient = new OkHttpClient.Builder().build();
                            String url = endpoints.getLogoutEndpoint().toString();
                            // The token values are read while the request is built, before
                            // removeAccount below runs, so the request still carries them.
                            RequestBody body = RequestBody.create(MediaType.parse("text/json"),
                                    "{\"refresh_token\":\"" + accountManager.peekAuthToken(account, "refresh") + "\"}");
                            Request req = new Request.Builder()
                                    .addHeader("Authorization", "Bearer " + accountManager.peekAuthToken(account, "id"))
                                    .url(url)
                                    .post(body)
                                    .build();
                            // enqueue returns at once; the removal and the return below do not
                            // wait for the logout call.
                            logoutOkHttpClient.newCall(req).enqueue(new okhttp3.Callback() {
                                @Override
                                public void onFailure(okhttp3.Call call, final IOException e) {
                                    timber.log.Timber.i(e, "Unable to complete remote logout");
                                }

                                @Override
                                public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                                    timber.log.Timber.i("Remote logout complete");
                                    // Closing the response frees its connection, since the body is
                                    // never read.
                                    response.close();
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    // A network failure leaves the account in place; the removal below is skipped
                    // because the exception exits the method.
                    throw new NetworkErrorException(e);
                } catch (JSONException e) {
                    // A parse failure does not rethrow. Whether a token is returned depends on
                    // whether access_token had already been read.
                    timber.log.Timber.i(e, "Token Refresh Failed");
                }
            }

            // If refresh was successful, return the auth token
            if (!TextUtils.isEmpty(authToken)) {
                timber.log.Timber.d("Access token found");
                Bundle result = new Bundle();
                result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
                result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
                result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
                result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, true);
                return result;
            }

            // If no auth token was returned, then return an intent for the login activity
            // The error message is used by the login activity to inform the user why they have been forced to re-login
            timber.log.Timber.d("Unable to load auth token, returning access revoked message");
            // KEY_ACCOUNT_TYPE makes LoginActivity start a new authorization rather than treat
            // this intent as an authorization response.
            final Intent intent = new Intent(context, LoginActivity.class);
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, false);
            intent.putExtra(AccountManager.KEY_AUTH_FAILED_MESSAGE, "Access Revoked");
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            intent.putExtra("authType", authTokenType);
            // Removing the account here means AccountSession.hasAccount is false afterwards. For
            // example, fetchAccessToken then finds no KEY_AUTHTOKEN, throws AccountsException, and
            // its logout call returns early because the account is gone.
            accountManager.removeAccount(account, null, null);
            Bundle bundle = new Bundle();
            // A fixed label, not the name of the account that was just removed.
            bundle.putString(AccountManager.KEY_ACCOUNT_NAME, "MySA Gov");
            bundle.putString(AccountManager.KEY_ERROR_MESSAGE, "Access Revoked");
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // Returning null gives no label for token types.
        return null;
    }

    @Override
    public Bundle updateCredentials(
            AccountAuthenticatorResponse response,
            Account account,
            String authTokenType,
            Bundle options) throws NetworkErrorException {
        // Credential updates have no handling, so the method returns null.
        return null;
    }

    @Override
    public Bundle hasFeatures(
            AccountAuthenticatorResponse response,
            Account account,
            String[] features) throws NetworkErrorException {
        return null;
    }
}
