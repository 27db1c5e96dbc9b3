/*
 * Carries a credential type, number and verification value as public fields, all three set by the
 * only constructor.
 */
package au.gov.sa.my.network.models;

public class CredentialAddBody {

    public String type;

    public String number;

    public String verification;

    public CredentialAddBody(String type, String number, String verification) {
        this.type = type;
        this.number = number;
        this.verification = verification;
    }
}
