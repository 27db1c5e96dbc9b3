/*
 * Connects ValidationApi to callers through a small Callback interface. Each public method
 * enqueues one asynchronous Retrofit call and turns the outcome into onSuccess or onError. Non-2xx
 * replies become ServerException, which parses the error body, while transport failures pass the
 * raw Throwable through. validateBarcode also converts Base64 barcode text to hex before sending,
 * and it caches the mapped credential in lastCredential, which getLastCredential returns.
 */
package au.gov.sa.my.repositories;

import android.util.Base64;

import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.network.models.CredentialDetails;
import au.gov.sa.my.network.models.OtaDetails;
import au.gov.sa.my.network.models.OtaValidateBody;
import au.gov.sa.my.network.models.ValidationLogEntry;
import au.gov.sa.my.repositories.mappers.CredentialMapper;
import au.gov.sa.my.repositories.models.Credential;

import org.apache.commons.lang3.StringEscapeUtils;

import retrofit2.Call;

import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every public method accepts a null callback, in which case the outcome is not reported to the
 * caller.
 */
public class ValidationRepository {
    /**
     * Set once in the constructor; every method sends its request through this proxy.
     */
    private ValidationApi api;
    /**
     * Shared between the validateBarcode success callback and getLastCredential. Each successful
     * validation overwrites it, so with overlapping requests it holds whichever success arrived
     * last.
     */
    private Credential lastCredential;

    public ValidationRepository(ValidationApi api) { this.api = api; }
    
