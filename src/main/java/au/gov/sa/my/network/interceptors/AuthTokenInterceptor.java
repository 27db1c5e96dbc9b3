/*
 * Attaches the session's bearer access token to each request when an account exists, and first
 * refreshes the token if its expiry has passed. A static lock makes the expiry check and refresh
 * run one at a time across all instances, so concurrent requests do not each refresh. A failed
 * refresh reaches the caller as an IOException.
 */
package au.gov.sa.my.network.interceptors;

import android.accounts.AccountsException;

import java.io.IOException;
import java.util.Date;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.JwtUtils;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthTokenInterceptor implements Interceptor {

    private AccountSession auth;

    /**
     * Static, so every instance of this class shares it, but it is separate from the locks in the
     * other interceptors.
     */
    private static final Object lock = new Object();

    public AuthTokenInterceptor(AccountSession auth) {
        this.auth = auth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .method(original.method(), original.body());

        synchronized (lock) {

            // Without an account the request proceeds with no Authorization header.
            if (auth.hasAccount()) {

                try {
                    String accessToken = auth.getAccessToken();
                    Date expiration = JwtUtils.getExpiration(accessToken);
                    Date now = new Date();

                    // A token whose expiry cannot be read (null) is sent as it is, with no
                    // refresh.
                    if (expiration != null && expiration.before(now)) {
                        // The access token has expired, refresh it before sending the request
                        accessToken = auth.refreshAccessToken();
                    }

                    requestBuilder.header("Authorization", "Bearer " + accessToken);
                } catch (AccountsException e) {
                    throw new IOException("Unable to refresh access token");
                }
            }

        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
