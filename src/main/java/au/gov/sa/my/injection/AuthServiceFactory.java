/*
 * Dagger factory for CheckinApi: each get() takes an ApiClient from its provider, passes it to
 * CheckinModule.provideAuthService and returns what that method builds.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.api.CheckinApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthServiceFactory implements Factory<CheckinApi> {
  private final CheckinModule module;

  private final Provider<ApiClient> apiClientBuilderProvider;

  public AuthServiceFactory(CheckinModule module, Provider<ApiClient> apiClientBuilderProvider) {
    assert module != null;
    this.module = module;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public CheckinApi get() {
    // The ApiClient is fetched before the module method runs. A null result throws a
    // NullPointerException with the message below instead of being returned.
    return Preconditions.checkNotNull(module.provideAuthService(apiClientBuilderProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<CheckinApi> create(CheckinModule module,
      Provider<ApiClient> apiClientBuilderProvider) {
    return new AuthServiceFactory(module, apiClientBuilderProvider);
  }
}
