package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.repositories.CredentialRepository2;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Each b() call requests a ValidationApi and builds a new CredentialRepository2 on it.
 */
public final class ApiRepositoryFactory implements b_2<CredentialRepository2> {
  private final a_2<ValidationApi> apiProvider;

  /**
   * The assert runs only when assertions are enabled.
   */
  public ApiRepositoryFactory(a_2<ValidationApi> apiProvider) {
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public CredentialRepository2 b() {
    return provideRepository();
  }

  public CredentialRepository2 provideRepository() {
    return d_2.a(
        ApiRepositoryModule.provideRepository(apiProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CredentialRepository2> create(a_2<ValidationApi> apiProvider) {
    return new ApiRepositoryFactory(apiProvider);
  }
}
