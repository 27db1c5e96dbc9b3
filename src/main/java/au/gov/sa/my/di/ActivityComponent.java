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
 * Extends AppComponent, so its implementation must serve every parent getter as well. Getter names
 * here do not follow their types; for example, getStateHolder yields VehicleRepository.
 */
public interface ActivityComponent extends AppComponent {
    @Override
    AuthenticatedApiClient getHttpClient();

    CredentialRepository getAccountRepository();
    CredentialTypeRepository getProfileRepository();
    ValidationRepository getDocumentRepository();
    ValidationApi getProfileApi();
    VehicleRepository getStateHolder();
    VehicleApi getTokenApi();
    UserRepository getLocalDataSource();
}
