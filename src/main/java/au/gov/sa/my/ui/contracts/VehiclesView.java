/*
 * Contract for a screen that lists credentials and vehicles, with separate loading, refreshing and
 * empty flags and a content area that can be hidden or shown.
 */
package au.gov.sa.my.ui.contracts;

import java.util.List;

import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.Vehicle;

/**
 * View of CredentialsPresenter: the list of credentials and vehicles.
 */
public interface VehiclesView {
    /**
     * The credentials and the vehicles arrive together in one call.
     */
    void showVehicles(List<Credential> credentials, List<Vehicle> vehicles);

    void setLoading(boolean loading);

    void setRefreshing(boolean refreshing);

    void setEmpty(boolean empty);

    /** True when Google Play services are available. */
    boolean isActive();

    /** A failure while offline. */
    void hideContent();

    /** A failure while online (server error). */
    void showContent();

    /** The attestation check failed. */
    void refresh();
}
