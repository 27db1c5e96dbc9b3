/*
 * Adds an Accept-Version header, carrying the value given at construction, to every outgoing
 * request and passes the rebuilt request down the OkHttp chain.
 */
package au.gov.sa.my.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AcceptVersionInterceptor implements Interceptor {

    private String acceptVersion;

    public AcceptVersionInterceptor(String acceptVersion) {
        this.acceptVersion = acceptVersion;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .method(original.method(), original.body());

        // header() replaces any Accept-Version value already on the request rather than adding a
        // second one.
        requestBuilder.header("Accept-Version", acceptVersion);

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
