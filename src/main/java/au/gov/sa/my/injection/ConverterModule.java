/*
 * Builds a MaintenanceChecker with its own OkHttpClient and Gson. ConverterFactory calls this on
 * each get(), so no two checkers share a client.
 */
package au.gov.sa.my.injection;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import okhttp3.OkHttpClient;

public class ConverterModule {

    public MaintenanceChecker provideConverter() {

        // Connect, read and write each time out after 10 seconds. Stetho's interceptor is added at
        // the network level, so it sees requests as they are actually sent.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .addNetworkInterceptor(new StethoInterceptor())
                .build();

        return new MaintenanceChecker(okHttpClient, new Gson());
    }


}
