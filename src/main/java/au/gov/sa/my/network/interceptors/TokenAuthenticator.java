/*
 * Answers OkHttp authentication challenges by returning a copy of the failed request with a usable
 * bearer token, and refreshes the token only if the failed request already used the current one. A
 * static lock makes concurrent challenges take turns, so after one thread refreshes, the others
 * see that the new token differs from their header and retry with it unchanged. Throwing
 * IOException stops the retry when no account exists or a refresh fails or yields null.
 */
package au.gov.sa.my.network.interceptors;

import android.accounts.AccountsException;

import java.io.IOException;

import au.gov.sa.my.authentication.AccountSession;
import timber.log.Timber;
import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    private AccountSession auth;

    private static final Object lock = new Object();

    public TokenAuthenticator(AccountSession auth) {
        this.auth = auth;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        synchronized (lock) {
            if (!auth.hasAccount()) {
                Timber.e("Access denied when user was not logged in: %s", route.address());
                throw new IOException("User not authenticated");
            }

            // The debug text is built up step by step and logged once at verbose level, with
            // tokens shown only as null or [redacted].
            String debug = "Authenticating for " + response.toString() + "\n";

            try {
                String accessToken = auth.getAccessToken();
                debug += "Starting Auth Token: " + (accessToken == null ? "null" : "[redacted]") + "\n";

                // If a new access token hasn't already been obtained, get one and retry the request
                String authHeader = response.request().header("Authorization");
                // Example: the request went out with "Bearer A" and the session still holds A, so
                // a refresh runs. If another thread has already swapped A for B, the headers
                // differ and B is reused without a refresh. A request that had no Authorization
                // header also skips the refresh.
                if (authHeader != null && authHeader.equals("Bearer " + accessToken)) {
                    debug += "Auth token is same as used in initial request, invalidating\n";
                    // Force a token refresh to get a new token.
                    accessToken = auth.refreshAccessToken();
                    debug += "New Token: " + (accessToken == null ? "null" : "[redacted]") + "\n";

                    // Without a token the request cannot be retried.
                    if (accessToken == null) {
                        throw new IOException("User not authenticated");
                    }
                }

                Request request = response.request().newBuilder()
                        .header("Authorization", "Bearer " + accessToken)
                        .build();
                debug += request.toString();
                Timber.v(debug);
                return request;

            } catch (AccountsException e) {
                throw new IOException("Unable to refresh access token");
            }
        }

    }
}
