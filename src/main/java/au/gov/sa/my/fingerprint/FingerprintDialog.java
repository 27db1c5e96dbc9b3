/*
 * Shows the fingerprint prompt as a retained dialog fragment and relays Reprint's results.
 * Authentication starts in onResume and is cancelled in onPause, so the sensor is only read while
 * the dialog is in front. A success updates the status views, tells the callback and schedules a
 * dismissal half a second later, while a failure only shows Reprint's message. Every way of
 * closing the dialog ends in onDismiss, which reports onDismissed and drops any pending
 * auto-dismiss.
 */
package au.gov.sa.my.fingerprint;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.gov.sa.my.R;

import com.github.ajalt.reprint.core.AuthenticationFailureReason;
import com.github.ajalt.reprint.core.AuthenticationListener;
import com.github.ajalt.reprint.core.Reprint;

/**
 * A {@link DialogFragment} that shows fingerprint auth UI and passes through the events returned
 * by the underlying Reprint library
 */
public class FingerprintDialog extends DialogFragment implements AuthenticationListener {
    private ImageView statusIcon;
    private TextView statusText;
    private FingerprintCallback callback;
    /**
     * Created with the creating thread's looper; it only delays the automatic dismissal after a
     * success.
     */
    final Handler handler = new Handler();

    // Dismiss automatically if successful
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The fragment may be detached or hidden by the time the delay ends, in which case
            // nothing happens; dismissAllowingStateLoss avoids failing if state has already been
            // saved.
            if (getFragmentManager() != null && isVisible()) {
                dismissAllowingStateLoss();
            }
        }
    };

    public FingerprintDialog() {
        // Empty constructor required for dialog fragment.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the callback field, across configuration changes, since
        // the callback is not in the arguments.
        setRetainInstance(true);
        setStyle(STYLE_NORMAL, R.style.FingerprintTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fingerprint_auth_container, container, false);
        // Missing flag means the enrol description is hidden; getArguments must not be null, so
        // the dialog relies on being built by FingerprintAuthenticator.showDialog.
        boolean showEnrollMessage = getArguments().getBoolean(FingerprintAuthenticator.SHOW_ENROL_DESCRIPTION, false);
        v.findViewById(R.id.fingerprint_enrol_description).setVisibility(showEnrollMessage ? View.VISIBLE : View.GONE);

        Button cancelButton = v.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cancel yields both onCancel here and onDismissed through onDismiss.
                dismiss();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
        statusText = v.findViewById(R.id.fingerprint_status);
        statusIcon = v.findViewById(R.id.fingerprint_icon);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listening restarts on every resume; Reprint reports back through onSuccess and onFailure
        // below.
        Reprint.authenticate(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops listening when the dialog leaves the foreground, so no result arrives while
        // paused.
        Reprint.cancelAuthentication();
    }

    public void setCallback(FingerprintCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(int moduleTag) {
        // A result may arrive after the fragment is detached, when views and resources can't be
        // used; it is then dropped and the callback is not called.
        if (!isAdded()) return;

        statusText.setText(R.string.fingerprint_success);
        statusText.setTextColor(getResources().getColor(R.color.success_color));
        statusIcon.setImageResource(R.drawable.ic_success);

        if (callback != null) {
            callback.onSuccess();
        }
        // The 500 ms leaves the success icon and text visible before dismissRunnable closes the
        // dialog.
        handler.postDelayed(dismissRunnable, 500);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Propagate dismiss as a callback
        if (callback != null) {
            callback.onDismissed();
        }
        // Removes a pending auto-dismiss so it can't run against an already dismissed dialog.
        handler.removeCallbacks(dismissRunnable);
    }

    @Override
    public void onFailure(AuthenticationFailureReason failureReason, boolean fatal, CharSequence errorMessage, int moduleTag, int errorCode) {
        if (!isAdded()) return;

        // Failures, fatal or not, only change the status text and icon; the dialog stays open and
        // the callback hears nothing.
        statusText.setText(errorMessage);
        statusText.setTextColor(getResources().getColor(R.color.warning_color));
        statusIcon.setImageResource(R.drawable.ic_failure);
    }
}
