package au.gov.sa.my.ui.contracts;

/**
 * View of CheckinPresenter: the last check-in.
 */
public interface MessageView {
    /** The venue name. */
    void showVenueName(String message);

    /** The formatted check-in time. */
    void showCheckinTime(String message);

    /** The person's display name. */
    void showDisplayName(String message);
}
