/*
 * Loads the user's credentials and vehicle registrations, pushes them to a VehiclesView and
 * re-arms expiry notifications for each loaded item. Each view change calls refreshCredentials(),
 * which uses a jdeferred DeferredManager to join the credential repository callback with the
 * cached vehicle list. Once both settle, it can chain into syncCredentials(), which joins two
 * remote refreshes the same way and marks the first load complete on success. That shared
 * PreferenceStore flag decides whether a view change reads only local data or also syncs. The
 * constructor hands the superclass a view whose methods do nothing and which reports itself
 * inactive.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;
import au.gov.sa.my.ui.DefaultingValue;
import au.gov.sa.my.ui.contracts.VehiclesView;
import org.jdeferred.Deferred;
import org.jdeferred.DeferredManager;
import org.jdeferred.FailCallback;
import org.jdeferred.impl.DefaultDeferredManager;
import org.jdeferred.impl.DeferredObject;
import org.jdeferred.multiple.OneReject;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CredentialsPresenter extends DefaultingValue<VehiclesView> {

    private VehicleRepository vehicleRepository;
    private CredentialRepository credentialRepository;
    private PreferenceStore userPreferences;
    private SafetyNetAttestation playServicesChecker;
    /**
     * Consulted only when a load or sync fails, to choose between showing and hiding content.
     */
    private AccountChecker networkConnectivity;
    /**
     * Receives a cancel and a schedule call for every credential and vehicle each time the cached
     * load succeeds; results from syncCredentials() are not rescheduled.
     */
    private ExpiryAlarmScheduler notificationManager;

    /**
     * Every view change, including the first, starts a load through onViewAttached().
     */
    @Override
    protected void onValueChanged(VehiclesView view) {
        onViewAttached(view);
    }

    public CredentialsPresenter(VehicleRepository vehicleRepository,
                                CredentialRepository credentialRepository,
                                PreferenceStore userPreferences,
                                SafetyNetAttestation playServicesChecker,
                                AccountChecker networkConnectivity,
                                ExpiryAlarmScheduler notificationManager) {
        // The view passed up here ignores every call and reports isActive() as false.
        super(new NoOpCredentialsView());

        this.vehicleRepository = vehicleRepository;
        this.credentialRepository = credentialRepository;
        this.userPreferences = userPreferences;
        this.playServicesChecker = playServicesChecker;
        this.networkConnectivity = networkConnectivity;
        this.notificationManager = notificationManager;
    }

    protected void onViewAttached(VehiclesView view) {
        // The first-load flag is only set to true by a successful syncCredentials(), so a failed
        // sync leaves it false and the next view change syncs again.
        Timber.d("View assigned to presenter");
        // sync if the first load has not completed yet
        refreshCredentials(!userPreferences.isFirstLoadComplete());
    }

    public void checkPlayServices() {
        // The loading indicator is set before the attestation is read, whatever the outcome.
        requestPlayServicesCheck();
        // only check the attestation while the root warning has not been shown
        if (!userPreferences.isRootWarningShown()) {
            // Boolean is three-valued here: null means the attestation has not finished, false
            // means a failed check, and true means a passed one, which needs no action.
            Boolean result = playServicesChecker.getAttestationResult();

            if (result == null) {
                // no result yet, wait for the listener
                playServicesChecker.setListener(this::onPlayServicesResult);
            } else if (!result) {
                // refresh the view when the check failed
                value.refresh();
            }
        }

    }

    /**
     * Runs through the listener registered in checkPlayServices() when the result arrives later; a
     * passing result (true) does nothing.
     */
    private void onPlayServicesResult(boolean connected) {
        // refresh the view when the check failed
        if (!connected) { value.refresh(); }
    }

    public void requestPlayServicesCheck() {
        Timber.d("Requesting check of Google Play Services");
        // With the do-nothing view isActive() is false, so loading is switched off; an active view
        // gets loading switched on.
        if (value.isActive()) {
            value.setLoading(true);
        } else {
            value.setLoading(false);
        }
    }

    public void refreshCredentials(boolean sync) {
        Timber.d("Refreshing Credentials (will sync: %b)", sync);

        // A new manager and pair of deferreds is made per call, so each call joins only its own
        // two results.
        DeferredManager manager = new DefaultDeferredManager();

        Deferred<List<Credential>, Throwable, Object> credentialsDeferred = new DeferredObject<>();
        Deferred<List<Vehicle>, Throwable, Object> vehiclesDeferred = new DeferredObject<>();

        // when() combines both deferreds: the done callbacks run in registration order once both
        // resolve, fail runs as soon as either rejects, and always runs after either outcome.
        manager.when(credentialsDeferred, vehiclesDeferred)
                .done(results -> {
                    // Results are indexed in the order passed to when(): 0 is credentials and 1 is
                    // vehicles; the casts are unchecked.
                    List<Credential> credentials = (List<Credential>) results.get(0).getResult();
                    List<Vehicle> vehicles = (List<Vehicle>) results.get(1).getResult();

                    setViewData(credentials, vehicles);
                    value.showVehicles(credentials, vehicles);
                })
                .done(results -> {
                    List<Credential> credentials = (List<Credential>) results.get(0).getResult();
                    List<Vehicle> vehicles = (List<Vehicle>) results.get(1).getResult();

                    // Empty only when both lists are empty: 0 credentials and 2 vehicles gives
                    // false.
                    boolean isEmpty = (credentials.size() == 0 && vehicles.size() == 0);

                    value.setEmpty(isEmpty);
                })
                .done(results -> {
                    List<Credential> credentials = (List<Credential>) results.get(0).getResult();
                    List<Vehicle> vehicles = (List<Vehicle>) results.get(1).getResult();

                    // reset credential notifications
                    for (Credential c : credentials) {
                        // Each credential is cancelled and then scheduled again from the freshly
                        // loaded object.
                        notificationManager.cancelCredential(c);
                        notificationManager.scheduleCredential(c);
                    }

                    // reset vehicle notifications
                    for (Vehicle v : vehicles) {
                        notificationManager.cancelVehicle(v);
                        notificationManager.scheduleVehicle(v);
                    }
                })
                .fail((FailCallback<OneReject>) result -> {
                    // On failure, content stays visible while hasNetworkConnection() is true and is hidden
                    // otherwise. The reject is logged in both cases.
                    if (networkConnectivity.hasNetworkConnection()) {
                        value.showContent();
                    } else {
                        value.hideContent();
                    }
                    Timber.e((Throwable) result.getReject(), "Error updating credential list.");
                })
                .always((state, results, rejects) -> {
                    // Because this sits in always(), the sync also runs when the cached credential
                    // load failed.
                    if (sync) {
                        syncCredentials();
                    }
                });

        credentialRepository.getCredentials(new Callback<Set<Credential>>() {
            @Override
            public void onSuccess(Set<Credential> credentials) {
                // The repository returns a Set, which is copied into a list to match the
                // deferred's result type; list order follows the set's iteration order.
                credentialsDeferred.resolve(new ArrayList<>(credentials));
            }

            @Override
            public void onError(Throwable error) {
                Timber.e(error, "Unable to load vehicle registrations");

                credentialsDeferred.reject(error);
            }
        });

        // Vehicles are read from the cache and resolved right away on this thread; the join
        // completes once the credential callback also fires.
        vehiclesDeferred.resolve(vehicleRepository.getCachedVehicles());
    }

    public void syncCredentials() {
        Timber.i("Syncing Credentials");
        // Refreshing is switched on here and switched off in always(), after either success or
        // failure.
        value.setRefreshing(true);

        DeferredManager manager = new DefaultDeferredManager();

        Deferred<List<Credential>, Throwable, Object> credentialsDeferred = new DeferredObject<>();
        Deferred<List<Vehicle>, Throwable, Object> vehiclesDeferred = new DeferredObject<>();

        // Two fail callbacks are registered. On a rejection both run: the first adjusts content
        // visibility and logs a warning, the second logs an error. Mixing fail and done
        // registrations is harmless because only one outcome happens.
        manager.when(credentialsDeferred, vehiclesDeferred)
                .fail((FailCallback<OneReject>) result -> {
                    if (networkConnectivity.hasNetworkConnection()) {
                        value.showContent();
                    } else {
                        value.hideContent();
                    }
                    Timber.w((Throwable) result.getReject(), "Failed to retrieve credentials");
                })
                .done(results -> {
                    // Set only when both remote refreshes succeed, which stops later view changes
                    // from syncing automatically.
                    userPreferences.setFirstLoadComplete(true);
                })
                .done(results -> {
                    List<Credential> credentials = (List<Credential>) results.get(0).getResult();
                    List<Vehicle> vehicles = (List<Vehicle>) results.get(1).getResult();

                    setViewData(credentials, vehicles);
                    value.showVehicles(credentials, vehicles);
                })
                .done(results -> {
                    List<Credential> credentials = (List<Credential>) results.get(0).getResult();
                    List<Vehicle> vehicles = (List<Vehicle>) results.get(1).getResult();

                    boolean isEmpty = (credentials.size() == 0 && vehicles.size() == 0);

                    value.setEmpty(isEmpty);
                })
                .always((state, results, rejects) -> {
                    value.setRefreshing(false);
                })
                .fail((FailCallback<OneReject>) result -> {
                    Timber.e((Throwable) result.getReject(), "Error syncing credential list");
                });

        // Both remote refreshes start at once; if one rejects, the join fails without waiting for
        // the other, and this join ignores that later result.
        credentialRepository.refreshCredentials(new Callback<Set<Credential>>() {
            @Override
            public void onSuccess(Set<Credential> credentials) {
                credentialsDeferred.resolve(new ArrayList<>(credentials));
            }

            @Override
            public void onError(Throwable error) {
                Timber.w(error, "Unable to sync credentials");

                credentialsDeferred.reject(error);
            }
        });


        vehicleRepository.refresh(new Callback<List<Vehicle>>() {
            @Override
            public void onSuccess(List<Vehicle> vehicles) {
                vehiclesDeferred.resolve(vehicles);
            }

            @Override
            public void onError(Throwable error) {
                Timber.w(error, "Unable to sync vehicle registrations");

                vehiclesDeferred.reject(error);
            }
        });
    }

    /**
     * Only logs; the view is updated separately by the caller's showVehicles() call. Example: one
     * credential of type Licence and two vehicles, one primary, logs "Credentials: [Licence] " and
     * "Registrations: [plate - OWNER] [plate - NOT OWNER] ".
     */
    private void setViewData(List<Credential> credentials, List<Vehicle> vehicles) {

        Timber.i("Setting View Data: %s Credentials, %s Vehicles", credentials.size(), vehicles.size());

        // Empty lists produce only the count line.
        if (credentials.size() > 0) {
            StringBuilder credentialList = new StringBuilder("Credentials: ");
            for (Credential c : credentials) {
                credentialList.append("[").append(c.getTypeName()).append("] ");
            }
            Timber.i(credentialList.toString());
        }
        if (vehicles.size() > 0) {
            StringBuilder vehicleList = new StringBuilder("Registrations: ");
            for (Vehicle v : vehicles) {
                vehicleList.append("[").append(v.getPlate()).append(" - ")
                        .append(v.isPrimary() ? "OWNER" : "NOT OWNER")
                        .append("] ");
            }
            Timber.i(vehicleList.toString());
        }


    }

    //region Default View
    private static class NoOpCredentialsView implements VehiclesView {
        @Override
        public void showVehicles(List<Credential> credentials, List<Vehicle> vehicles) {
        }

        @Override
        public void setLoading(boolean loading) {
        }

        @Override
        public void setRefreshing(boolean refreshing) {
        }

        /**
         * Reporting inactive makes requestPlayServicesCheck() switch loading off while this view
         * is in place.
         */
        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public void setEmpty(boolean empty) {
        }

        @Override
        public void hideContent() {
        }

        @Override
        public void showContent() {
        }

        @Override
        public void refresh() {
        }
    }
//endregion
}
