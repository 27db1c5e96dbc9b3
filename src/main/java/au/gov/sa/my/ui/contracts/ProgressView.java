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
    void onFeedbackSent();

    /** Not sent: no internet. */
    void showNoInternetError();

    /** Not sent: server error. */
    void showServerError();

    /** Nothing to send. */
    void showFeedbackRequired();
}
