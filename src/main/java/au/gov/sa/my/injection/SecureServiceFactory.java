/*
 * Dagger factory for MobileVerificationApi. It builds on a PublicApiClient rather than an
 * AuthenticatedApiClient, passing it to CheckinModule.provideSecureService.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.network.api.MobileVerificationApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SecureServiceFactory implements Factory<MobileVerificationApi> {
  private final CheckinModule module;

  private final Provider<PublicApiClient> secureApiClientProvider;

  public SecureServiceFactory(CheckinModule module,
      Provider<PublicApiClient> secureApiClientProvider) {
    assert module != null;
    this.module = module;
    assert secureApiClientProvider != null;
    this.secureApiClientProvider = secureApiClientProvider;
  }

  @Override
  public MobileVerificationApi get() {
    // The PublicApiClient is fetched on each call before the module method runs. A null result
    // throws a NullPointerException with the message given here.
    return Preconditions.checkNotNull(module.provideSecureService(secureApiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MobileVerificationApi> create(CheckinModule module,
      Provider<PublicApiClient> secureApiClientProvider) {
    return new SecureServiceFactory(module, secureApiClientProvider);
  }
}
