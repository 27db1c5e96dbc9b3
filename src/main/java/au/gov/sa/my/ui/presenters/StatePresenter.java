/*
 * Fills a NoticeView with the user's names and subject from CheckinManager whenever the held value
 * changes. It also forwards the remember-me setting and the refresh request to that same manager.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.NoticeView;

public class StatePresenter extends DefaultingValue<Object> {
    /**
     * Every method ignores its argument; an instance is handed to the superclass constructor.
     */
    private static class NoOpStateView implements NoticeView {
        @Override public void showFirstName(String value) {}
        @Override public void showLastName(String value) {}
        @Override public void showPhoneNumber(String value) {}
    }

    private final CheckinManager repository;

    @Override
    protected void onValueChanged(Object object) {
        // Casts the new value to NoticeView; a value of any other type throws ClassCastException.
        bindState((NoticeView) object);
    }

    public StatePresenter(CheckinManager repository) {
        super(new NoOpStateView());
        this.repository = repository;
    }

    /**
     * Only stores the flag through setRememberMe; refresh() later calls logoutIfNotRemembered on
     * the same manager.
     */
    public void setRefreshEnabled(boolean enabled) {
        repository.setRememberMe(enabled);
    }

    public void refresh() {
        repository.logoutIfNotRemembered();
    }

    /**
     * The two name parts are shown only when both are non-null and non-empty. showPhoneNumber
     * always receives the subject, even when it is null.
     */
    protected void bindState(NoticeView view) {
        String givenName = repository.getFirstName();
        String familyName = repository.getLastName();
        if (givenName != null && !givenName.isEmpty() && familyName != null && !familyName.isEmpty()) {
            view.showFirstName(givenName);
            view.showLastName(familyName);
        }
        view.showPhoneNumber(repository.getUserSubject());
    }
}
