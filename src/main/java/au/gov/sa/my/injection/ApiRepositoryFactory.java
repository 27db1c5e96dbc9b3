package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.repositories.CredentialRepository2;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Each get() call requests a ValidationApi and builds a new CredentialRepository2 on it.
 */
public final class ApiRepositoryFactory implements Factory<CredentialRepository2> {
  private final Provider<ValidationApi> apiProvider;

  /**
   * The assert runs only when assertions are enabled.
   */
  public ApiRepositoryFactory(Provider<ValidationApi> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CredentialRepository2 get() {
    return provideRepository();
  }

  public CredentialRepository2 provideRepository() {
    return Preconditions.checkNotNull(
        ApiRepositoryModule.provideRepository(apiProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CredentialRepository2> create(Provider<ValidationApi> apiProvider) {
    return new ApiRepositoryFactory(apiProvider);
  }
}
