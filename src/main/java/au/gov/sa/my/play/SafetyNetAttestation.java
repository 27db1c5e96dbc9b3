package au.gov.sa.my.play;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.google.android.gms.c.d_2;
import com.google.b.o;
import com.google.b.q;

import java.security.SecureRandom;
import java.util.regex.Pattern;

public class SafetyNetAttestation {

    // Attributes for HandleResponse
    private com.google.android.gms.safetynet.c_2 client;
    Handler handler;
    private AttestationListener listener;
    private Boolean attestationResult;

    // Attributes for generateNonce
    private static final SecureRandom random = new SecureRandom();

    public SafetyNetAttestation(Context context) {
        client = com.google.android.gms.safetynet.a_2.a(context);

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

            client.a(nonce, "SAFETYNET_API_KEY_PLACEHOLDER")
                    .a((d_2<com.google.android.gms.safetynet.b_2.a_2>) this::handleResponse)
                    .a((com.google.android.gms.c.c_2) this::handleError)
                    .a(this::handleCancel);
        } else {
            timber.log.Timber.v("Attempted attestation when Google API Client disconnected. Aborting.");
        }
    }

    // Callback methods

    private void handleResponse(com.google.android.gms.safetynet.b_2.a_2 response) {
        String jwsResult = response.b();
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
        String payload = new String(Base64.decode(jwsResult.split(Pattern.quote("."))[1], 0));

        q jsonParser = new q();
        o payloadDetails = jsonParser.a(payload).l();
        attestationResult = payloadDetails.a("ctsProfileMatch") &&
                payloadDetails.b("ctsProfileMatch").g();

        timber.log.Timber.i("Attestation Result: %b", attestationResult);

        if (listener != null) {
            listener.onAttestationResultChanged(attestationResult);
        }
    }

    public interface AttestationListener {
        void onAttestationResultChanged(boolean result);
    }
}
