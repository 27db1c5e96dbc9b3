/*
 * Asks the API server, with a plain unauthenticated GET, whether the service is in maintenance.
 * The result is delivered asynchronously to the app's own Callback type. checkMaintenance returns
 * straight away, and exactly one of onSuccess or onError is called later. Transport failures,
 * non-2xx status codes, a missing or empty body, and unparseable JSON all arrive at onError.
 */
package au.gov.sa.my.ui.widgets;

import com.google.gson.Gson;

import java.io.IOException;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.network.models.MaintenanceStatus;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Reads the maintenance-status document ({"maintenance": bool, "description": text}) from the API
 * server without authentication. The callback runs on an OkHttp thread.
 */
public class MaintenanceChecker {

    /**
     * Shared HTTP client; no authentication is added to this request.
     */
    private final OkHttpClient client;
    private final Gson gson;

    public MaintenanceChecker(OkHttpClient client, Gson gson) {
        this.client = client;
        this.gson = gson;
    }

    /**
     * The document sits at "maintenance" under the API base URL.
     */
    public void checkMaintenance(final au.gov.sa.my.repositories.Callback<MaintenanceStatus> callback) {
        // Plain string joining, so the base URL needs a trailing slash; for example, ".../v1/"
        // becomes ".../v1/maintenance".
        Request request = new Request.Builder()
                .url(AppConstants.API_BASE_URL.toString() + "maintenance")
                .get()
                .build();

        // enqueue runs the request off the calling thread. Callers that touch views must switch
        // threads themselves.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response was received, for example a DNS, connection or timeout failure.
                callback.onError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path; a null body is skipped when
                // closing.
                try (ResponseBody body = response.body()) {
                    // Any status outside 200–299 is an error, and the HTTP code is kept in the
                    // message.
                    if (!response.isSuccessful() || body == null) {
                        callback.onError(new IOException("Maintenance status request failed: HTTP " + response.code()));
                        return;
                    }
                    // Parses directly from the stream without buffering the whole body.
                    MaintenanceStatus status = gson.fromJson(body.charStream(), MaintenanceStatus.class);
                    // Gson returns null for an empty document.
                    if (status == null) {
                        callback.onError(new IOException("Empty maintenance status"));
                        return;
                    }
                    callback.onSuccess(status);
                } catch (RuntimeException e) {
                    // A malformed document (JsonParseException) is reported like a network error.
                    callback.onError(e);
                }
            }
        });
    }
}
