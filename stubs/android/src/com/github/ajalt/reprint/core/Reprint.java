// Stand-in for com.github.ajalt.reprint.core.Reprint (Reprint fingerprint library, published on
// JitPack only). Like Reprint's Marshmallow module, it hands on to Android's FingerprintManager.
package com.github.ajalt.reprint.core;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

/**
 * Only authenticate(listener) is here. Reprint also has an overload taking a RestartPredicate,
 * which can restart an attempt after a failure; here each fatal failure simply ends the attempt.
 */
@SuppressWarnings("deprecation")
public class Reprint {

    /** Module tag reported with every result (Reprint's Marshmallow module uses 1). */
    private static final int MODULE_TAG = 1;

    private static FingerprintManager fingerprintManager;
    private static CancellationSignal cancellationSignal;

    /**
     * Only looks up the fingerprint service; Reprint's registerModule, for adding other
     * fingerprint modules, has no counterpart here.
     */
    public static void initialize(Context context) {
        fingerprintManager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
    }

    public static boolean isHardwarePresent() {
        try {
            return fingerprintManager != null && fingerprintManager.isHardwareDetected();
        } catch (SecurityException e) {
            return false;
        }
    }

    public static boolean hasFingerprintRegistered() {
        try {
            return isHardwarePresent() && fingerprintManager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Starts listening for a fingerprint. Results reach the listener on the main thread until the
     * authentication ends (success or a fatal failure) or is cancelled.
     */
    public static void authenticate(final AuthenticationListener listener) {
        if (!isHardwarePresent()) {
            listener.onFailure(AuthenticationFailureReason.NO_HARDWARE, true,
                    "Fingerprint hardware is not available", MODULE_TAG, 0);
            return;
        }
        if (!hasFingerprintRegistered()) {
            listener.onFailure(AuthenticationFailureReason.NO_FINGERPRINTS_REGISTERED, true,
                    "No fingerprints are registered", MODULE_TAG, 0);
            return;
        }
        cancelAuthentication();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (cancellationSignal == signal) {
                        cancellationSignal = null;
                    }
                    listener.onSuccess(MODULE_TAG);
                }

                @Override
                public void onAuthenticationFailed() {
                    listener.onFailure(AuthenticationFailureReason.AUTHENTICATION_FAILED, false,
                            "Fingerprint not recognized. Try again.", MODULE_TAG, 0);
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    listener.onFailure(AuthenticationFailureReason.SENSOR_FAILED, false,
                            helpString, MODULE_TAG, helpCode);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (cancellationSignal == signal) {
                        cancellationSignal = null;
                    }
                    // A cancel asked for by the app is not reported, as in Reprint.
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED && signal.isCanceled()) {
                        return;
                    }
                    listener.onFailure(reasonFor(errorCode), true, errString, MODULE_TAG, errorCode);
                }
            }, null);
        } catch (SecurityException e) {
            cancellationSignal = null;
            listener.onFailure(AuthenticationFailureReason.HARDWARE_UNAVAILABLE, true,
                    "Fingerprint permission denied", MODULE_TAG, 0);
        }
    }

    public static void cancelAuthentication() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    private static AuthenticationFailureReason reasonFor(int errorCode) {
        switch (errorCode) {
            case FingerprintManager.FINGERPRINT_ERROR_HW_UNAVAILABLE:
                return AuthenticationFailureReason.HARDWARE_UNAVAILABLE;
            case FingerprintManager.FINGERPRINT_ERROR_UNABLE_TO_PROCESS:
            case FingerprintManager.FINGERPRINT_ERROR_NO_SPACE:
                return AuthenticationFailureReason.SENSOR_FAILED;
            case FingerprintManager.FINGERPRINT_ERROR_TIMEOUT:
                return AuthenticationFailureReason.TIMEOUT;
            case FingerprintManager.FINGERPRINT_ERROR_LOCKOUT:
                return AuthenticationFailureReason.LOCKED_OUT;
            default:
                return AuthenticationFailureReason.UNKNOWN;
        }
    }
}
