/*
 * Sends a SafetyNet attestation as soon as it is built and repeats it 30 seconds after any error,
 * cancellation or reply without a JWS. A reply is believed only when its certificate chain and
 * signature check out, its payload nonce matches the one sent, and ctsProfileMatch is true. The
 * verdict is stored in attestationResult, which is null until a reply has been judged, and passed
 * to the listener if one is set.
 */
package au.gov.sa.my.play;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.safetynet.SafetyNetClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.regex.Pattern;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.internal.tls.OkHostnameVerifier;

public class SafetyNetAttestation {

    // Attributes for HandleResponse
    private SafetyNetClient client;
    /**
     * Built on the constructing thread, so retries run on that thread's looper, and that thread
     * must have one.
     */
    Handler handler;
    private AttestationListener listener;
    /**
     * Boxed: null until a reply has been judged, then true or false.
     */
    private Boolean attestationResult;
    /** The nonce of the latest request; a reply counts only if its payload carries it. */
    private byte[] nonce;

    // Attributes for generateNonce
    private static final SecureRandom random = new SecureRandom();

    public SafetyNetAttestation(Context context) {
        client = SafetyNet.getClient(context);

        handler = new Handler();
        // The first request is sent before setListener can be called; a verdict reached before
        // then goes to no listener, though getAttestationResult still holds it.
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
            // A new nonce per request replaces the last, so a late reply to an earlier request
            // fails the nonce check.
            nonce = generateNonce();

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
            // No verdict is recorded, so attestationResult keeps any earlier value while a new
            // request follows 30000 ms later.
            handler.postDelayed(this::attest, 30000);
        }
    }

    private void handleError(Exception e) {
        timber.log.Timber.d(e, "Failed Attestation, scheduling retry");
        // Errors retry without limit, each 30000 ms later, leaving attestationResult unchanged.
        handler.postDelayed(this::attest, 30000);
    }

    private void handleCancel() {
        timber.log.Timber.d("Cancelled Attestation, scheduling retry");
        // Cancellation retries on the same 30000 ms schedule.
        handler.postDelayed(this::attest, 30000);
    }

    // Utility methods

    private byte[] generateNonce() {
        // 16 bytes from SecureRandom, so no request's nonce can be predicted from earlier ones.
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return bytes;
    }

    private void handleJws(String jwsResult) {
        // A JWS is header, payload and signature joined by dots; the dot is quoted because split
        // takes a regex. A reply with no second part throws here, while a missing third part is
        // caught by the signature check.
        String[] parts = jwsResult.split(Pattern.quote("."));
        String payload = new String(Base64.decode(parts[1], Base64.URL_SAFE));

        JsonParser jsonParser = new JsonParser();
        // The JWS parts are base64url, while the nonce inside the payload is standard base64,
        // hence the different decode flags.
        JsonObject payloadDetails = jsonParser.parse(payload).getAsJsonObject();
        // Only a reply signed by the attestation service and carrying this request's nonce is
        // believed; any other counts as a failed attestation.
        attestationResult = isSignedByAttestationService(parts) &&
                payloadDetails.has("nonce") &&
                Arrays.equals(nonce, Base64.decode(payloadDetails.get("nonce").getAsString(), Base64.DEFAULT)) &&
                payloadDetails.has("ctsProfileMatch") &&
                payloadDetails.get("ctsProfileMatch").getAsBoolean();

        timber.log.Timber.i("Attestation Result: %b", attestationResult);

        if (listener != null) {
            // Called for every judged reply, even when the verdict hasn't changed.
            listener.onAttestationResultChanged(attestationResult);
        }
    }

    /**
     * True where the JWS's certificate chain (its header's x5c) is trusted by the device, its
     * first certificate is issued to attest.android.com, and that certificate signs the header
     * and payload.
     */
    private static boolean isSignedByAttestationService(String[] parts) {
        try {
            // The header's x5c array holds the chain leaf first, each certificate as standard
            // base64 DER.
            JsonObject header = new JsonParser().parse(new String(Base64.decode(parts[0], Base64.URL_SAFE))).getAsJsonObject();
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            JsonArray x5c = header.getAsJsonArray("x5c");
            X509Certificate[] chain = new X509Certificate[x5c.size()];
            for (int i = 0; i < chain.length; i++) {
                chain[i] = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(
                        Base64.decode(x5c.get(i).getAsString(), Base64.DEFAULT)));
            }
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted roots.
            trustManagers.init((KeyStore) null);
            ((X509TrustManager) trustManagers.getTrustManagers()[0]).checkServerTrusted(chain, "RSA");
            // A trusted chain is not enough: the leaf must also match the attestation service's
            // host name, checked as a TLS host name would be.
            if (!OkHostnameVerifier.INSTANCE.verify("attest.android.com", chain[0])) {
                return false;
            }
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(chain[0]);
            // The signature covers the first two parts exactly as received, joined by a dot and
            // read as ASCII, not re-encoded.
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.US_ASCII));
            return signature.verify(Base64.decode(parts[2], Base64.URL_SAFE));
        } catch (Exception e) {
            timber.log.Timber.d(e, "Attestation reply not signed by the attestation service");
            // Any parse, trust or crypto failure, such as a missing x5c, counts as not signed.
            return false;
        }
    }

    public interface AttestationListener {
        void onAttestationResultChanged(boolean result);
    }
}
