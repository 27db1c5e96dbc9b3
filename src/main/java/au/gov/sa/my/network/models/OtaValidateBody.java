/*
 * Wraps one ota string for a request body; the empty constructor leaves it null.
 */
package au.gov.sa.my.network.models;

public class OtaValidateBody {

    public String ota;

    public OtaValidateBody() {

    }

    public OtaValidateBody(String ota) {
        this.ota = ota;
    }
}
