/*
 * Creates the FeedbackApi by asking an AuthenticatedApiClient to build an implementation of that
 * interface.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.FeedbackApi;

public class ReportModule
{
  public static FeedbackApi provideReportService(AuthenticatedApiClient authenticatedApiClient) { return authenticatedApiClient.create(FeedbackApi.class); }
}
