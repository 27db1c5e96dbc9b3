/*
 * Turns a check-in request into a CheckinManager call and reports the outcome to a LoginErrorView.
 * It first checks connectivity. It then hands the repository a callback that calls onCheckedIn or
 * maps the failure to an error kind. The base class is given a do-nothing view, and the view in
 * use is read from value when each callback runs.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.models.CheckinDetails;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.RepositoryException;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.LoginErrorView;
import au.gov.sa.my.ui.contracts.LoginErrorView.LoginError;

/**
 * Presenter class that handles the check in request and reports its outcome to the view.
 */
public class ConfirmCheckinPresenter extends DefaultingValue<LoginErrorView> {
    /**
     * Used both to perform the check-in and, on cancel, to call logoutIfNotRemembered.
     */
    private final CheckinManager repository;
    /**
     * Asked once per checkin call, before any request is made.
     */
    private final AccountChecker networkConnectivity;


    /**
     * Passes the given view on to {@link #setView}.
     *
     * @param view The view to bind to this presenter.
     */
    @Override
    protected void onValueChanged(LoginErrorView view) {
        // setView is empty, so attaching a view runs no code in this class.
        setView(view);
    }
//region Lifecycle

    /**
     * Instantiates a new ConfirmCheckinPresenter object.
     *
     * @param repository             Repository for performing the checkin.
     * @param networkConnectivity Network checker for determining if we are able to reasonably
     *                            expect a request to be fulfilled
     */
    public ConfirmCheckinPresenter(
            final CheckinManager repository,
            final AccountChecker networkConnectivity) {
        // The base class receives a view whose methods ignore every call.
        super(new NoOpCheckinView());

        this.networkConnectivity = networkConnectivity;
        this.repository = repository;
    }

    /**
     * Has an empty body; onValueChanged is its only caller here.
     */
    protected void setView(LoginErrorView value) {

    }
//endregion

    /**
         * Initiates the check in process.
         *
              * @param riskTypeId The type of the risk
         * @param locationId    The location to check in to
         * @param placeName          The friendly name of the place checked in to
         */
    public void checkin(final String surname, final String givenname, final String riskTypeId, final String locationId,
                        final String placeName) {
        // When hasNetworkConnection() is false, the view gets NO_INTERNET and no check-in request is made.
        if (!networkConnectivity.hasNetworkConnection()) {
            value.showError(LoginError.NO_INTERNET);

            return;
        }

        // All five strings are passed on unchecked and in the same order. value is read inside the
        // callbacks, so the result goes to whichever view is current when the reply arrives.
        repository.performCheckin(surname, givenname, riskTypeId, locationId, placeName, new Callback<CheckinDetails>() {
            @Override
            public void onSuccess(CheckinDetails details) {
                // Success only tells the view; the returned details are not read.
                value.onCheckedIn();
            }

            @Override
            public void onError(Throwable e1) {
                // Only a RepositoryException with a non-empty message maps to UNAUTHORIZED. Any
                // other failure, including a RepositoryException with a null or empty message,
                // maps to SERVER_ERROR. The message text is not passed on.
                if (e1 instanceof RepositoryException &&
                        e1.getMessage() != null && !e1.getMessage().isEmpty()) {
                    value.showError(LoginError.UNAUTHORIZED);
                } else {
                    value.showError(LoginError.SERVER_ERROR);
                }
            }
        });
    }

    /**
     * Cancels the check in process.
     */
    public void cancel() {
        // Cancelling only calls logoutIfNotRemembered on the repository; the view is not told.
        repository.logoutIfNotRemembered();
    }

    //region Error View
    private static class NoOpCheckinView implements LoginErrorView {
        /**
         * Both methods ignore their calls, so any outcome reported to this view is lost.
         */
        @Override
        public void showError(LoginError error) {
        /* no action */
        }

        @Override
        public void onCheckedIn() {
        /* no action */
        }
    }
//endregion
}
