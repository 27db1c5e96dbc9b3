// Stand-in for com.google.android.gms.safetynet.SafetyNetApi (Google Play services SafetyNet): only
// the attestation reply and its JWS.
package com.google.android.gms.safetynet;

public interface SafetyNetApi {

    class AttestationResponse {
        private final String jwsResult;

        /** Stand-in only: a reply carrying the given JWS (header.payload.signature). */
        public AttestationResponse(String jwsResult) {
            this.jwsResult = jwsResult;
        }

        public String getJwsResult() {
            return jwsResult;
        }
    }
}
