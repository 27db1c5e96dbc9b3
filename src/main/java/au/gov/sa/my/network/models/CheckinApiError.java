/*
 * Holds one error entry with an id, a detail message and a numeric code, which toString prints in
 * that order.
 */
package au.gov.sa.my.network.models;

public class CheckinApiError {

    public String id;

    public String detail;

    public int code;

    @Override
    public String toString() {
        return "CheckinApiError{" +
                "id='" + id + '\'' +
                ", detail='" + detail + '\'' +
                ", code=" + code +
                '}';
    }
}
