/*
 * Instance methods that build the vehicle pieces: a VehicleApi created by an
 * AuthenticatedApiClient, the private SharedPreferences file my_vehicle_nicknames, and a
 * VehicleRepository that combines an API, an AccountSession and preferences. VehicleApiFactory,
 * NicknamePreferencesFactory and VehicleNicknamesRepositoryFactory call them.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.repositories.VehicleRepository;

public class VehicleNicknamesModule {

    public VehicleApi provideVehicleApi(AuthenticatedApiClient apiClient) {
        return apiClient.create(VehicleApi.class);
    }

    public SharedPreferences provideNicknamePreferences(Context context) {
        return context.getSharedPreferences("my_vehicle_nicknames", Context.MODE_PRIVATE);
    }

    public VehicleRepository provideVehicleNicknamesRepository(VehicleApi VehicleApi, AccountSession accountSession, SharedPreferences preferences) {
        return new VehicleRepository(VehicleApi, accountSession, preferences);
    }
}
