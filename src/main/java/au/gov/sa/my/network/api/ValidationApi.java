/*
 * Retrofit declarations for the OTA cycle: the holder's device replaces a credential's OTA with a
 * PUT, a scanning device posts the scanned code to validations, and the validation log can be
 * paged or wiped.
 */
package au.gov.sa.my.network.api;

import java.util.List;

import au.gov.sa.my.network.models.CredentialDetails;
import au.gov.sa.my.network.models.OtaDetails;
import au.gov.sa.my.network.models.OtaValidateBody;
import au.gov.sa.my.network.models.ValidationLogEntry;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * One-time codes (OTA) shown in a credential's barcode, their validation by another user, and the
 * log of those validations (access history).
 */
public interface ValidationApi {

    /**
     * Issues a new OTA for the credential; the reply carries the code to show.
     */
    @PUT("credentials/{id}/ota")
    Call<OtaDetails> updateOta(@Path("id") String credentialId, @Body OtaDetails body);

    /**
     * Checks a scanned OTA; the reply is the holder's credential.
     */
    @POST("validations")
    Call<CredentialDetails> validate(@Body OtaValidateBody body);

    /**
     * Removes the whole log in one call; there is no per-entry id, so single entries cannot be
     * deleted through this interface.
     */
    @DELETE("validations")
    Call<Void> deleteValidations();

    /**
     * Both values go in the query string; for example, offset 0 and limit 50 produce
     * ?offset=0&limit=50.
     */
    @GET("validations")
    Call<List<ValidationLogEntry>> listValidations(@Query("offset") int offset, @Query("limit") int limit);
}
