package au.gov.sa.my.ui.contracts;

import au.gov.sa.my.repositories.models.Vehicle;

/**
 * View of VehiclePresenter: the vehicle details sheet.
 */
public interface VehicleView {
    interface RetryListener {
        void onRetry();
    }

    void showVehicle(Vehicle vehicle);

    /** Shows a progress dialog with the message. */
    void showMessage(String message);

    /** Dismisses the progress dialog. */
    void showLoading();

    /** Closes the view. */
    void hideLoading();

    /** A removal has succeeded. */
    void showOffline();

    /** A nickname update has succeeded. */
    void showEmpty();

    /** No internet: offers a retry. */
    void setRetryListener(RetryListener listener);

    /** Server or other error: offers a retry. */
    void setErrorListener(RetryListener listener);
}
