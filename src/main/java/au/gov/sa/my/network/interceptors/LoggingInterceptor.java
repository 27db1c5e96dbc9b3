/*
 * Logs each request's method, URL and headers at verbose level with the Authorization and
 * subscription key values masked, sends the request unchanged, then logs the response code,
 * message and body.
 */
package au.gov.sa.my.network.interceptors;

import java.io.IOException;

import timber.log.Timber;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggingInterceptor implements Interceptor {

    private static final String[] REDACTED_HEADERS = {"Authorization", "Ocp-Apim-Subscription-Key"};

    @Override
    public Response intercept(Chain chain) throws IOException {

        String requestLog = "Request:\n" +
                "- Method: " + chain.request().method() +
                "\n- URL: " + chain.request().url() +
                "\n- Headers: " + redactHeaders(chain.request()).headers();

        Timber.v(requestLog);

        Response response = chain.proceed(chain.request());
        // peekBody copies the body so the caller can still read the response; Long.MAX_VALUE sets
        // no size cap, so the whole body is buffered.
        String bodyString = response.peekBody(Long.MAX_VALUE).string();

        String responseLog = "Response:" +
                "\nCode: " + response.code() +
                "\nMessage: " + response.message() +
                "\nBody: " + bodyString;

        Timber.v(responseLog);

        return response;
    }

    /**
     * Replaces each listed header that is present with "[redacted]"; absent headers stay absent.
     */
    private static Request redactHeaders(Request request) {
        Request.Builder builder = request.newBuilder();
        for (String name : REDACTED_HEADERS) {
            if (request.header(name) != null) {
                builder.header(name, "[redacted]");
            }
        }
        return builder.build();
    }
}
