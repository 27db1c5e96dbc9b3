/*
 * Dagger factory that turns a CredentialTypeApi from its provider into a CredentialTypeRepository
 * through the static CredentialModule.provideConfigRepository. It keeps no module instance.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.CredentialTypeApi;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConfigRepositoryFactory implements Factory<CredentialTypeRepository> {
  private final Provider<CredentialTypeApi> configServiceProvider;

  public ConfigRepositoryFactory(Provider<CredentialTypeApi> configServiceProvider) {
    assert configServiceProvider != null;
    this.configServiceProvider = configServiceProvider;
  }

  @Override
  public CredentialTypeRepository get() {
    // A CredentialTypeApi is requested on every get(), so any reuse depends on that provider. A
    // null repository throws a NullPointerException here.
    return Preconditions.checkNotNull(CredentialModule.provideConfigRepository(configServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CredentialTypeRepository> create(Provider<CredentialTypeApi> configServiceProvider) {
    return new ConfigRepositoryFactory(configServiceProvider);
  }
}
