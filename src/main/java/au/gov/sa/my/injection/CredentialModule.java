/*
 * Provides the credential services and repositories. CredentialApi and CredentialTypeApi are
 * created as Retrofit services on the AuthenticatedApiClient, so each request carries the
 * account's access token, and each repository wraps one of these services.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.network.api.CredentialTypeApi;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;

public class CredentialModule
{
  /**
   * Both services are created from the authenticated client, so their calls go through that
   * client.
   */
  public CredentialApi provideProfileService(AuthenticatedApiClient authenticatedApiClient) { return authenticatedApiClient.create(CredentialApi.class); }

  /**
   * Uses the same authenticated client as CredentialApi, so both services share its token refresh
   * and its minimum-version check.
   */
  public CredentialTypeApi provideConfigService(AuthenticatedApiClient authenticatedApiClient) { return authenticatedApiClient.create(CredentialTypeApi.class); }

  /**
   * The repository builders are static, so their factories need no module instance.
   */
  public static CredentialRepository provideProfileRepository(CredentialApi profileService) { return new CredentialRepository(profileService); }

  public static CredentialTypeRepository provideConfigRepository(CredentialTypeApi configService) { return new CredentialTypeRepository(configService); }
}
