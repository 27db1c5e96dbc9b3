package au.gov.sa.my.injection;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.b.f_2;

import java.util.concurrent.TimeUnit;

import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import okhttp3.OkHttpClient;

public class ConverterModule {

    /**
     * Each call builds a fresh OkHttpClient, so no client is shared between MaintenanceChecker
     * instances.
     */
    public MaintenanceChecker provideConverter() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .a(10, TimeUnit.SECONDS)
                .b(10, TimeUnit.SECONDS)
                .c(10, TimeUnit.SECONDS)
                .b(new StethoInterceptor())
                .build();

        return new MaintenanceChecker(okHttpClient, new f_2());
    }


}
