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

import com.google.b.o;

import net.openid.appauth.h_2;
import net.openid.appauth.i;
import net.openid.appauth.s;

import org.json.JSONException;

/**
 * Login activity shown when the Keycloak Account Manager is trying to get a new account
 */
public class LoginActivity extends AccountAuthenticatorActivity {

    AccountSession accountSession;
    PreferenceStore endpoints;
    h_2 authService;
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
            i.a(AppConstants.OPENID_CONFIGURATION_URL, this::onConfigurationFetched);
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
    private void onConfigurationFetched(i configuration, net.openid.appauth.e_2 ex) {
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
        authService.a();
        super.onDestroy();
    }

    private void startAuthorization(i configuration) {
        // Build authorization request
        net.openid.appauth.f_2 authRequest = new net.openid.appauth.f_2.a_2(
                configuration,
                "DigitalPass",
                "code",
                AppConstants.AUTHORIZE_URI)
                .f("offline_access")
                .a();

        // Prepare intents
        Intent postAuth = new Intent(this, LoginActivity.class);
        // A cancelled authorization opens IntroActivity, flagged by this extra, instead of coming
        // back to this activity.
        Intent postCancel = new Intent(this, IntroActivity.class);
        postCancel.putExtra("au.gov.sa.my.CANCEL_AUTHORIZATION_RESPONSE", true);
        // Both PendingIntents use the same request code but target different activities, so
        // neither replaces the other.
        PendingIntent successIntent = PendingIntent.getActivity(this, authRequest.hashCode(), postAuth, 0);
        PendingIntent cancelIntent = PendingIntent.getActivity(this, authRequest.hashCode(), postCancel, 0);

        // Start auth
        endpoints.setTokenEndpoint(configuration.b);
        // A missing end_session_endpoint is only logged. The stored end-session endpoint then
        // keeps its earlier value, and AccountSession.logout skips the server call when it is
        // null.
        try {
            String endpoint = configuration.a().getJSONObject("discoveryDoc").getString("end_session_endpoint");
            endpoints.setEndSessionEndpoint(Uri.parse(endpoint));
        } catch (JSONException e) {
            timber.log.Timber.w(e, "Unable to get end session endpoint from service configuration document");
        }
        // After finish() the result can only return through postAuth, which starts LoginActivity
        // again without an account-type extra.
        authService.a(authRequest, successIntent, cancelIntent);
        finish();
    }

    /**
     * Handles an intent that may carry an authorization response, an error, both, or neither. With
     * neither, it returns and the activity stays open.
     */
    private void handleIntent(Intent intent) {

        net.openid.appauth.g_2 response = net.openid.appauth.g_2.a(intent);
        net.openid.appauth.e_2 ex = net.openid.appauth.e_2.a(intent);

        if (response == null && ex == null) {
            return;
        }

        if (response != null) {
            net.openid.appauth.d_2 authState = new net.openid.appauth.d_2(response, ex);
            // A new local h_2 is used here rather than the injected field. onTokenResponse
            // receives it and calls a() on it once login completes.
            h_2 authService = new h_2(this);
            authService.a(response.a(), (tokenResponse, exception) -> {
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

    private void onTokenResponse(net.openid.appauth.d_2 authState, h_2 authService, s tokenResponse,
            net.openid.appauth.e_2 ex) {
        authState.a(tokenResponse, ex);
        // An error takes precedence over a token response. With neither, nothing is reported and
        // the activity stays open.
        if (ex != null) {
            onLoginFailed();
        } else if (tokenResponse != null) {
            String accessToken = tokenResponse.c;
            String refreshToken = tokenResponse.f;
            completeLogin(accessToken, refreshToken);
            authService.a();
        }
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

        o token = JwtUtils.parsePayload(accessToken);
        if (token == null) {
            return;
        }

        // A missing claim leaves email or displayName null. AccountSession.getAccountInfo falls
        // back to email when displayName is null.
        String email = token.a("email") ? token.b("email").c() : null;
        String displayName = token.a("name") ? token.b("name").c() : null;
        Account account = new Account(email, "au.gov.sa.my");

        // Token has been retrieved, save in the AccountManager
        try {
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
