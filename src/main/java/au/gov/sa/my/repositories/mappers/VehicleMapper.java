/*
 * Converts vehicles between three forms: the network Vehicle, the domain Vehicle, and the Profile
 * entity in which the vehicle cache is stored. toEntity and toVehicle(Profile) are inverses over
 * the same fourteen fields, reusing Profile's fields by position, so each value saved is read back
 * from the same Profile field.
 */
package au.gov.sa.my.repositories.mappers;

import au.gov.sa.my.model.Profile;
import au.gov.sa.my.network.models.Vehicle;

import java.util.ArrayList;
import java.util.Arrays;

public class VehicleMapper {
    /**
     * The id argument becomes the plate, and the network vehicle's own id becomes the registration
     * number; the repository passes the plate on refresh and the typed registration number after
     * adding. Null conditions give an empty warning list; otherwise the warnings are a fixed-size
     * list view over the conditions array.
     */
    public static au.gov.sa.my.repositories.models.Vehicle toVehicle(String id, Vehicle vehicle) {
        au.gov.sa.my.repositories.models.Vehicle v = au.gov.sa.my.repositories.models.Vehicle.builder()
                .setRegistrationNumber(vehicle.getId())
                .setPlate(id)
                .setNickname(vehicle.getNickname())
                .setExpiryDate(vehicle.getExpiry())
                .setBodyType(vehicle.getBodyType())
                .setMake(vehicle.getMake())
                .setColour(vehicle.getPrimaryColour())
                .setPrimary(vehicle.isMine())
                .setBoat(vehicle.isBoat())
                .setRegisteredConfiguration(vehicle.getRegisteredConfiguration())
                .setRegisteredGvmGcm(vehicle.getRegisteredGvmGcm())
                .setManufacturerGvmGcm(vehicle.getManufacturerGvmGcm())
                .setWarnings(vehicle.getConditions() == null ? new ArrayList<String>() : Arrays.asList(vehicle.getConditions()))
                .setCtpInsurer(vehicle.getCtpInsurer())
                .build();

        return v;
    }

    /**
     * Field pairs: id to registration number, username to plate, firstName to nickname, createdAt
     * to expiry, active to primary, verified to boat and roles to warnings; the rest follow
     * toEntity in reverse.
     */
    public static au.gov.sa.my.repositories.models.Vehicle toVehicle(Profile p) {
        return au.gov.sa.my.repositories.models.Vehicle.builder()
                .setRegistrationNumber(p.getId())
                .setPlate(p.getUsername())
                .setNickname(p.getFirstName())
                .setExpiryDate(p.getCreatedAt())
                .setBodyType(p.getLastName())
                .setMake(p.getPhone())
                .setColour(p.getEmail())
                .setPrimary(p.isActive())
                .setBoat(p.isVerified())
                .setRegisteredConfiguration(p.getAvatarUrl())
                .setRegisteredGvmGcm(p.getDisplayName())
                .setManufacturerGvmGcm(p.getLocale())
                .setWarnings(p.getRoles())
                .setCtpInsurer(p.getNotes())
                .build();
    }

    /**
     * The registration number goes into id, which is the key the repository's lookups and
     * copyToRealmOrUpdate calls match on.
     */
    public static Profile toEntity(au.gov.sa.my.repositories.models.Vehicle v) {
        Profile p = new Profile();
        p.setId(v.getRegistrationNumber());
        p.setFirstName(v.getNickname());
        p.setCreatedAt(v.getExpiryDate());
        p.setLastName(v.getBodyType());
        p.setUsername(v.getPlate());
        p.setPhone(v.getMake());
        p.setEmail(v.getColour());
        p.setActive(v.isPrimary());
        p.setVerified(v.isBoat());
        p.setAvatarUrl(v.getRegisteredConfiguration());
        p.setDisplayName(v.getRegisteredGvmGcm());
        p.setLocale(v.getManufacturerGvmGcm());
        p.setRoles(v.getWarnings());
        p.setNotes(v.getCtpInsurer());
        return p;
    }
}
