/*
 * Holds the OkHttp and Retrofit settings every API client uses. apply adds 30-second connect, read
 * and write timeouts and a Stetho network interceptor to the caller's builder. retrofit ties a
 * base URL, that client and Gson conversion together.
 */
package au.gov.sa.my.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import android.net.Uri;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Configuration shared by every OkHttp client of the app: timeouts and the Stetho network
 * inspector; and the Retrofit set-up the API clients share (Gson over the given client).
 */
public class ClientBuilders {

    private static final long TIMEOUT_SECONDS = 30;

    /**
     * Returns the builder it was given, so callers can chain their own interceptors after these
     * settings.
     */
    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        return builder
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor());
    }

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so baseUrl must carry the
     * trailing slash.
     */
    public static Retrofit retrofit(Uri baseUrl, OkHttpClient httpClient) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl.toString())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
