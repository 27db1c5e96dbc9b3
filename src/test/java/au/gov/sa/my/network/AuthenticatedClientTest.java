/*
 * Tests of the app's authenticated networking, driven through the signed-in user's dependency
 * graph against the stub server. They check that each repository's call returns data, that a
 * refused access token is refreshed and retried, that a minimum Android version above the app's
 * forces an update and signs out, that server error codes arrive as ServerException codes, and
 * that an unverified user gets an empty list. Repository calls report to a Result, which value()
 * and error() wait on. The graph is read only after sign-in, so signIn, or the test's own setup,
 * must come first.
 */
package au.gov.sa.my.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.settings.Wallet;
import au.gov.sa.my.network.api.FeedbackApi;
import au.gov.sa.my.network.models.User;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.CredentialType;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.activities.IntroActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/** The main API through the app's AuthenticatedApiClient, signed in as the verified seed user. */
@RunWith(AppTestRunner.class)
public class AuthenticatedClientTest {

    /**
     * The stub server the runner provides; the test reads back what it received and changes its
     * settings.
     */
    private final StubServer server = AppTestRunner.server();
    private final AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
    private ActivityComponent graph;

    private void signIn(String user) throws Exception {
        SignIn.as(user);
        // The user component is read after sign-in, so it belongs to the user just signed in.
        graph = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent();
    }

    @Test
    public void eachRepositorysCallComesBackFromTheServer() throws Exception {
        signIn("jane");
        Result<Set<Credential>> credentials = new Result<>();
        graph.getCredentialRepository().refreshCredentials(credentials);
        assertFalse(credentials.value().isEmpty());
        Result<Set<CredentialType>> types = new Result<>();
        graph.getCredentialTypeRepository().fetchCredentialTypes(types);
        assertFalse(types.value().isEmpty());
        Result<String> log = new Result<>();
        graph.getValidationRepository().fetchValidationLog(log);
        // The validation log arrives as CSV text, so its header row is checked.
        assertTrue(log.value().startsWith("Credential Name,Holder Name,Validator Name,Validated At"));
        Result<User> user = new Result<>();
        graph.getUserRepository().loadUser(user);
        assertEquals("jane.citizen@example.com", user.value().email);
        Result<List<Vehicle>> vehicles = new Result<>();
        graph.getVehicleRepository().refresh(vehicles);
        assertFalse(vehicles.value().isEmpty());

        // Each multipart field is sent as a text/plain body and one part is left null; enqueue
        // turns Retrofit's callback into a Result.
        Result<Response<Void>> feedback = enqueue(graph.getHttpClient().create(FeedbackApi.class).submitFeedback(
                text("jane.citizen@example.com"), text("network test"), null, text("Robolectric"), text("35"), text("false"),
                text("42"), text("en_AU")));
        assertTrue(feedback.value().isSuccessful());
        List<Map<String, String>> received = server.getFeedback();
        // The newest entry the server recorded is the one just sent.
        assertEquals("network test", received.get(received.size() - 1).get("message"));
    }

    @Test
    public void a401RefreshesTheTokenAtTheSignInServerAndRetries() throws Exception {
        signIn("jane");
        Account account = accounts.getAccountsByType("au.gov.sa.my")[0];
        String refresh = accounts.peekAuthToken(account, "refresh");
        String token = accounts.peekAuthToken(account, "id");
        // The server stops accepting the access token the app holds (its expiry is still ahead).
        String refused = token.substring(0, token.lastIndexOf('.') + 1) + "refused";
        accounts.setAuthToken(account, "id", refused);

        Result<User> user = new Result<>();
        graph.getUserRepository().loadUser(user);
        assertEquals("jane.citizen@example.com", user.value().email);
        // Both stored tokens have changed, so the refresh happened and returned a new refresh
        // token as well.
        assertNotEquals(refused, accounts.peekAuthToken(account, "id"));
        assertNotEquals(refresh, accounts.peekAuthToken(account, "refresh"));
    }

    @Test
    public void aMinAndroidVersionAboveTheAppsForcesTheUpdate() throws Exception {
        Activity list = Wallet.open();
        // Wallet.open leaves a user signed in, so the user component can be read here.
        graph = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getUserComponent();
        try {
            server.setMinAndroidVersion("42");
            Result<Set<Credential>> same = new Result<>();
            graph.getCredentialRepository().refreshCredentials(same);
            same.value();
            // At this first value the app keeps working normally.
            assertFalse(graph.getClockSource().isForceUpdating());

            server.setMinAndroidVersion("43");
            // This result is not waited on; the expected outcome is the account being removed.
            graph.getCredentialRepository().refreshCredentials(new Result<>());
            // The screen on show signs the user out, and the intro screen asks for the update.
            Screens.waitFor(() -> accounts.getAccountsByType("au.gov.sa.my").length == 0);
            assertTrue(graph.getClockSource().isForceUpdating());
        } finally {
            // null clears the server's minimum, so later tests are not forced to update.
            server.setMinAndroidVersion(null);
        }
        // Follows the screens from the list until the intro screen, which should be showing the
        // update prompt.
        Activity intro = Screens.until(list, IntroActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        assertEquals(intro.getString(R.string.intro_update_prompt_title), title.getText().toString());
    }

    @Test
    public void theServersErrorCodesReachTheRepositories() throws Exception {
        signIn("jane");
        Result<Credential> missing = new Result<>();
        graph.getCredentialRepository().refreshCredential("NO-SUCH-CREDENTIAL", missing);
        // The cast assumes the error is a ServerException; any other error fails the test with a
        // ClassCastException.
        assertEquals(ServerException.ErrorCode.CredentialNotFound, ((ServerException) missing.error()).getCode());
        Result<Vehicle> unknown = new Result<>();
        graph.getVehicleRepository().addVehicle("NOPLATE9", null, unknown);
        assertEquals(ServerException.ErrorCode.PlateNotFound, ((ServerException) unknown.error()).getCode());
    }

    @Test
    public void anUnverifiedUsersCredentialListComesBackEmptyNotFailed() throws Exception {
        signIn("sam");
        Result<Set<Credential>> credentials = new Result<>();
        graph.getCredentialRepository().refreshCredentials(credentials);
        // value() would throw if the call had failed, so an empty set proves the call succeeded.
        assertTrue(credentials.value().isEmpty());
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    private static <T> Result<Response<T>> enqueue(Call<T> call) {
        // onResponse is called for any HTTP status, so failures here are only transport errors
        // such as a lost connection.
        Result<Response<T>> result = new Result<>();
        call.enqueue(new retrofit2.Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                result.onSuccess(response);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                result.onError(t);
            }
        });
        return result;
    }
}
