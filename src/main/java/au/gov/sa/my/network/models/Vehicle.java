/*
 * Holds one vehicle's registration data in private fields behind getters. Only some fields have
 * setters: plate, body type, make, primary colour, expiry, mine and vehicleHash can be read but
 * not set through this class.
 */
package au.gov.sa.my.network.models;

import java.util.Date;

public class Vehicle {
    private String id;

    private String nickname;

    private String plate;

    private String bodyType;

    private String make;

    private String primaryColour;

    /**
     * The array is stored and returned by reference, so changes made through getConditions alter
     * this object.
     */
    private String[] conditions;

    private String ctpInsurer;

    private String registeredConfiguration;

    private String registeredGvmGcm;

    private String manufacturerGvmGcm;

    /**
     * Null until it is populated; nothing in this class derives a status from it.
     */
    private Date expiry;

    /**
     * Read through isMine, and it has no setter here; it defaults to false.
     */
    private boolean mine;

    /**
     * Read by isBoat and written by setBoat; it defaults to false.
     */
    private boolean boat;

    /**
     * Exposed only through getVehicleHash and never set by this class's methods.
     */
    private String vehicleHash;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPlate() {
        return plate;
    }

    public String getBodyType() {
        return bodyType;
    }

    public Date getExpiry() {
        return expiry;
    }

    public String getMake() {
        return make;
    }

    public String getPrimaryColour() {
        return primaryColour;
    }

    public boolean isMine() {
        return mine;
    }

    public String getVehicleHash() {
        return vehicleHash;
    }

    /**
     * Uses the is prefix, as the convention for boolean getters requires.
     */
    public boolean isBoat() { return boat; }

    public void setBoat(boolean boat) { this.boat = boat; }

    public String getRegisteredConfiguration() { return registeredConfiguration; }

    public void setRegisteredConfiguration(String registeredConfiguration) { this.registeredConfiguration = registeredConfiguration; }

    public String getRegisteredGvmGcm() { return registeredGvmGcm; }

    public void setRegisteredGvmGcm(String registeredGvmGcm) { this.registeredGvmGcm = registeredGvmGcm; }

    public String getManufacturerGvmGcm() { return manufacturerGvmGcm; }

    public void setManufacturerGvmGcm(String manufacturerGvmGcm) { this.manufacturerGvmGcm = manufacturerGvmGcm; }

    /**
     * Returns null when no conditions have been set.
     */
    public String[] getConditions() {
        return conditions;
    }

    public void setConditions(String[] conditions) {
        this.conditions = conditions;
    }

    public String getCtpInsurer() {
        return ctpInsurer;
    }

    public void setCtpInsurer(String ctpInsurer) {
        this.ctpInsurer = ctpInsurer;
    }
}
