/*
 * Test helper that acts as another party against the replacement server over HttpURLConnection.
 * Each call gets a fresh bearer token for the named user from AppTestRunner's server. It returns
 * the status code and body text without checking them. ok() adds an assertion that the status is
 * 2xx, and validate() turns a drawn Base64 code into the hex body the validations endpoint
 * accepts.
 */
package au.gov.sa.my;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** Other people's and devices' part on the replacement server: a call to its API as a seeded user, and its answer. */
public final class Api {

    /**
     * HTTP status code of the answer.
     */
    public final int status;
    /** The answer's body, or its error body; empty when there is none. */
    public final String body;

    private Api(int status, String body) {
        this.status = status;
        this.body = body;
    }

    /** A call as the given user, with a JSON body (or none). */
    public static Api call(String user, String method, String path, String json) throws IOException {
        // The path is appended to the server's API base URL. Calling server() also starts the
        // server if it is not running yet.
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestRunner.server().getApiBaseUrl() + path).openConnection();
        try {
            connection.setRequestMethod(method);
            // A token is issued on every call, so calls never share one.
            connection.setRequestProperty("Authorization", "Bearer " + AppTestRunner.server().issueAccessToken(user));
            // With a null body, neither a Content-Type header nor a request body is sent.
            if (json != null) {
                connection.setRequestProperty("Content-Type", "application/json");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Sends the request and reads the status line; any body written above is already
            // complete.
            int status = connection.getResponseCode();
            // 4xx and 5xx codes read the error stream, which may be null; 204 reads nothing; other
            // codes read the normal stream. A null stream gives "", so a 204 or an error without a
            // body yields an empty body.
            try (InputStream in = status >= 400 ? connection.getErrorStream() : status == 204 ? null : connection.getInputStream()) {
                return new Api(status, in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including exceptions from the stream reads.
            connection.disconnect();
        }
    }

    /** The body of a call that must succeed (2xx). */
    public static String ok(String user, String method, String path, String json) throws IOException {
        Api answer = call(user, method, path, json);
        // Checks only the hundreds digit: 201 passes, 302 fails. The failure message carries the
        // method, the path and the body.
        assertEquals(method + " " + path + ": " + answer.body, 2, answer.status / 100);
        return answer.body;
    }

    /** The user's scanner checks a barcode's code (Base64, as drawn) with the server, which takes it as hex. */
    public static Api validate(String user, String code) throws IOException {
        // Each byte becomes two lowercase hex digits; negative bytes are formatted unsigned. For
        // example, the bytes 0x00 and 0xff give "00ff". Input that is not valid Base64 throws
        // IllegalArgumentException.
        StringBuilder hex = new StringBuilder();
        for (byte b : Base64.getDecoder().decode(code)) {
            hex.append(String.format("%02x", b));
        }
        // Hex digits need no JSON escaping, so plain string joining builds a valid body.
        return call(user, "POST", "validations", "{\"ota\":\"" + hex + "\"}");
    }
}
