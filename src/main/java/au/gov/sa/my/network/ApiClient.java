/*
 * Wraps a Retrofit instance for the check-in API. Its OkHttp client has the shared timeouts and
 * Stetho, then the bearer-token interceptor, then logging. create returns service proxies that all
 * share that client.
 */
package au.gov.sa.my.network;

import android.net.Uri;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.interceptors.BearerTokenInterceptor;
import au.gov.sa.my.network.interceptors.LoggingInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Client for the check-in API: every request carries the check-in token held by the
 * AccountSession as its bearer token.
 */
public class ApiClient {

    private final Retrofit retrofit;

    public ApiClient(Uri baseUrl, AccountSession accountSession) {
        // Application interceptors run in the order they are added, so LoggingInterceptor receives
        // the request as the bearer interceptor passes it on.
        OkHttpClient httpClient = ClientBuilders.apply(new OkHttpClient.Builder())
                .addInterceptor(new BearerTokenInterceptor(accountSession))
                .addInterceptor(new LoggingInterceptor())
                .build();
        retrofit = ClientBuilders.retrofit(baseUrl, httpClient);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
