/*
 * Retrofit declaration of a single POST that sends a CheckinBody, serialized by the configured
 * converter, and ignores any reply content.
 */
package au.gov.sa.my.network.api;

import au.gov.sa.my.network.models.CheckinBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Venue check-in on the check-in API (AppConstants.COVID_VENUE_CHECKIN_URL); the client sends the
 * check-in token from mobile verification as a bearer token.
 */
public interface CheckinApi {

    @POST("checkins")
    Call<Void> checkin(@Body CheckinBody body);
}
