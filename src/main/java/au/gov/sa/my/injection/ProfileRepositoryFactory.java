package au.gov.sa.my.injection;

import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.repositories.CredentialRepository;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * This factory keeps no module because provideProfileRepository is static. Each get() builds a new
 * CredentialRepository.
 */
public final class ProfileRepositoryFactory implements b_2<CredentialRepository> {
  private final a_2<CredentialApi> profileServiceProvider;

  public ProfileRepositoryFactory(a_2<CredentialApi> profileServiceProvider) {
    assert profileServiceProvider != null;
    this.profileServiceProvider = profileServiceProvider;
  }

  @Override
  public CredentialRepository b() {
    return get();
  }

  public CredentialRepository get() {
    // The CredentialApi provider is resolved again on every call.
    return d_2.a(RepositoryModule2.provideProfileRepository(profileServiceProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<CredentialRepository> create(a_2<CredentialApi> profileServiceProvider) {
    return new ProfileRepositoryFactory(profileServiceProvider);
  }
}
