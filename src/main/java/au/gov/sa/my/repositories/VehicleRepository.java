package au.gov.sa.my.repositories;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.JwtUtils;
import au.gov.sa.my.model.Profile;
import au.gov.sa.my.network.ServerException;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.network.models.Vehicle;
import au.gov.sa.my.network.models.VehicleAdd;
import au.gov.sa.my.network.models.VehicleUpdate;

import io.b.i_2;
import io.b.k;
import io.b.l;
import io.b.r;
import io.b.s;
import io.b.v;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import static au.gov.sa.my.repositories.mappers.VehicleMapper.toEntity;
import static au.gov.sa.my.repositories.mappers.VehicleMapper.toVehicle;

/**
 * Loads vehicle registrations from the API, caches them as Profile entities and keeps nicknames of
 * own vehicles in SharedPreferences.
 */
public class VehicleRepository {
    private VehicleApi api;
    private AccountSession auth;
    private SharedPreferences prefs;

    public VehicleRepository(VehicleApi api, AccountSession auth, SharedPreferences prefs) {
        this.api = api;
        this.auth = auth;
        this.prefs = prefs;
    }

    /**
     * Rebuilds the vehicle cache from the API. The callback may be null; the refresh still runs
     * and its result is then dropped.
     */
    @SuppressLint("CheckResult")
    public void refresh(final ResultCallback<List<au.gov.sa.my.repositories.models.Vehicle>> callback) {
        // A null callback is allowed because notifySuccess and notifyFailure both check for it.
        if (callback == null) {
            h.a.a_2.d("Refreshing registrations without callback - Continuing anyway");
        }

        // Without a verified account only the plain registration list is loaded
        r
                .a(this::fetchToken)
                .a(io.b.h.a_2.c())
                .b(this::loadWhenAuthorised)
                .a(JwtUtils::hasVerifiedRole)
                .b(false)
                .f(VehicleRepository::emptyOnError)
                .c(isAuthorised -> {
                    // Each source sets the boat flag by the endpoint that returned the item, so
                    // any boat value sent by the server is replaced.
                    l<Vehicle> cars = r.a(this::fetchCars).c(l::a).d(VehicleRepository::markAsCar);
                    l<Vehicle> registered = r.a(this::fetchRegistrations).c(l::a).d(VehicleRepository::markNotBoat);
                    l<Vehicle> boats = r.a(this::fetchBoats).c(l::a).d(VehicleRepository::markAsBoat);

                    return isAuthorised ? l.a(cars, registered, boats) : registered;
                })
                .a(Vehicle::getPlate).a(new ArrayList<Vehicle>(), List::add)
                .e(this::saveVehicles)
                .a(vehicles -> notifySuccess(callback, vehicles), error -> notifyFailure(callback, error));

    }

    /**
     * Reports only whether an account exists. The token itself is read later, in
     * loadWhenAuthorised.
     */
    private Boolean fetchToken() throws Exception {
        return auth.hasAccount();
    }

    /**
     * The access token is read only when an account exists.
     */
    private k<String> loadWhenAuthorised(Boolean isAuthorised) throws Exception {
        return isAuthorised
                ? i_2.a(auth.getAccessToken())
                : i_2.a();
    }

    /**
     * Discards the error and answers false, the same value as an account without a verified role.
     */
    private static v<Boolean> emptyOnError(Throwable ignore) throws Exception {
        return r.a(false);
    }
    /**
     * Lists vehicles for the cars source. A rejected response becomes a ServerException built from
     * that response; a Throwable from the call is passed on unchanged.
     */
    private void fetchCars(s<List<Vehicle>> emitter) throws Exception {
        api.listRegisteredVehicles().a(new g.d_2<List<Vehicle>>() {
            @Override
            public void a(g.b_2<List<Vehicle>> call, g.r<List<Vehicle>> response) {
                if (!response.c()) {
                    Exception error = new ServerException(response.a(), response.e());
                    emitter.b(error);
                } else {
                    emitter.a(response.d());
                }
            }

            @Override
            public void a(g.b_2<List<Vehicle>> call, Throwable t) {
                emitter.b(t);
            }
        });
    }

    private static Vehicle markAsCar(Vehicle v) throws Exception {
        v.setBoat(false);
        return v;
    }

