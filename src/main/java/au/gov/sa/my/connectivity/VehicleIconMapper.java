/*
 * Maps a vehicle to the boat or the car drawable by its isBoat flag. There is one method for the
 * stored Vehicle model and one for the network model, because they are separate classes.
 */
package au.gov.sa.my.connectivity;

import au.gov.sa.my.R;
import au.gov.sa.my.repositories.models.Vehicle;

/**
 * Picks the drawable for a vehicle registration: a boat or a car.
 */
public class VehicleIconMapper {

    private VehicleIconMapper() {
    }

    /**
     * For a stored vehicle, whose isBoat() holds the boat flag.
     */
    public static Integer iconForStoredVehicle(Vehicle vehicle) {
        return vehicle.isBoat() ? R.drawable.cred_boat : R.drawable.cred_car;
    }

    /**
     * For a vehicle as the server lists it.
     */
    public static int iconForNetworkVehicle(au.gov.sa.my.network.models.Vehicle vehicle) {
        return vehicle.isBoat() ? R.drawable.cred_boat : R.drawable.cred_car;
    }
}
