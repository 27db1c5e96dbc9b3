/*
 * Dagger factory that builds a CredentialRepository from a CredentialApi through the static
 * CredentialModule.provideProfileRepository. It keeps only the provider, not a module.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.repositories.CredentialRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileRepositoryFactory implements Factory<CredentialRepository> {
  private final Provider<CredentialApi> profileServiceProvider;

  public ProfileRepositoryFactory(Provider<CredentialApi> profileServiceProvider) {
    assert profileServiceProvider != null;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public CredentialRepository get() {
    // The CredentialApi is fetched anew on each get(). A null repository from the module throws a
    // NullPointerException with this message.
    return Preconditions.checkNotNull(CredentialModule.provideProfileRepository(profileServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CredentialRepository> create(Provider<CredentialApi> profileServiceProvider) {
    return new ProfileRepositoryFactory(profileServiceProvider);
  }
}
