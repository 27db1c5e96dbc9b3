/*
 * Has the given AuthenticatedApiClient create a ValidationApi; ServiceFactory calls this on a
 * module instance.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.ValidationApi;

public class ServiceModule {

    public ValidationApi provideService(AuthenticatedApiClient apiClient) {
        return apiClient.create(ValidationApi.class);

    }


}
