package au.gov.sa.my.injection;

import au.gov.sa.my.network.PublicApiClient;
import c.a.b_2;
import c.a.d_2;

/**
 * One shared factory with no inputs. Each b() still builds a new PublicApiClient without a
 * session.
 */
public final class LocationServiceFactory implements b_2<PublicApiClient> {
  private static final LocationServiceFactory INSTANCE = new LocationServiceFactory();

  @Override
  public PublicApiClient b() {
    return provideLocationService();
  }

  public PublicApiClient provideLocationService() {
    return d_2.a(
        NetworkModule.provideLocationService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<PublicApiClient> create() {
    return INSTANCE;
  }
}
