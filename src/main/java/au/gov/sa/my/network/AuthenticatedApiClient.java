/*
 * Wraps a Retrofit instance and its OkHttp client for the main API. Application interceptors add
 * the access token, check the minimum version and log, in that order, and TokenAuthenticator
 * handles 401 replies. create returns service proxies on this client, and getHttpClient exposes
 * the same client for requests made outside Retrofit.
 */
package au.gov.sa.my.network;

import android.net.Uri;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.interceptors.AuthTokenInterceptor;
import au.gov.sa.my.network.interceptors.LoggingInterceptor;
import au.gov.sa.my.network.interceptors.MinVersionInterceptor;
import au.gov.sa.my.network.interceptors.TokenAuthenticator;
import au.gov.sa.my.play.ForceUpdateManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Client for the main API: every request carries the signed-in account's access token (refreshed
 * when expired, and once more on a 401), and a Min-Android-Version above this build forces an
 * update.
 */
public class AuthenticatedApiClient {

    private final OkHttpClient httpClient;
    private final Retrofit retrofit;

    public AuthenticatedApiClient(Uri baseUrl, AccountSession accountSession, ForceUpdateManager forceUpdateManager) {
        // OkHttp calls the authenticator only for 401 (and proxy 407) responses; a new request it
        // returns is sent as a retry, and a null return hands the 401 back to the caller.
        httpClient = ClientBuilders.apply(new OkHttpClient.Builder())
                .addInterceptor(new AuthTokenInterceptor(accountSession))
                .addInterceptor(new MinVersionInterceptor(forceUpdateManager))
                .addInterceptor(new LoggingInterceptor())
                .authenticator(new TokenAuthenticator(accountSession))
                .build();
        retrofit = ClientBuilders.retrofit(baseUrl, httpClient);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    /**
     * Callers get this exact client, so their requests have the same token handling and version
     * check.
     */
    public OkHttpClient getHttpClient() {
        return httpClient;
    }
}
