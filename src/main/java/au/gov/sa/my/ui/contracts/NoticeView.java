package au.gov.sa.my.ui.contracts;

/**
 * View of StatePresenter: the check-in details form.
 */
public interface NoticeView {
    /** The first name. */
    void showNotice(String value);

    /** The last name. */
    void showAlert(String value);

    /** The phone number (user subject). */
    void showFailure(String value);
}
