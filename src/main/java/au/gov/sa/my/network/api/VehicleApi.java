/*
 * Retrofit declarations for registrations. Three GETs list the vehicles added by plate, the
 * registered cars and the registered boats. A search GET matches plates, and POST, PUT and DELETE
 * manage the added entries keyed by registration number in the path.
 */
package au.gov.sa.my.network.api;

import java.util.List;

import au.gov.sa.my.network.models.Vehicle;
import au.gov.sa.my.network.models.VehicleAdd;
import au.gov.sa.my.network.models.VehicleUpdate;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Vehicle and boat registrations: the user's own (verified accounts only) and those added by plate.
 */
public interface VehicleApi {

    /** Registrations the user added by plate. */
    @GET("vehicles")
    Call<List<Vehicle>> listVehicles();

    /** Cars registered to the user; needs a verified account. */
    @GET("registrations/vehicles")
    Call<List<Vehicle>> listRegisteredVehicles();

    /** Boats registered to the user; needs a verified account. */
    @GET("registrations/boats")
    Call<List<Vehicle>> listRegisteredBoats();

    /** Looks a plate up in the register: zero, one or several matches. */
    @GET("registrations/search")
    Call<List<Vehicle>> checkVehicles(@Query("plate") String plate);

    /**
     * The reply is the vehicle as the server stored it, which callers can use in place of the
     * request data.
     */
    @POST("vehicles")
    Call<Vehicle> addVehicle(@Body VehicleAdd body);

    /**
     * The path segment is the registration number itself, not a separate record id.
     */
    @DELETE("vehicles/{id}")
    Call<Void> deleteVehicle(@Path("id") String registrationNumber);

    /**
     * Uses the same path key as delete; the body carries only the fields that VehicleUpdate
     * defines.
     */
    @PUT("vehicles/{id}")
    Call<Vehicle> updateVehicle(@Path("id") String registrationNumber, @Body VehicleUpdate body);
}
