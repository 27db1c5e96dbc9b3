/*
 * Extends the application-level contract with getters for the credential, credential-type,
 * validation, vehicle and user repositories and for the validation and vehicle APIs. An
 * implementation hands out both the parent's objects and these.
 */
package au.gov.sa.my.di;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.UserRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.network.api.VehicleApi;

/**
 * Extends AppComponent, so its implementation must serve every parent getter as well.
 */
public interface ActivityComponent extends AppComponent {
    /**
     * This has the same return type as the parent's getHttpClient, so one implementing method
     * serves both interfaces.
     */
    @Override
    AuthenticatedApiClient getHttpClient();

    CredentialRepository getCredentialRepository();
    CredentialTypeRepository getCredentialTypeRepository();
    ValidationRepository getValidationRepository();
    ValidationApi getValidationApi();
    VehicleRepository getVehicleRepository();
    VehicleApi getVehicleApi();
    UserRepository getUserRepository();
}
