package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.FeedbackApi;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * This factory keeps no module because provideReportService is static. Each get() resolves the
 * client and creates a new FeedbackApi.
 */
public final class ReportServiceFactory implements b_2<FeedbackApi> {
  private final a_2<AuthenticatedApiClient> apiClientProvider;

  public ReportServiceFactory(a_2<AuthenticatedApiClient> apiClientProvider) {
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
  }

  @Override
  public FeedbackApi b() {
    return get();
  }

  public FeedbackApi get() {
    return d_2.a(ReportModule.provideReportService(apiClientProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<FeedbackApi> create(a_2<AuthenticatedApiClient> apiClientProvider) {
    return new ReportServiceFactory(apiClientProvider);
  }
}
