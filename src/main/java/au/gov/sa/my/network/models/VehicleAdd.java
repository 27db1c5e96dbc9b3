/*
 * Carries a plate, nickname and hash for a request body; the constructor uses the plate as the
 * initial nickname.
 */
package au.gov.sa.my.network.models;

public class VehicleAdd {

    public String plate;

    public String nickname;

    public String hash;

    public VehicleAdd(String plate, String hash) {
        this.plate = plate;
        // Example: the plate "ABC123" also gives the nickname "ABC123".
        this.nickname = plate;
        this.hash = hash;
    }
}
