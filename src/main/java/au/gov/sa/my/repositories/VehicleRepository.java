/*
 * Keeps the device's cache of the user's vehicles in step with the server. refresh works out from
 * the account session whether a verified user is signed in, then fetches either one or three
 * vehicle lists. It drops repeat plates, rewrites the whole Realm cache as Profile rows, and
 * reports the result through a Callback; getCachedVehicles reads that cache back. addVehicle and
 * removeVehicle each make one asynchronous API call and change only the matching cached row on
 * success. setNickname calls the API only for vehicles not marked primary; nicknames of own
 * vehicles live in SharedPreferences keyed by plate and are merged in on each refresh.
 */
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

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import static au.gov.sa.my.repositories.mappers.VehicleMapper.toEntity;
import static au.gov.sa.my.repositories.mappers.VehicleMapper.toVehicle;

public class VehicleRepository {
    /**
     * Every call through this client is enqueued, so its result arrives later in a Retrofit
     * callback rather than as a return value.
     */
    private VehicleApi api;
    /**
     * Tells refresh whether an account exists and supplies its access token for the role check.
     */
    private AccountSession auth;
    /**
     * Holds nicknames of own vehicles keyed by plate; a plate with no entry shows the plate itself
     * as its nickname.
     */
    private SharedPreferences prefs;

    public VehicleRepository(VehicleApi api, AccountSession auth, SharedPreferences prefs) {
        this.api = api;
        this.auth = auth;
        this.prefs = prefs;
    }

    /**
     * Authorisation is settled first: fetchToken reports whether an account exists,
     * loadWhenAuthorised turns that into the access token or nothing, and hasVerifiedRole checks
     * the token. Having no account, or any error in those steps, counts as not authorised rather
     * than failing the refresh. The Disposable from subscribe is not kept, hence the suppression,
     * so a started refresh can't be cancelled from here and always ends in one callback.
     */
    @SuppressLint("CheckResult")
    public void refresh(final Callback<List<au.gov.sa.my.repositories.models.Vehicle>> callback) {
        // A null callback is allowed: the cache is still rewritten, and notifySuccess and
        // notifyFailure skip the call.
        if (callback == null) {
            timber.log.Timber.w("Refreshing registrations without callback - Continuing anyway");
        }

        // Without a verified account only the plain registration list is loaded
        Single
                .fromCallable(this::fetchToken)
                .subscribeOn(Schedulers.io())
                .flatMapMaybe(this::loadWhenAuthorised)
                .map(JwtUtils::hasVerifiedRole)
                .toSingle(false)
                .onErrorResumeNext(VehicleRepository::emptyOnError)
                .flatMapObservable(isAuthorised -> {
                    // Each list is requested only when subscribed, and each item gets its boat
                    // flag before merging. Merge subscribes to all three at once, so the requests
                    // run side by side; an error from any one ends the whole refresh in
                    // notifyFailure before saveVehicles, leaving the cache as it was.
                    Observable<Vehicle> cars = Single.create(this::fetchCars).flatMapObservable(Observable::fromIterable).map(VehicleRepository::markAsCar);
                    Observable<Vehicle> registered = Single.create(this::fetchRegistrations).flatMapObservable(Observable::fromIterable).map(VehicleRepository::markNotBoat);
                    Observable<Vehicle> boats = Single.create(this::fetchBoats).flatMapObservable(Observable::fromIterable).map(VehicleRepository::markAsBoat);

                    // Merge emits items in the order the responses arrive, and the distinct step
                    // keeps the first vehicle seen for each plate. So when a plate appears in two
                    // lists, which copy is kept, including its boat flag, depends on which request
                    // answers first.
                    return isAuthorised ? Observable.merge(cars, registered, boats) : registered;
                })
                .distinct(Vehicle::getPlate).collectInto(new ArrayList<Vehicle>(), List::add)
                .map(this::saveVehicles)
                .subscribe(vehicles -> notifySuccess(callback, vehicles), error -> notifyFailure(callback, error));

    }

