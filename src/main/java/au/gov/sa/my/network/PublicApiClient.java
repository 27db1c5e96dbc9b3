/*
 * Builds one Retrofit instance over an OkHttp client that carries the shared ClientBuilders
 * settings plus request logging, and hands out service proxies from it for endpoints that take no
 * sign-in.
 */
package au.gov.sa.my.network;

import android.net.Uri;

import au.gov.sa.my.network.interceptors.LoggingInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Client for calls that need no sign-in (mobile number verification).
 */
public class PublicApiClient {

    private final Retrofit retrofit;

    public PublicApiClient(Uri baseUrl) {
        OkHttpClient httpClient = ClientBuilders.apply(new OkHttpClient.Builder())
                .addInterceptor(new LoggingInterceptor())
                .build();
        retrofit = ClientBuilders.retrofit(baseUrl, httpClient);
    }

    /**
     * Each call returns a new proxy for the interface, but all proxies share the same HTTP client
     * and base URL.
     */
    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
