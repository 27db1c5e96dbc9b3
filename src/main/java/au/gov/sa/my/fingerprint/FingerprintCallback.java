/*
 * Receives the outcome of a FingerprintDialog: a success, a tap on its cancel button, or the
 * dialog closing for any reason.
 */
package au.gov.sa.my.fingerprint;

/**
 * Defines the callback interface for clients, for which events from the underlying
 * Reprint library are propagated.
 */
public interface FingerprintCallback {
    public void onSuccess();

    public void onCancel();

    public void onDismissed();
}
