package au.gov.sa.my.ui.contracts;

/**
 * View of StatePresenter: the check-in details form.
 */
public interface NoticeView {
    /** The first name. */
    void showFirstName(String value);

    /** The last name. */
    void showLastName(String value);

    /** The phone number (user subject). */
    void showPhoneNumber(String value);
}
