/*
 * Contract for a vehicle details screen: it shows a vehicle, a progress dialog and success
 * notices, and errors that carry a retry listener.
 */
package au.gov.sa.my.ui.contracts;

import au.gov.sa.my.repositories.models.Vehicle;

/**
 * View of VehiclePresenter: the vehicle details sheet.
 */
public interface VehicleView {
    /**
     * Handed to both error methods so the view can run the failed step again through onRetry.
     */
    interface RetryListener {
        void onRetry();
    }

    void showVehicle(Vehicle vehicle);

    /** Shows a progress dialog with the message. */
    void showProgress(String message);

    /** Dismisses the progress dialog. */
    void hideProgress();

    /** Closes the view. */
    void close();

    /** A removal has succeeded. */
    void onRemoved();

    /** A nickname update has succeeded. */
    void onNicknameSaved();

    /** No internet: offers a retry. */
    void showNoInternetError(RetryListener listener);

    /** Server or other error: offers a retry. */
    void showServerError(RetryListener listener);
}
