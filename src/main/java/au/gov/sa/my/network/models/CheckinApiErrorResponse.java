/*
 * Wraps a list of CheckinApiError entries; toString prints that list, which is null when unset.
 */
package au.gov.sa.my.network.models;

import java.util.List;

public class CheckinApiErrorResponse {
    public List<CheckinApiError> errors;

    @Override
    public String toString() {
        return "BeginMobileVerificationResult{" +
                "errors=" + errors +
                '}';
    }
}
