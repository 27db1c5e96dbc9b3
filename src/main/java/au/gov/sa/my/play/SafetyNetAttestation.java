package au.gov.sa.my.play;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class SafetyNetAttestation {

    // Attributes for HandleResponse
    private SafetyNetClient client;
    Handler handler;
    private AttestationListener listener;
    private Boolean attestationResult;

    // Attributes for generateNonce
    private static final SecureRandom random = new SecureRandom();

    public SafetyNetAttestation(Context context) {
        client = SafetyNet.getClient(context);

        handler = new Handler();
        attest();
    }

    public Boolean getAttestationResult() {
        return attestationResult;
    }

    public void setListener(AttestationListener listener) {
        this.listener = listener;
    }

    private void attest() {
        if (client != null) {
            byte[] nonce = generateNonce();

            client.attest(nonce, "SAFETYNET_API_KEY_PLACEHOLDER")
                    .addOnSuccessListener((OnSuccessListener<SafetyNetApi.AttestationResponse>) this::handleResponse)
                    .addOnFailureListener((OnFailureListener) this::handleError)
                    .addOnCanceledListener(this::handleCancel);
        } else {
            timber.log.Timber.v("Attempted attestation when Google API Client disconnected. Aborting.");
        }
    }

    // Callback methods

    private void handleResponse(SafetyNetApi.AttestationResponse response) {
        String jwsResult = response.getJwsResult();
        if (jwsResult != null) {
            handleJws(jwsResult);
        } else {
            timber.log.Timber.d("Failed Attestation due to null JWS, scheduling retry");
            handler.postDelayed(this::attest, 30000);
        }
    }

    private void handleError(Exception e) {
        timber.log.Timber.d(e, "Failed Attestation, scheduling retry");
        handler.postDelayed(this::attest, 30000);
    }

    private void handleCancel() {
        timber.log.Timber.d("Cancelled Attestation, scheduling retry");
        handler.postDelayed(this::attest, 30000);
    }

    // Utility methods

    private byte[] generateNonce() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    private void handleJws(String jwsResult) {
        String payload = new String(Base64.decode(jwsResult.split(Pattern.quote("."))[1], Base64.URL_SAFE));

        JsonParser jsonParser = new JsonParser();
        JsonObject payloadDetails = jsonParser.parse(payload).getAsJsonObject();
        attestationResult = payloadDetails.has("ctsProfileMatch") &&
                payloadDetails.get("ctsProfileMatch").getAsBoolean();

        timber.log.Timber.i("Attestation Result: %b", attestationResult);

        if (listener != null) {
            listener.onAttestationResultChanged(attestationResult);
        }
    }

    public interface AttestationListener {
        void onAttestationResultChanged(boolean result);
    }
}
