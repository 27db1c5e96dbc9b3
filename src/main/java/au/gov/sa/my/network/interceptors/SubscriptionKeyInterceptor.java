/*
 * Adds an Ocp-Apim-Subscription-Key header, holding the key given at construction, to every
 * request before it proceeds down the chain.
 */
package au.gov.sa.my.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class SubscriptionKeyInterceptor implements Interceptor {

    private String subscriptionKey;

    public SubscriptionKeyInterceptor(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .method(original.method(), original.body());

        // header() overwrites any existing value; LoggingInterceptor masks this header in its
        // output.
        requestBuilder.header("Ocp-Apim-Subscription-Key", subscriptionKey);

        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
