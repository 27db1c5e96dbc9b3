/*
 * Sets the Authorization header to "Bearer" plus the session's getToken() value on every request,
 * then proceeds down the chain, without checking for an account or expiry.
 */
package au.gov.sa.my.network.interceptors;

import java.io.IOException;

import au.gov.sa.my.authentication.AccountSession;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BearerTokenInterceptor implements Interceptor {


    private AccountSession auth;

    private static final Object lock = new Object();

    public BearerTokenInterceptor(AccountSession auth) {
        this.auth = auth;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .method(original.method(), original.body());

        // The static lock makes reads of the token take turns among instances of this class only.
        // A null token turns the header into "Bearer null" through string concatenation.
        synchronized (lock) {
            requestBuilder.header("Authorization", "Bearer " + auth.getToken());
        }

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
