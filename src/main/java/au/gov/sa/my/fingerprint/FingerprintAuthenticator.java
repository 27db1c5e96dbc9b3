/*
 * Wraps the Reprint fingerprint library for one activity. initialize must run once, with any
 * Context, before the other calls. isFingerprintAvailable asks Reprint both whether a sensor
 * exists and whether a finger is enrolled. showDialog builds a FingerprintDialog, puts the
 * enrol-description flag in its arguments, sets the caller's callback on it and shows it through
 * the activity's fragment manager.
 */
package au.gov.sa.my.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.github.ajalt.reprint.core.Reprint;

/**
 * Defines an abstraction for using Reprint, which provides some convenience setup as well
 * as brings all interractions behind one interface.
 */
public class FingerprintAuthenticator {

    /**
     * Bundle key that FingerprintDialog reads back in onCreateView; it is package-private so both
     * classes use the same value.
     */
    static final String SHOW_ENROL_DESCRIPTION = "au.gov.sa.my.fingerprintauth.show_enrol_description";

    /**
     * Held only to reach its fragment manager, so the dialog is attached to this activity.
     */
    private Activity activity;

    public FingerprintAuthenticator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Initialises the underlying Reprint module.
     *
     * @param context Any context; its application context is used
     */
    public static void initialize(Context context) {
        Reprint.initialize(context.getApplicationContext());
    }

    /**
     * Returns true if fingerprint authentication can be used, otherwise false.
     */
    public boolean isFingerprintAvailable() {
        // Both checks must pass; a device with a sensor but no enrolled finger gives false.
        return Reprint.isHardwarePresent() && Reprint.hasFingerprintRegistered();
    }

    /**
     * Retrieves and displays the fingerprint dialog, which allows input from the fingerprint module
     * and passes on any output to clients via the provided callback object.
     *
     * @param showEnrollDescription - Determines whether an additional description box should be shown
     *                              that prompts to enrol fingerprints.
     * @param callback              - The callback object through which clients will receive callbacks when
     *                              an interaction with the fingerprint input occurs.
     */
    public void showDialog(boolean showEnrollDescription, FingerprintCallback callback) {
        Bundle args = new Bundle();
        args.putBoolean(SHOW_ENROL_DESCRIPTION, showEnrollDescription);
        FingerprintDialog dialog = new FingerprintDialog();
        dialog.setArguments(args);
        dialog.setCallback(callback);
        // The flag travels in the arguments, but the callback is only set on this instance; the
        // dialog's retained state keeps it across configuration changes.
        dialog.show(activity.getFragmentManager(), "myFragment");
    }
}
