package au.gov.sa.my.injection;

import au.gov.sa.my.network.PublicApiClient;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * One shared factory with no inputs. Each get() still builds a new PublicApiClient without a
 * session.
 */
public final class LocationServiceFactory implements Factory<PublicApiClient> {
  private static final LocationServiceFactory INSTANCE = new LocationServiceFactory();

  @Override
  public PublicApiClient get() {
    return provideLocationService();
  }

  public PublicApiClient provideLocationService() {
    return Preconditions.checkNotNull(
        NetworkModule.provideLocationService(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PublicApiClient> create() {
    return INSTANCE;
  }
}
