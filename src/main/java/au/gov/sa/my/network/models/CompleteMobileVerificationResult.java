/*
 * Holds a single token string as a public field, which toString prints in full.
 */
package au.gov.sa.my.network.models;

public class CompleteMobileVerificationResult {
    public String token;

    @Override
    public String toString() {
        return "SmsCodeResult{" +
                "token='" + token + '\'' +
                '}';
    }
}