    private void fetchBoats(s<List<Vehicle>> emitter) throws Exception {
        api.listRegisteredBoats().a(new g.d_2<List<Vehicle>>() {
            @Override
            public void a(g.b_2<List<Vehicle>> call, g.r<List<Vehicle>> response) {
                if (!response.c()) {
                    Exception error = new ServerException(response.a(), response.e());
                    emitter.b(error);
                } else {
                    emitter.a(response.d());
                }
            }

            @Override
            public void a(g.b_2<List<Vehicle>> call, Throwable t) {
                emitter.b(t);
            }
        });
    }

    /**
     * markAsCar and markNotBoat set the same flag, so only items from listRegisteredBoats end up
     * marked as boats.
     */
    private static Vehicle markAsBoat(Vehicle v) throws Exception {
        v.setBoat(true);
        return v;
    }

    private void fetchRegistrations(s<List<Vehicle>> emitter) throws Exception {
        api.listVehicles().a(new g.d_2<List<Vehicle>>() {
            @Override
            public void a(g.b_2<List<Vehicle>> call, g.r<List<Vehicle>> response) {
                if (!response.c()) {
                    Exception error = new ServerException(response.a(), response.e());
                    emitter.b(error);
                } else {
                    emitter.a(response.d());
                }
            }

            @Override
            public void a(g.b_2<List<Vehicle>> call, Throwable t) {
                emitter.b(t);
            }
        });
    }

    private static Vehicle markNotBoat(Vehicle m) throws Exception {
        m.setBoat(false);
        return m;
    }

    /**
     * Replaces the cached Profile entities with the fetched list. Returns models read back from
     * the new entities, in the order they were fetched.
     */
    private List saveVehicles(ArrayList<Vehicle> vehicles) throws Exception {
        io.realm.v realm = io.realm.v.k();

        // The fetched list replaces every cached vehicle
        realm.b();
        realm.b(Profile.class);

        List<au.gov.sa.my.repositories.models.Vehicle> updated = new ArrayList<>();
        for (Vehicle v : vehicles) {
            // Own vehicles get a local id and the nickname kept on the device
            if (v.isMine()) {
                // The id is the decimal text of hashCode, e.g. 1234 becomes "1234" and -7 becomes
                // "-7". Vehicles with equal hash codes get the same id.
                v.setId(Integer.toString(v.hashCode()));
                // A plate with no stored nickname uses the plate itself as its nickname.
                String nickname = prefs.getString(v.getPlate(), v.getPlate());
                v.setNickname(nickname);
            }
            // The plate is passed as the id argument, which toVehicle uses as the model's plate.
            Profile p = toEntity(toVehicle(v.getPlate(), v));

            realm.b(p);
            // Built from the stored entity with the same mapper as getCachedVehicles, so callers
            // see the cached values.
            updated.add(toVehicle(p));
        }

        realm.c();
        realm.close();
        return updated;
    }

    private static void notifySuccess(ResultCallback callback, List vehicles) throws Exception {
        if (callback != null) {
            callback.onSuccess(vehicles);
        }
    }

