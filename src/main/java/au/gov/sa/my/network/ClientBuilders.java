package au.gov.sa.my.network;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Configuration shared by every OkHttp client of the app: timeouts and the Stetho network
 * inspector.
 */
public class ClientBuilders {

    private static final long TIMEOUT_SECONDS = 30;

    public static OkHttpClient.Builder apply(OkHttpClient.Builder builder) {
        return builder
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor());
    }
}