    /**
     * Returns only whether the session holds an account, not the token itself; it runs on an
     * io-scheduler thread because refresh subscribes there.
     */
    private Boolean fetchToken() throws Exception {
        return auth.hasAccount();
    }

    /**
     * Only a session with an account yields its access token; otherwise the Maybe completes empty
     * and toSingle(false) in refresh turns that into not authorised.
     */
    private MaybeSource<String> loadWhenAuthorised(Boolean isAuthorised) throws Exception {
        return isAuthorised
                ? Maybe.just(auth.getAccessToken())
                : Maybe.empty();
    }

    /**
     * Any failure while reading the session or the token's roles becomes false, so refresh falls
     * back to the registration list alone instead of reporting the error.
     */
    private static SingleSource<Boolean> emptyOnError(Throwable ignore) throws Exception {
        return Single.just(false);
    }
    /**
     * Adapts the callback-based car request to a Single. A non-2xx reply becomes a ServerException
     * carrying its code and error body, and a transport failure is passed on as it is. tryOnError
     * drops an error that arrives after the Single is disposed instead of sending it to RxJava's
     * global error handler.
     */
    private void fetchCars(SingleEmitter<List<Vehicle>> emitter) throws Exception {
        api.listRegisteredVehicles().enqueue(new retrofit2.Callback<List<Vehicle>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Vehicle>> call, retrofit2.Response<List<Vehicle>> response) {
                if (!response.isSuccessful()) {
                    Exception error = new ServerException(response.code(), response.errorBody());
                    emitter.tryOnError(error);
                } else {
                    emitter.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Vehicle>> call, Throwable t) {
                emitter.tryOnError(t);
            }
        });
    }

    /**
     * The flag is set here, not taken from the server, so every item from the car list is stored
     * as a non-boat.
     */
    private static Vehicle markAsCar(Vehicle v) throws Exception {
        v.setBoat(false);
        return v;
    }

    /**
     * Same adaptation as fetchCars, for the boat list.
     */
    private void fetchBoats(SingleEmitter<List<Vehicle>> emitter) throws Exception {
        api.listRegisteredBoats().enqueue(new retrofit2.Callback<List<Vehicle>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Vehicle>> call, retrofit2.Response<List<Vehicle>> response) {
                if (!response.isSuccessful()) {
                    Exception error = new ServerException(response.code(), response.errorBody());
                    emitter.tryOnError(error);
                } else {
                    emitter.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Vehicle>> call, Throwable t) {
                emitter.tryOnError(t);
            }
        });
    }

    /**
     * Every item from the boat list is stored with the boat flag set.
     */
    private static Vehicle markAsBoat(Vehicle v) throws Exception {
        v.setBoat(true);
        return v;
    }

    /**
     * Same adaptation as fetchCars, for the general registration list, which is the only list
     * fetched when the user is not authorised.
     */
    private void fetchRegistrations(SingleEmitter<List<Vehicle>> emitter) throws Exception {
        api.listVehicles().enqueue(new retrofit2.Callback<List<Vehicle>>() {
            @Override
            public void onResponse(retrofit2.Call<List<Vehicle>> call, retrofit2.Response<List<Vehicle>> response) {
                if (!response.isSuccessful()) {
                    Exception error = new ServerException(response.code(), response.errorBody());
                    emitter.tryOnError(error);
                } else {
                    emitter.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<List<Vehicle>> call, Throwable t) {
                emitter.tryOnError(t);
            }
        });
    }

    /**
     * Items from the general registration list are always stored as non-boats.
     */
    private static Vehicle markNotBoat(Vehicle m) throws Exception {
        m.setBoat(false);
        return m;
    }

    /**
     * The returned list is rebuilt from the stored entities, so callers get exactly what
     * getCachedVehicles would read next. The delete and inserts only take effect together at
     * commitTransaction.
     */
    private List saveVehicles(ArrayList<Vehicle> vehicles) throws Exception {
        Realm realm = Realm.getDefaultInstance();

        // The fetched list replaces every cached vehicle
        realm.beginTransaction();
        realm.delete(Profile.class);

        List<au.gov.sa.my.repositories.models.Vehicle> updated = new ArrayList<>();
        for (Vehicle v : vehicles) {
            // Own vehicles get a local id and the nickname kept on the device
            if (v.isMine()) {
                // The id is the plate, so it stays the same across refreshes (reminders are keyed by it).
                v.setId(v.getPlate());
                // The second argument is the fallback: a plate such as ABC123 with no saved
                // nickname gets ABC123 as its nickname.
                String nickname = prefs.getString(v.getPlate(), v.getPlate());
                v.setNickname(nickname);
            }
            // toVehicle puts the plate into plate and the vehicle's id into registrationNumber,
            // and toEntity stores registrationNumber as the row id; for own vehicles both hold the
            // plate after the step above.
            Profile p = toEntity(toVehicle(v.getPlate(), v));

            // copyToRealmOrUpdate overwrites any row with the same primary key instead of adding a
            // second one.
            realm.copyToRealmOrUpdate(p);
            updated.add(toVehicle(p));
        }

        // Only the commit makes the delete and inserts visible; close then releases this thread's
        // Realm instance.
        realm.commitTransaction();
        realm.close();
        return updated;
    }

    /**
     * The raw types match the raw List that saveVehicles returns.
     */
    private static void notifySuccess(Callback callback, List vehicles) throws Exception {
        if (callback != null) {
            callback.onSuccess(vehicles);
        }
    }

    /**
     * Reached on any error from the merged fetches or from saveVehicles; a fetch error comes
     * before any transaction starts, so only the final close runs for it.
     */
    private static void notifyFailure(Callback callback, Throwable error) throws Exception {
        Realm realm = Realm.getDefaultInstance();

        // Roll back and close a transaction left open by a failed save (the cached vehicles were
        // already deleted there), then close this instance too.
        if (realm.isInTransaction()) {
            realm.cancelTransaction();
            realm.close();
        }
        realm.close();

        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Each row is mapped into a plain model before close, because Realm objects can't be read once
     * their instance is closed; an empty cache gives an empty list.
     */
    public List<au.gov.sa.my.repositories.models.Vehicle> getCachedVehicles() {
        Realm realm = Realm.getDefaultInstance();
        ListIterator<Profile> iter = realm.where(Profile.class).findAll().listIterator();

        List<au.gov.sa.my.repositories.models.Vehicle> vehicles = new ArrayList<>();

        while (iter.hasNext()) {
            vehicles.add(toVehicle(iter.next()));
        }

        realm.close();

        return vehicles;
    }

    /**
     * Only status 200 counts as success; any other status, including other 2xx codes, reaches
     * onError as a ServerException. The typed registration number becomes the cached plate and the
     * server's id the registration number, and only that one row is written, leaving the rest of
     * the cache alone.
     */
    public void addVehicle(final String registrationNumber, String nickname, final Callback<au.gov.sa.my.repositories.models.Vehicle> callback) {
        api
                .addVehicle(new VehicleAdd(registrationNumber, nickname))
                .enqueue(new retrofit2.Callback<Vehicle>() {
                    @Override
                    public void onResponse(retrofit2.Call<Vehicle> apiCall, retrofit2.Response<Vehicle> apiResponse) {
                        if (apiResponse.code() == 200) {
                            au.gov.sa.my.repositories.models.Vehicle result = toVehicle(registrationNumber, apiResponse.body());
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            realm.copyToRealmOrUpdate(toEntity(result));
                            realm.commitTransaction();
                            realm.close();
                            timber.log.Timber.d("Added vehicle registration: %s", result.getPlate());

                            if (callback != null) callback.onSuccess(result);
                        } else {
                            Exception e = new ServerException(apiResponse.code(), apiResponse.errorBody());
                            timber.log.Timber.w("Unable to add vehicle registration (Server Error): %s", e.toString());
                            if (callback != null) callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Vehicle> apiCall, Throwable t) {
                        timber.log.Timber.i(t, "Error adding vehicle registration");
                        if (callback != null) callback.onError(t);
                    }
                });
    }

    /**
     * Deletes the registration on the server and, once the server accepts that, deletes its cached
     * entry, looked up by registration number under "id".
     */
    public void removeVehicle(final au.gov.sa.my.repositories.models.Vehicle vehicle, final Callback<au.gov.sa.my.repositories.models.Vehicle> callback) {
        api
                .deleteVehicle(vehicle.getRegistrationNumber())
                .enqueue(new retrofit2.Callback<Void>() {
                    @Override
                    public void onResponse(retrofit2.Call<Void> apiCall, retrofit2.Response<Void> apiResponse) {
                        // Only a response the server accepted goes on to the local removal; a
                        // rejected one is reported as a ServerException and the cache is kept.
                        if (apiResponse.isSuccessful()) {
                            Realm realm = Realm.getDefaultInstance();
                            realm.beginTransaction();
                            Profile p = realm.where(Profile.class).equalTo("id", vehicle.getRegistrationNumber()).findFirst();
                            p.deleteFromRealm();
                            // The deletion takes effect at commit; the callback then gets back the
                            // caller's own vehicle object.
                            realm.commitTransaction();
                            realm.close();

                            if (callback != null) callback.onSuccess(vehicle);
                        } else {
                            Exception e = new ServerException(apiResponse.code(), apiResponse.errorBody());
                            if (callback != null) callback.onError(e);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<Void> apiCall, Throwable t) {
                        if (callback != null) callback.onError(t);
                    }
                });
    }

    /**
     * Own (primary) vehicles are renamed in SharedPreferences under getPlate(). Other vehicles are
     * renamed on the server, and the cached entry is then updated from the reply.
     */
    public void setNickname(final au.gov.sa.my.repositories.models.Vehicle vehicle, String nickname, final Callback<au.gov.sa.my.repositories.models.Vehicle> callback) {
        // Nicknames of own vehicles are only stored on the device
        if (vehicle.isPrimary()) {
            try {
                // apply writes the preference in the background. The cached row keeps its old
                // nickname until the next refresh merges this value in, and the callback receives
                // the vehicle object unchanged.
                prefs.edit().putString(vehicle.getPlate(), nickname).apply();

                if (callback != null) callback.onSuccess(vehicle);
            } catch (Throwable e) {
                if (callback != null) callback.onError(e);
            }
        } else {
            api
                    .updateVehicle(vehicle.getRegistrationNumber(), new VehicleUpdate(nickname))
                    .enqueue(new retrofit2.Callback<Vehicle>() {
                        @Override
                        public void onResponse(retrofit2.Call<Vehicle> apiCall, retrofit2.Response<Vehicle> apiResponse) {
                            // Only status 200 counts. The row is found by the id the server
                            // returns, and firstName is the Profile field where toEntity keeps the
                            // nickname.
                            if (apiResponse.code() == 200) {
                                Realm realm = Realm.getDefaultInstance();
                                Profile profile = realm.where(Profile.class).equalTo("id", apiResponse.body().getId()).findFirst();
                                realm.beginTransaction();
                                profile.setFirstName(apiResponse.body().getNickname());
                                // The model is built before commit and close, while the managed
                                // profile can still be read.
                                au.gov.sa.my.repositories.models.Vehicle updated = toVehicle(profile);
                                realm.commitTransaction();
                                realm.close();

                                if (callback != null) callback.onSuccess(updated);
                            } else {
                                Exception e = new ServerException(apiResponse.code(), apiResponse.errorBody());
                                timber.log.Timber.d("Unable to update vehicle registration: %s", e.toString());
                                if (callback != null) callback.onError(e);
                            }
                        }

                        @Override
                        public void onFailure(retrofit2.Call<Vehicle> apiCall, Throwable t) {
                            timber.log.Timber.i(t, "Error setting vehicle nickname");
                            if (callback != null) callback.onError(t);
                        }
                    });
        }
    }
}
