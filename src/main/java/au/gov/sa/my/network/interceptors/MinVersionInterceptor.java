/*
 * Reads the Min-Android-Version header from successful responses and compares it with the fixed
 * value 42. When the header is higher, or is not an integer, it forces an update and rewrites the
 * status to 426 Upgrade Required. Failed responses and responses with a missing or empty header
 * pass through unchanged.
 */
package au.gov.sa.my.network.interceptors;

import java.io.IOException;

import au.gov.sa.my.play.ForceUpdateManager;
import timber.log.Timber;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MinVersionInterceptor implements Interceptor {

    private ForceUpdateManager updater;

    public MinVersionInterceptor(ForceUpdateManager updater) {
        this.updater = updater;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);

        if (response.isSuccessful()) {

            String minVersion = response.header("Min-Android-Version");
            if (minVersion != null && !minVersion.isEmpty()) {
                try {
                    Integer minVer = Integer.parseInt(minVersion);

                    Timber.d("Min Required Version: %s\nCurrent Version: %s",
                            minVer, 42);

                    // Example: a header of "43" parses to 43, which exceeds 42, so an update is
                    // forced; "42" or "7" passes through.
                    if (minVer > 42) {
                        Timber.i("Minimum Version Not Met. Forcing Update");
                        updater.forceUpdate();
                        // Only the status code and message change; the original headers and body
                        // are kept.
                        response = response.newBuilder().code(426).message("Upgrade Required").build();
                    }
                }
                catch (NumberFormatException e) {
                    // A header such as "4.2" fails to parse and gets the same treatment as a
                    // version that is too high.
                    Timber.i("Minimum Version Not Found. Forcing Update");
                    updater.forceUpdate();
                    response = response.newBuilder().code(426).message("Upgrade Required").build();
                }
            }
        }

        return response;
    }
}
