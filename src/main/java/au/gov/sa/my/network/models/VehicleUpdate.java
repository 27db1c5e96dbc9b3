/*
 * Carries only a new nickname for a vehicle update request body.
 */
package au.gov.sa.my.network.models;

public class VehicleUpdate {

    public String nickname;

    public VehicleUpdate(String nickname) {
        this.nickname = nickname;
    }
}
