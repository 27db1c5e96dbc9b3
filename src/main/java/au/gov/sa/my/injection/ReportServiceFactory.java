/*
 * Dagger factory for FeedbackApi that forwards an AuthenticatedApiClient to the static
 * ReportModule.provideReportService, so no module instance is held.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.FeedbackApi;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ReportServiceFactory implements Factory<FeedbackApi> {
  private final Provider<AuthenticatedApiClient> apiClientProvider;

  public ReportServiceFactory(Provider<AuthenticatedApiClient> apiClientProvider) {
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public FeedbackApi get() {
    // A null FeedbackApi from the module throws a NullPointerException with this message rather
    // than being returned.
    return Preconditions.checkNotNull(ReportModule.provideReportService(apiClientProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FeedbackApi> create(Provider<AuthenticatedApiClient> apiClientProvider) {
    return new ReportServiceFactory(apiClientProvider);
  }
}
