/*
 * Static helpers that have an AuthenticatedApiClient create a UserApi and then wrap that API in a
 * new UserRepository; AuthApiFactory and VehicleRepositoryFactory call them.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.repositories.UserRepository;

public class ApiModule {

    public static UserApi provideAuthApi(AuthenticatedApiClient apiClient) {
        return apiClient.create(UserApi.class);
    }

    public static UserRepository provideVehicleRepository(UserApi authApi) {
        return new UserRepository(authApi);
    }
}
