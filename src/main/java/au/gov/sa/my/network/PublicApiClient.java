package au.gov.sa.my.network;

import android.net.Uri;

import au.gov.sa.my.network.interceptors.LoggingInterceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Client for calls that need no sign-in (mobile number verification).
 */
public class PublicApiClient {

    private final Retrofit retrofit;

    public PublicApiClient(Uri baseUrl) {
        OkHttpClient httpClient = ClientBuilders.apply(new OkHttpClient.Builder())
                .addInterceptor(new LoggingInterceptor())
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl.toString())
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }
}
