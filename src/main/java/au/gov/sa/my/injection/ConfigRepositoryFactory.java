package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.CredentialTypeApi;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * This factory keeps no module because provideConfigRepository is static. Each get() builds a new
 * CredentialTypeRepository.
 */
public final class ConfigRepositoryFactory implements b_2<CredentialTypeRepository> {
  private final a_2<CredentialTypeApi> configServiceProvider;

  public ConfigRepositoryFactory(a_2<CredentialTypeApi> configServiceProvider) {
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public CredentialTypeRepository b() {
    return get();
  }

  public CredentialTypeRepository get() {
    // The CredentialTypeApi provider is resolved again on every call.
    return d_2.a(RepositoryModule2.provideConfigRepository(configServiceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CredentialTypeRepository> create(a_2<CredentialTypeApi> configServiceProvider) {
    return new ConfigRepositoryFactory(configServiceProvider);
  }
}
