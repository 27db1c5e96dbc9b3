/*
 * Retrofit declaration of one multipart POST with eight named parts, each supplied by the caller
 * as a ready-made RequestBody.
 */
package au.gov.sa.my.network.api;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Sends user feedback as a multipart form. A null part is left out of the request.
 */
public interface FeedbackApi {

    /**
     * Because every part is a RequestBody, the caller chooses each part's content type. The name
     * in each annotation is the form field name the server receives.
     */
    @Multipart
    @POST("feedback")
    Call<Void> submitFeedback(@Part("email") RequestBody email,
                              @Part("message") RequestBody message,
                              @Part("logs") RequestBody logs,
                              @Part("device") RequestBody device,
                              @Part("osVersion") RequestBody osVersion,
                              @Part("tampered") RequestBody tampered,
                              @Part("appVersion") RequestBody appVersion,
                              @Part("locale") RequestBody locale);
}