    /**
     * Sends id to the endpoint keyed by the credential's title; on success the callback receives
     * the string form of response.body().
     */
    public void requestValidationOta(String id, Credential credential, final Callback<String> callback) {
        // The credential title fills the {id} path segment, and id becomes the OtaDetails body.
        // enqueue returns at once, and the result arrives later in one of the two callbacks below.
        api.updateOta(credential.getTitle(), new OtaDetails(id)).enqueue(new retrofit2.Callback<OtaDetails>() {
            @Override
            public void onResponse(Call<OtaDetails> call, retrofit2.Response<OtaDetails> response) {
                if (response.isSuccessful()) {
                    if(callback != null){
                        // Passes on the toString form of the OtaDetails reply, so the text the
                        // caller gets depends on how that class formats itself.
                        callback.onSuccess(response.body().toString());
                    }
                } else {
                    // Built on every non-2xx reply, even when there is no callback, so the error
                    // body is always read and logged.
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    Timber.i(exception, "Server error while requesting validation ota");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(Call<OtaDetails> call, Throwable throwable) {
                // Reached when no usable HTTP reply was obtained, for example with no connectivity
                // or when the reply could not be converted. HTTP error statuses go to onResponse
                // instead.
                Timber.d(throwable, "Network error while requesting validation ota");
                if(callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Barcode contents must be Base64; the decoded bytes are re-encoded as hex before being sent
     * for validation.
     */
    public void validateBarcode(String barcodeContents, final Callback<Credential> callback) {
        final byte[] data;
        try {
            // Base64.DEFAULT accepts line breaks; malformed input throws IllegalArgumentException,
            // which goes to onError, and no request is made.
            data = Base64.decode(barcodeContents, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The message alone is logged here; the exception itself reaches the caller through
            // onError.
            Timber.w("Unable to parse barcode contents");
            if (callback != null) callback.onError(e);
            return;
        }
        // The server expects the barcode bytes as a lowercase hex string
        final StringBuilder builder = new StringBuilder();
        // An empty string decodes to zero bytes, which gives an empty hex string that is still
        // sent.
        for (byte datum : data) {
            // %02x gives two digits per byte, negative bytes included: "Cv8=" decodes to 0x0A 0xFF
            // and becomes "0aff".
            builder.append(String.format("%02x", datum));
        }

        // Runs only after a successful decode; the hex text is the only data in the request.
        api.validate(new OtaValidateBody(builder.toString())).enqueue(new retrofit2.Callback<CredentialDetails>() {
            @Override
            public void onResponse(Call<CredentialDetails> call, retrofit2.Response<CredentialDetails> response) {
                if (response.isSuccessful()) {
                    // Assigned before the callback runs, so getLastCredential already returns it
                    // inside onSuccess. Only the success branch assigns it.
                    lastCredential = CredentialMapper.toCredentialWithFlag(response.body(), true);
                    if (callback != null) {
                        callback.onSuccess(lastCredential);
                    }
                } else {
                    // Callers can read getCode() on this exception to tell the server's error
                    // kinds apart.
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    Timber.i(exception, "Server error while adding credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(Call<CredentialDetails> call, Throwable throwable) {
                Timber.d(throwable, "Network error while validating credential");
                if (callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }
    
    /**
     * On success the callback receives null because there is no result to pass.
     */
    public void clearAccessHistory(final Callback<Void> callback) {
        // Deletes every validation entry on the server in a single request.
        api.deleteValidations().enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
                if (response.isSuccessful()) {
                    if(callback != null){
                        callback.onSuccess(null);
                    }
                } else {
                    // Reported as ServerException so callers handle it the same way as the HTTP
                    // errors from the other methods.
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    Timber.i(exception, "Server error while clearing access history");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable throwable) {
                Timber.i(throwable, "Network error while clearing access history");
                if(callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Produces CSV text with a header row, then one row per entry: credential, holder, validator
     * and time. An empty list yields only the header.
     */
    public void fetchValidationLog(final Callback<String> callback) {
        // Asks only for the first page, offset 0 and limit 50, so the CSV holds at most 50 rows if
        // the server keeps to the limit.
        api.listValidations(0, 50).enqueue(new retrofit2.Callback<List<ValidationLogEntry>>() {
            @Override
            public void onResponse(Call<List<ValidationLogEntry>> call, retrofit2.Response<List<ValidationLogEntry>> response) {
                if (response.isSuccessful()) {
                    StringBuilder builder = new StringBuilder();
                    // Four columns ending with a newline; every row below follows this column
                    // order.
                    builder.append("Credential Name,Holder Name,Validator Name,Validated At\n");
                    // Created per response because SimpleDateFormat instances must not be shared
                    // between threads. Locale.ENGLISH keeps the digits ASCII whatever the device
                    // locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.ENGLISH);
                    // Times are written in Adelaide local time, daylight saving included, whatever
                    // the device's own zone.
                    formatter.setTimeZone(TimeZone.getTimeZone("Australia/Adelaide"));
                    // Entries are written in the order the server returned them. Each entry's
                    // credential, holder and validator objects are dereferenced for their names.
                    for (ValidationLogEntry entry : response.body()) {
                        // A name with a comma, quote or line break is quoted, its quotes doubled.
                        builder.append(StringEscapeUtils.escapeCsv(entry.credential.name));
                        builder.append(",");
                        builder.append(StringEscapeUtils.escapeCsv(entry.holder.name));
                        builder.append(",");
                        builder.append(StringEscapeUtils.escapeCsv(entry.validator.name));
                        builder.append(",");
                        // The time is formatted, not escaped, because the pattern produces no
                        // comma or quote. For example, an instant at 00:30 UTC is written as
                        // 11:00:00 during Adelaide daylight saving (UTC+10:30).
                        builder.append(formatter.format(entry.validatedAt));
                        // Rows end with a bare \n, with no carriage return.
                        builder.append("\n");
                    }
                    if(callback != null){
                        // The whole CSV is built in memory and delivered as a single string.
                        callback.onSuccess(builder.toString());
                    }
                } else {
                    ServerException exception = new ServerException(response.code(), response.errorBody());
                    Timber.i(exception, "Server error while adding credential");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ValidationLogEntry>> call, Throwable throwable) {
                Timber.d(throwable, "Network error while validating credential");
                if(callback != null) {
                    callback.onError(throwable);
                }
            }
        });
    }

    /**
     * Null until a validation succeeds; a failed validation keeps the previous credential.
     */
    public Credential getLastCredential() {
        return lastCredential;
    }
}
