package au.gov.sa.my.injection;

import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.network.api.MobileVerificationApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * The service comes from PublicApiClient, not the ApiClient used for CheckinApi, and each get()
 * creates a new one.
 */
public final class SecureServiceFactory implements b_2<MobileVerificationApi> {
  private final NetworkModule2 module;

  private final a_2<PublicApiClient> secureApiClientProvider;

  public SecureServiceFactory(NetworkModule2 module,
      a_2<PublicApiClient> secureApiClientProvider) {
    // Checked only when assertions are enabled; a null would otherwise fail at get().
    assert module != null;
    this.module = module;
    assert secureApiClientProvider != null;
    this.secureApiClientProvider = secureApiClientProvider;
  }

  @Override
  public MobileVerificationApi b() {
    return get();
  }

  public MobileVerificationApi get() {
    return d_2.a(module.provideSecureService(secureApiClientProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<MobileVerificationApi> create(NetworkModule2 module,
      a_2<PublicApiClient> secureApiClientProvider) {
    return new SecureServiceFactory(module, secureApiClientProvider);
  }
}
