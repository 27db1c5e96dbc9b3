/*
 * Two form-encoded POSTs that are used in sequence: the first asks for a code for a phone number,
 * and the second sends that number back together with the code.
 */
package au.gov.sa.my.network.api;

import au.gov.sa.my.network.models.CompleteMobileVerificationResult;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Mobile number verification on the check-in API: an SMS code is sent to the number, and the code
 * is exchanged for the check-in token. No authentication.
 */
public interface MobileVerificationApi {

    @FormUrlEncoded
    @POST("mobile-verification")
    Call<Void> beginMobileVerification(@Field("phoneNumber") String phoneNumber);

    /**
     * Both values go in the form body as named fields; the parsed reply is returned only when the
     * response is successful.
     */
    @FormUrlEncoded
    @POST("mobile-verification/complete")
    Call<CompleteMobileVerificationResult> completeMobileVerification(@Field("phoneNumber") String phoneNumber,
                                                                      @Field("verificationCode") String verificationCode);
}
