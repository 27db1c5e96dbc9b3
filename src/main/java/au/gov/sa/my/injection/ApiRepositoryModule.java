package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.repositories.CredentialRepository2;

public class ApiRepositoryModule {

    /**
     * Wraps the given ValidationApi in a new CredentialRepository2 on each call.
     */
    public static CredentialRepository2 provideRepository(ValidationApi api) {
        return new CredentialRepository2(api);
    }

}
