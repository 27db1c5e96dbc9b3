package au.gov.sa.my.ui.contracts;

/**
 * View of CheckinPresenter: the last check-in.
 */
public interface MessageView {
    /** The venue name. */
    void showInfo(String message);

    /** The formatted check-in time. */
    void showWarning(String message);

    /** The person's display name. */
    void showError(String message);
}
