package au.gov.sa.my.authentication;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.LoginComponent;
import au.gov.sa.my.injection.AuthorizationModule;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.IntroActivity;

import com.google.gson.JsonObject;

import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.TokenResponse;

import org.json.JSONException;

/**
 * Login activity shown when the Keycloak Account Manager is trying to get a new account
 */
public class LoginActivity extends AccountAuthenticatorActivity {

    AccountSession accountSession;
    PreferenceStore endpoints;
    AuthorizationService authService;
    private AccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        // Injection must run before the intent is handled below, because both branches and
        // onDestroy use the injected fields.
        LoginComponent
                .builder()
                .setSessionComponent(DigitalPassApplication.from(this).getAppComponent())
                .setLoginModule(new AuthorizationModule(this))
                .build()
                .inject(this);

        // Get a reference to the account manager that will be used to store account credentials
        accountManager = AccountManager.get(this);

        // Handle the intent, beginning login if it was just fired, or completing authentication if this
        // activity was shown as the result of an authentication response
        Intent intent = getIntent();
        // Both intents built by MySaAccountAuthenticator carry the account type, so they start a
        // new login. The postAuth intent from startAuthorization has no such extra, so it is
        // handled as an authorization result.
        if (intent.getStringExtra(AccountManager.KEY_ACCOUNT_TYPE) != null) {
            AuthorizationServiceConfiguration.fetchFromUrl(AppConstants.OPENID_CONFIGURATION_URL, this::onConfigurationFetched);
        } else {
            handleIntent(intent);
        }
    }

    /**
     * Callback to receive the results of a service configuration fetch. Upon a successful result
     * the login flow will be started.
     *
     * @param configuration the service configuration for the authorization provider
     * @param ex            an exception if one occurred during the flow. If an exception
     *                      occurred, a {@code null} configuration must be accompanied by a non-null
     *                      ex.
     */
    private void onConfigurationFetched(AuthorizationServiceConfiguration configuration, net.openid.appauth.AuthorizationException ex) {
        // A failed configuration fetch reports failure to the AccountManager caller and never
        // starts authorization.
        if (ex != null) {
            onLoginFailed();
            return;
        }

        startAuthorization(configuration);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        authService.dispose();
        super.onDestroy();
    }

    private void startAuthorization(AuthorizationServiceConfiguration configuration) {
        // Build authorization request
        net.openid.appauth.AuthorizationRequest authRequest = new net.openid.appauth.AuthorizationRequest.Builder(
                configuration,
                "DigitalPass",
                "code",
                AppConstants.AUTHORIZE_URI)
                .setScope("offline_access")
                .build();

        // Prepare intents
        Intent postAuth = new Intent(this, LoginActivity.class);
        // A cancelled authorization opens IntroActivity, flagged by this extra, instead of coming
        // back to this activity.
        Intent postCancel = new Intent(this, IntroActivity.class);
        postCancel.putExtra("au.gov.sa.my.CANCEL_AUTHORIZATION_RESPONSE", true);
        // Both PendingIntents use the same request code but target different activities, so
        // neither replaces the other.
        PendingIntent successIntent = PendingIntent.getActivity(this, authRequest.hashCode(), postAuth, PendingIntent.FLAG_MUTABLE);
        PendingIntent cancelIntent = PendingIntent.getActivity(this, authRequest.hashCode(), postCancel, PendingIntent.FLAG_MUTABLE);

        // Start auth
        endpoints.setRefreshEndpoint(configuration.tokenEndpoint);
        // A missing end_session_endpoint is only logged. The stored end-session endpoint then
        // keeps its earlier value, and AccountSession.logout skips the server call when it is
        // null.
        try {
            String endpoint = configuration.toJson().getJSONObject("discoveryDoc").getString("end_session_endpoint");
            endpoints.setLogoutEndpoint(Uri.parse(endpoint));
        } catch (JSONException e) {
            timber.log.Timber.w(e, "Unable to get end session endpoint from service configuration document");
        }
        // After finish() the result can only return through postAuth, which starts LoginActivity
        // again without an account-type extra.
        authService.performAuthorizationRequest(authRequest, successIntent, cancelIntent);
        finish();
    }

    /**
     * Handles an intent that may carry an authorization response, an error, both, or neither. With
     * neither, it returns and the activity stays open.
     */
    private void handleIntent(Intent intent) {

        net.openid.appauth.AuthorizationResponse response = net.openid.appauth.AuthorizationResponse.fromIntent(intent);
        net.openid.appauth.AuthorizationException ex = net.openid.appauth.AuthorizationException.fromIntent(intent);

        if (response == null && ex == null) {
            return;
        }

        if (response != null) {
            net.openid.appauth.AuthState authState = new net.openid.appauth.AuthState(response, ex);
            // A new local AuthorizationService is used here rather than the injected field. onTokenResponse
            // receives it and calls dispose() on it once the token exchange completes.
            AuthorizationService authService = new AuthorizationService(this);
            authService.performTokenRequest(response.createTokenExchangeRequest(), (tokenResponse, exception) -> {
                onTokenResponse(authState, authService, tokenResponse, exception);
            });
        }

        // This block also runs when a response was present, so the activity is cancelled and
        // finished while the token exchange is still pending.
        if (ex != null) {
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    private void onTokenResponse(net.openid.appauth.AuthState authState, AuthorizationService authService, TokenResponse tokenResponse,
            net.openid.appauth.AuthorizationException ex) {
        authState.update(tokenResponse, ex);
        // An error takes precedence over a token response. With neither, nothing is reported and
        // the activity stays open.
        if (ex != null) {
            onLoginFailed();
        } else if (tokenResponse != null) {
            String accessToken = tokenResponse.accessToken;
            String refreshToken = tokenResponse.refreshToken;
            completeLogin(accessToken, refreshToken);
        }
        authService.dispose();
    }

    /**
     * Reports failure both to the AccountManager response and to the starting activity.
     * AccountSession.handleAddAccountResult reads KEY_BOOLEAN_RESULT false as FAIL.
     */
    private void onLoginFailed() {
        timber.log.Timber.d("Authentication result failed");
        Intent intent = new Intent();
        intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, false);
        setAccountAuthenticatorResult(intent.getExtras());
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void completeLogin(String accessToken, String refreshToken) {
        timber.log.Timber.v("Completing login");

        JsonObject token = JwtUtils.parsePayload(accessToken);
        if (token == null) {
            return;
        }

        // A missing claim leaves email or displayName null. AccountSession.getAccountInfo falls
        // back to email when displayName is null.
        String email = token.has("email") ? token.get("email").getAsString() : null;
        String displayName = token.has("name") ? token.get("name").getAsString() : null;

        // Token has been retrieved, save in the AccountManager
        try {
            // Without an email the account has no name: the constructor throws and the failure is
            // reported below.
            Account account = new Account(email, "au.gov.sa.my");
            // The token types "id" and "refresh" must match the names AccountSession and
            // MySaAccountAuthenticator use to read them back.
            accountManager.addAccountExplicitly(account, null, null);
            accountManager.setAuthToken(account, "id", accessToken);
            accountManager.setAuthToken(account, "refresh", refreshToken);
            accountManager.setUserData(account, "email", email);
            accountManager.setUserData(account, "displayName", displayName);
            ContentResolver.setIsSyncable(account, "au.gov.sa.my.provider", 1);
            ContentResolver.setSyncAutomatically(account, "au.gov.sa.my.provider", true);
            // 86400 seconds is one periodic sync per day for the provider authority.
            ContentResolver.addPeriodicSync(
                    account,
                    "au.gov.sa.my.provider",
                    Bundle.EMPTY,
                    86400L);

            Intent intent = new Intent();
            intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, email);
            intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, "au.gov.sa.my");
            intent.putExtra(AccountManager.KEY_AUTHTOKEN, accessToken);
            intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, true);
            // These extras reach the AccountManager caller when the activity finishes.
            // KEY_BOOLEAN_RESULT true maps to SUCCESS in AccountSession.
            setAccountAuthenticatorResult(intent.getExtras());
            setResult(RESULT_OK, intent);
            finish();
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.putExtra(AccountManager.KEY_ERROR_MESSAGE, "Unable to save access token");
            intent.putExtra(AccountManager.KEY_BOOLEAN_RESULT, false);
            setAccountAuthenticatorResult(intent.getExtras());
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
