/*
 * Holds one ota string; toString returns it directly, so it returns null when the field is unset.
 */
package au.gov.sa.my.network.models;

public class OtaDetails {

    public String ota;

    public OtaDetails() {

    }

    public OtaDetails(String ota) {
        this.ota = ota;
    }

    @Override
    public String toString() {
        return ota;
    }
}
