// Stand-in for com.google.android.gms.safetynet.SafetyNetClient (Google Play services SafetyNet).
// There is no Play services attestation here: attest() hands back a task that stays pending, so no
// attestation ever passes by itself. A test may answer the latest request through
// getLastRequest().setResult(...) or setException(...).
package com.google.android.gms.safetynet;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SafetyNetClient {

    private static TaskCompletionSource<SafetyNetApi.AttestationResponse> lastRequest;

    SafetyNetClient(Context context) {
    }

    /**
     * The nonce and API key are ignored, unlike the library, which sends them with the attestation
     * request.
     */
    public Task<SafetyNetApi.AttestationResponse> attest(byte[] nonce, String apiKey) {
        TaskCompletionSource<SafetyNetApi.AttestationResponse> request = new TaskCompletionSource<>();
        synchronized (SafetyNetClient.class) {
            lastRequest = request;
        }
        return request.getTask();
    }

    /** Stand-in only: the most recent pending attestation request, or null if none was made. */
    public static synchronized TaskCompletionSource<SafetyNetApi.AttestationResponse> getLastRequest() {
        return lastRequest;
    }
}
