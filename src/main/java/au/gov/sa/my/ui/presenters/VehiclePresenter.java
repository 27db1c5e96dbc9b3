/*
 * Drives a vehicle screen by holding one Vehicle and sending it, progress messages and error
 * prompts to the attached VehicleView. setVehicle must come before updateNickname or
 * removeVehicle, because both pass the held vehicle to VehicleRepository and updateNickname may
 * read its plate. Repository results come back through Callback objects, and every error prompt
 * offers a retry that reruns the same public method. bindVehicleTo redraws the held vehicle
 * whenever onValueChanged delivers a new view.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.VehicleView;

public class VehiclePresenter extends DefaultingValue<VehicleView> {

    private VehicleRepository vehicleRepository;
    private AccountChecker connectivity;
    private ExpiryAlarmScheduler notifications;

    /**
     * Null until setVehicle or a successful nickname save; while it is null, bindVehicleTo shows
     * nothing.
     */
    private Vehicle vehicle;

    @Override
    protected void onValueChanged(VehicleView view) {
        bindVehicleTo(view);
    }

    VehiclePresenter(VehicleRepository vehicleRepository,
                     AccountChecker connectivity,
                     ExpiryAlarmScheduler notifications) {
        super(new VehicleNoOpView());

        this.vehicleRepository = vehicleRepository;
        this.connectivity = connectivity;
        this.notifications = notifications;
    }

    protected void bindVehicleTo(VehicleView view) {
        if (this.vehicle != null) {
            view.showVehicle(this.vehicle);
        }
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
        // Shows the vehicle at once on the current view, and unlike bindVehicleTo it does not skip
        // a null vehicle.
        value.showVehicle(vehicle);
    }

    public void updateNickname(String nickname) {
        value.showProgress("Setting Nickname");
        // An empty nickname falls back to the plate, so a vehicle must already be set. A null
        // nickname throws here.
        if(nickname.length() == 0) {
            nickname = vehicle.getPlate();
        }

        // This final copy is needed because nickname is reassigned above. A retry sends the
        // substituted value, for example the plate rather than "".
        final String name = nickname;
        vehicleRepository.setNickname(vehicle, nickname, new Callback<Vehicle>() {
            @Override
            public void onSuccess(Vehicle vehicle) {
                // Replaces the held vehicle with the one the repository returns, so later calls
                // and rebinds use the saved nickname.
                VehiclePresenter.this.vehicle = vehicle;
                value.showVehicle(vehicle);
                value.hideProgress();
                value.onNicknameSaved();
            }

            @Override
            public void onError(Throwable error) {
                value.hideProgress();
                // Every failure here, whatever its type, is shown as a no-internet prompt, whereas
                // removeVehicle sorts its errors.
                value.showNoInternetError(() -> retry(name));
            }

            private void retry(String nickname) {
                updateNickname(nickname);
            }
        });
    }

    public void removeVehicle() {
        value.showProgress("Removing Vehicle");

        vehicleRepository.removeVehicle(vehicle, new Callback<Vehicle>() {
            @Override
            public void onSuccess(Vehicle vehicle) {
                // Cancels alarms for the presenter's held vehicle rather than the callback's
                // vehicle argument.
                notifications.cancelVehicle(VehiclePresenter.this.vehicle);
                value.hideProgress();
                value.close();
                value.onRemoved();
            }

            @Override
            public void onError(Throwable error) {
                value.hideProgress();

                // A ServerException gives the server-error prompt. Any other error gives the
                // no-internet prompt when there is no connection, and the server-error prompt when
                // there is one. For example, a non-server error while offline shows the
                // no-internet prompt.
                if (error instanceof ServerException) {
                    value.showServerError(() -> retryFromServerError());
                } else if (!connectivity.hasNetworkConnection()) {
                    value.showNoInternetError(() -> retryFromNoAccount());
                } else {
                    value.showServerError(() -> retryFromFailure());
                }
            }

            // All three retry paths rerun removeVehicle unchanged, with the same held vehicle.
            private void retryFromServerError() {
                removeVehicle();
            }

            private void retryFromNoAccount() {
                removeVehicle();
            }

            private void retryFromFailure() {
                removeVehicle();
            }
        });
    }

    /**
     * Every method ignores its call; this is the view handed to the superclass at construction.
     */
    private static class VehicleNoOpView implements VehicleView {
        @Override public void showVehicle(Vehicle vehicle) {}
        @Override public void showNoInternetError(RetryListener listener) {}
        @Override public void hideProgress() {}
        @Override public void close() {}
        @Override public void onRemoved() {}
        @Override public void onNicknameSaved() {}
        @Override public void showServerError(RetryListener listener) {}

        @Override public void showProgress(String message) {}
    }
}
