package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.repositories.ValidationRepository;

public class ApiRepositoryModule {

    /**
     * Wraps the given ValidationApi in a new ValidationRepository on each call.
     */
    public static ValidationRepository provideRepository(ValidationApi api) {
        return new ValidationRepository(api);
    }

}
