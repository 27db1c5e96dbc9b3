package au.gov.sa.my.ui.contracts;

import okhttp3.RequestBody;

/**
 * View of FeedbackPresenter: the feedback form.
 */
public interface ProgressView {
    /** Offers the account email as reply address. */
    void showText(String email);

    /** Shows or hides the sending progress. */
    void setEnabled(boolean enabled);

    /** The log files part of the request. */
    RequestBody getBody();

    /** Sent. */
    void showProgress();

    /** Not sent: no internet. */
    void hideProgress();

    /** Not sent: server error. */
    void onResume2();

    /** Nothing to send. */
    void onDone();
}
