package au.gov.sa.my.repositories.mappers;

import au.gov.sa.my.model.Profile;
import au.gov.sa.my.network.models.Vehicle;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Maps network vehicles and cached Profile entities to the repository Vehicle model, and models
 * back to entities.
 */
public class VehicleMapper {
    /**
     * The plate comes from the id argument, not from the network object.
     */
    public static au.gov.sa.my.repositories.models.Vehicle toVehicle(String id, Vehicle vehicle) {
        // Null conditions become an empty ArrayList. A non-null value is wrapped by Arrays.asList,
        // which returns a fixed-size list, so adding to it throws UnsupportedOperationException.
        au.gov.sa.my.repositories.models.Vehicle v = au.gov.sa.my.repositories.models.Vehicle.builder()
                .setId(vehicle.getId())
                .setPlate(id)
                .setNickname(vehicle.getNickname())
                .setExpiry(vehicle.getExpiry())
                .setBodyType(vehicle.getBodyType())
                .setMake(vehicle.getMake())
                .setPrimaryColour(vehicle.getPrimaryColour())
                .setMine(vehicle.isMine())
                .setBoat(vehicle.isBoat())
                .setRegisteredConfiguration(vehicle.getRegisteredConfiguration())
                .setRegisteredGvmGcm(vehicle.getRegisteredGvmGcm())
                .setManufacturerGvmGcm(vehicle.getManufacturerGvmGcm())
                .setConditions(vehicle.getConditions() == null ? new ArrayList<String>() : Arrays.asList(vehicle.getConditions()))
                .setCtpInsurer(vehicle.getCtpInsurer())
                .build();

        return v;
    }

    /**
     * Copies conditions exactly as stored, with no null replacement.
     */
    public static au.gov.sa.my.repositories.models.Vehicle toVehicle(Profile p) {
        return au.gov.sa.my.repositories.models.Vehicle.builder()
                .setId(p.getId())
                .setPlate(p.getPlate())
                .setNickname(p.getNickname())
                .setExpiry(p.getExpiry())
                .setBodyType(p.getBodyType())
                .setMake(p.getMake())
                .setPrimaryColour(p.getPrimaryColour())
                .setMine(p.isMine())
                .setBoat(p.isBoat())
                .setRegisteredConfiguration(p.getRegisteredConfiguration())
                .setRegisteredGvmGcm(p.getRegisteredGvmGcm())
                .setManufacturerGvmGcm(p.getManufacturerGvmGcm())
                .setConditions(p.getConditions())
                .setCtpInsurer(p.getCtpInsurer())
                .build();
    }

    public static Profile toEntity(au.gov.sa.my.repositories.models.Vehicle v) {
        Profile p = new Profile();
        // The entity id is the registration number, the same key removeVehicle looks up under
        // "id".
        p.setId(v.getRegistrationNumber());
        p.setNickname(v.getColour());
        p.setExpiry(v.getExpiryDate());
        p.setBodyType(v.getModel());
        p.setPlate(v.getMake());
        p.setMake(v.getVin());
        p.setPrimaryColour(v.getNickname());
        p.setMine(v.isPrimary());
        p.setBoat(v.isFavourite());
        p.setRegisteredConfiguration(v.getState());
        p.setRegisteredGvmGcm(v.getOwnerName());
        p.setManufacturerGvmGcm(v.getBodyType());
        p.setConditions(v.getWarnings());
        p.setCtpInsurer(v.getDisplayName());
        return p;
    }
}
