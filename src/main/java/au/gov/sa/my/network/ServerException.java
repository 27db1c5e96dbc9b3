/*
 * Turns a failed HTTP reply into a checked exception that carries the status code, the raw error
 * text and a parsed error code. The constructor consumes the response body straight away through
 * readBody. parseCode then reads the JSON "code" field, and ErrorCode.fromName maps it to a
 * constant. A failure to read or parse is logged and falls back to Unknown, so building the
 * exception itself never throws for a bad body.
 */
package au.gov.sa.my.network;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.ResponseBody;

/**
 * A non-successful reply from the API. The error body is read once, here, and its "code" field
 * is mapped to an {@link ErrorCode}; a body without a known code gives {@link ErrorCode#Unknown}.
 */
public class ServerException extends Exception {

    private final int httpCode;
    private final String errorBody;
    private final ErrorCode code;

    public ServerException(int httpCode, ResponseBody errorBody) {
        super("Server returned HTTP " + httpCode);
        this.httpCode = httpCode;
        // Reading here consumes the OkHttp body stream, so the caller cannot read the same
        // ResponseBody again afterwards.
        this.errorBody = readBody(errorBody);
        this.code = parseCode(this.errorBody);
    }

    public int getHttpCode() {
        return httpCode;
    }

    public ErrorCode getCode() {
        return code;
    }

    private static String readBody(ResponseBody body) {
        if (body == null) {
            return null;
        }
        try {
            // string() loads the whole body into memory; an I/O failure goes to the catch and
            // leaves the stored text null.
            return body.string();
        } catch (Exception e) {
            timber.log.Timber.w(e, "Unable to read error body");
            return null;
        }
    }

    private static ErrorCode parseCode(String body) {
        if (body == null || body.isEmpty()) {
            return ErrorCode.Unknown;
        }
        try {
            JsonElement element = new JsonParser().parse(body);
            if (element.isJsonObject()) {
                JsonObject object = element.getAsJsonObject();
                // The value must be a JSON primitive; an object or array under "code" falls
                // through to Unknown. A number such as 42 is read as the string "42", which
                // matches no constant.
                if (object.has("code") && object.get("code").isJsonPrimitive()) {
                    return ErrorCode.fromName(object.get("code").getAsString());
                }
            }
        } catch (Exception e) {
            timber.log.Timber.w(e, "Unable to parse error body");
        }
        return ErrorCode.Unknown;
    }

    @Override
    public String toString() {
        // The full error body text is included and may print as "null" when reading failed.
        return "ServerException{" +
                "httpCode=" + httpCode +
                ", code=" + code +
                ", errorBody='" + errorBody + '\'' +
                '}';
    }

    /**
     * Error codes the API names in its error bodies.
     */
    public enum ErrorCode {
        UnverifiedToken,
        CredentialNotFound,
        CredentialAlreadyExists,
        PlateAlreadyAdded,
        PlateNotFound,
        SuspectOTA,
        UsedOTA,
        ExpiredOTA,
        Unknown;

        /**
         * A case-insensitive linear search: "usedota" maps to UsedOTA, and "unknown" maps to
         * Unknown. A null or unmatched name also gives Unknown.
         */
        static ErrorCode fromName(String name) {
            for (ErrorCode value : values()) {
                if (value.name().equalsIgnoreCase(name)) {
                    return value;
                }
            }
            return Unknown;
        }
    }
}