    private static void notifyFailure(ResultCallback callback, Throwable error) throws Exception {
        io.realm.v realm = io.realm.v.k();

        // Close a transaction left open by a failed save
        if (realm.a()) {
            realm.c();
            realm.close();
        }

        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Reads every cached Profile into a model. An empty cache gives an empty list, never null.
     */
    public List<au.gov.sa.my.repositories.models.Vehicle> getCachedVehicles() {
        io.realm.v realm = io.realm.v.k();
        ListIterator<Profile> iter = realm.a(Profile.class).a().listIterator();

        List<au.gov.sa.my.repositories.models.Vehicle> vehicles = new ArrayList<>();

        while (iter.hasNext()) {
            vehicles.add(toVehicle(iter.next()));
        }

        realm.close();

        return vehicles;
    }

    /**
     * Registers a vehicle and, on success, stores it in the cache. The callback may be null.
     */
    public void addVehicle(final String registrationNumber, String nickname, final ResultCallback<au.gov.sa.my.repositories.models.Vehicle> callback) {
        api
                .addVehicle(new VehicleAdd(registrationNumber, nickname))
                .a(new g.d_2<Vehicle>() {
                    @Override
                    public void a(g.b_2<Vehicle> apiCall, g.r<Vehicle> apiResponse) {
                        // Only the value 200 counts as success; anything else, e.g. 201, is
                        // reported as a ServerException.
                        if (apiResponse.a() == 200) {
                            // The registration number entered by the user becomes the plate, not a
                            // plate from the response body.
                            au.gov.sa.my.repositories.models.Vehicle result = toVehicle(registrationNumber, apiResponse.d());
                            io.realm.v realm = io.realm.v.k();
                            realm.b();
                            realm.b(toEntity(result));
                            realm.c();
                            realm.close();
                            h.a.a_2.b("Added vehicle registration: %s", result.getMake());

                            if (callback != null) callback.onSuccess(result);
                        } else {
                            Exception e = new ServerException(apiResponse.a(), apiResponse.e());
                            h.a.a_2.d("Unable to add vehicle registration (Server Error): %s", e.toString());
                            if (callback != null) callback.onError(e);
                        }
                    }

                    @Override
                    public void a(g.b_2<Vehicle> apiCall, Throwable t) {
                        h.a.a_2.c(t, "Error adding vehicle registration");
                        if (callback != null) callback.onError(t);
                    }
                });
    }

    /**
     * Deletes the registration on the server, then deletes its cached entry, looked up by
     * registration number under "id".
     */
    public void removeVehicle(final au.gov.sa.my.repositories.models.Vehicle vehicle, final ResultCallback<au.gov.sa.my.repositories.models.Vehicle> callback) {
        api
                .deleteVehicle(vehicle.getRegistrationNumber())
                .a(new g.d_2<Void>() {
                    @Override
                    public void a(g.b_2<Void> apiCall, g.r<Void> apiResponse) {
                        // There is no status check here: every response goes on to the local
                        // removal.
                        io.realm.v realm = io.realm.v.k();
                        realm.b();
                        Profile p = realm.a(Profile.class).a("id", vehicle.getRegistrationNumber()).c();
                        p.R();
                        realm.c();
                        realm.close();

                        if (callback != null) callback.onSuccess(vehicle);
                    }

                    @Override
                    public void a(g.b_2<Void> apiCall, Throwable t) {
                        if (callback != null) callback.onError(t);
                    }
                });
    }

    /**
     * Own (primary) vehicles are renamed in SharedPreferences under getMake(). Other vehicles are
     * renamed on the server, and the cached entry is then updated from the reply.
     */
    public void setNickname(final au.gov.sa.my.repositories.models.Vehicle vehicle, String nickname, final ResultCallback<au.gov.sa.my.repositories.models.Vehicle> callback) {
        // Nicknames of own vehicles are only stored on the device
        if (vehicle.isPrimary()) {
            try {
                prefs.edit().putString(vehicle.getMake(), nickname).apply();

                if (callback != null) callback.onSuccess(vehicle);
            } catch (Throwable e) {
                // An error from the preference write goes to the callback instead of being thrown.
                if (callback != null) callback.onError(e);
            }
        } else {
            api
                    .updateVehicle(vehicle.getRegistrationNumber(), new VehicleUpdate(nickname))
                    .a(new g.d_2<Vehicle>() {
                        @Override
                        public void a(g.b_2<Vehicle> apiCall, g.r<Vehicle> apiResponse) {
                            if (apiResponse.a() == 200) {
                                io.realm.v realm = io.realm.v.k();
                                // The cached entry is found by the id in the response, not by the
                                // vehicle argument.
                                Profile profile = realm.a(Profile.class).a("id", apiResponse.d().getId()).c();
                                realm.b();
                                profile.setNickname(apiResponse.d().getNickname());
                                au.gov.sa.my.repositories.models.Vehicle updated = toVehicle(profile);
                                realm.c();
                                realm.close();

                                if (callback != null) callback.onSuccess(updated);
                            } else {
                                Exception e = new ServerException(apiResponse.a(), apiResponse.e());
                                h.a.a_2.b("Unable to update vehicle registration: %s", e.toString());
                                if (callback != null) callback.onError(e);
                            }
                        }

                        @Override
                        public void a(g.b_2<Vehicle> apiCall, Throwable t) {
                            h.a.a_2.c(t, "Error setting vehicle nickname");
                            if (callback != null) callback.onError(t);
                        }
                    });
        }
    }
}
