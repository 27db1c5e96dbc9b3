/*
 * Turns a check-in API error body into a CheckinApiErrorResponse using one shared Gson instance,
 * and returns null when there is no body or it cannot be parsed.
 */
package au.gov.sa.my.network;

import com.google.gson.Gson;

import au.gov.sa.my.network.models.CheckinApiErrorResponse;
import okhttp3.ResponseBody;

/**
 * Reads the check-in API's error bodies ({"errors":[{"id","detail","code"}]}).
 */
public class ErrorParser {

    private static final Gson gson = new Gson();

    /**
     * @return the parsed error reply, or null if the body is missing or can't be parsed
     */
    public static CheckinApiErrorResponse parseErrorBody(ResponseBody errorBody) {
        if (errorBody == null) {
            return null;
        }
        try {
            return gson.fromJson(errorBody.charStream(), CheckinApiErrorResponse.class);
        } catch (Exception e) {
            timber.log.Timber.w(e, "Unable to parse error body");
            return null;
        } finally {
            // The body is closed in every case, so it cannot be read again after this call.
            errorBody.close();
        }
    }
}
