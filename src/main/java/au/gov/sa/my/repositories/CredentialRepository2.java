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

import g.b_2;
import g.d_2;
import g.r;

import h.a.a_2;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Every public method accepts a null callback, in which case the outcome is not reported to the
 * caller.
 */
public class CredentialRepository2 {
    private ValidationApi api;
    private Credential lastCredential;

    public CredentialRepository2(ValidationApi api) { this.api = api; }
    
    /**
     * Sends id to the endpoint keyed by the credential's title; on success the callback receives
     * the string form of response.d().
     */
    public void requestValidationOta(String id, Credential credential, final Callback<String> callback) {
        api.updateOta(credential.getTitle(), new OtaDetails(id)).a(new d_2<OtaDetails>() {
            @Override
            public void a(b_2<OtaDetails> call, r<OtaDetails> response) {
                if (response.c()) {
                    if(callback != null){
                        callback.onSuccess(response.d().toString());
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    a_2.c(exception, "Server error while requesting validation ota");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(b_2<OtaDetails> call, Throwable throwable) {
                a_2.b(throwable, "Network error while requesting validation ota");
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
            a_2.d("Unable to parse barcode contents");
            if (callback != null) callback.onError(e);
            return;
        }
        // The server expects the barcode bytes as a lowercase hex string
        final StringBuilder builder = new StringBuilder();
        for (byte datum : data) {
            // %02x gives two digits per byte, negative bytes included: "Cv8=" decodes to 0x0A 0xFF
            // and becomes "0aff".
            builder.append(String.format("%02x", datum));
        }

        api.validate(new OtaValidateBody(builder.toString())).a(new d_2<CredentialDetails>() {
            @Override
            public void a(b_2<CredentialDetails> call, r<CredentialDetails> response) {
                if (response.c()) {
                    // Assigned before the callback runs, so getLastCredential already returns it
                    // inside onSuccess. Only the success branch assigns it.
                    lastCredential = CredentialMapper.toCredentialWithFlag(response.d(), true);
                    if (callback != null) {
                        callback.onSuccess(lastCredential);
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    a_2.c(exception, "Server error while adding credential");
                    if (callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(b_2<CredentialDetails> call, Throwable throwable) {
                a_2.b(throwable, "Network error while validating credential");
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
        api.deleteValidations().a(new d_2<Void>() {
            @Override
            public void a(b_2<Void> call, r<Void> response) {
                if (response.c()) {
                    if(callback != null){
                        callback.onSuccess(null);
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    a_2.c(exception, "Server error while clearing access history");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(b_2<Void> call, Throwable throwable) {
                a_2.c(throwable, "Network error while clearing access history");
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
        api.listValidations(0, 50).a(new d_2<List<ValidationLogEntry>>() {
            @Override
            public void a(b_2<List<ValidationLogEntry>> call, r<List<ValidationLogEntry>> response) {
                if (response.c()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("Credential Name,Holder Name,Validator Name,Validated At\n");
                    // Created per response because SimpleDateFormat instances must not be shared
                    // between threads. Locale.ENGLISH keeps the digits ASCII whatever the device
                    // locale.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", Locale.ENGLISH);
                    // Times are written in Adelaide local time, daylight saving included, whatever
                    // the device's own zone.
                    formatter.setTimeZone(TimeZone.getTimeZone("Australia/Adelaide"));
                    for (ValidationLogEntry entry : response.d()) {
                        builder.append(entry.credential.name);
                        builder.append(",");
                        builder.append(entry.holder.name);
                        builder.append(",");
                        builder.append(entry.validator.name);
                        builder.append(",");
                        builder.append(formatter.format(entry.validatedAt));
                        builder.append("\n");
                    }
                    if(callback != null){
                        callback.onSuccess(builder.toString());
                    }
                } else {
                    ServerException exception = new ServerException(response.a(), response.e());
                    a_2.c(exception, "Server error while adding credential");
                    if(callback != null) {
                        callback.onError(exception);
                    }
                }
            }

            @Override
            public void a(b_2<List<ValidationLogEntry>> call, Throwable throwable) {
                a_2.b(throwable, "Network error while validating credential");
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
