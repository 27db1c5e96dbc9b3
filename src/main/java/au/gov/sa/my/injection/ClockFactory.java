package au.gov.sa.my.injection;

import au.gov.sa.my.play.ForceUpdateManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * create() always hands out the one shared factory, but each get() still builds a new
 * ForceUpdateManager.
 */
public final class ClockFactory implements Factory<ForceUpdateManager> {
  private static final ClockFactory INSTANCE = new ClockFactory();

  @Override
  public ForceUpdateManager get() {
    return provideClock();
  }

  public ForceUpdateManager provideClock() {
    return Preconditions.checkNotNull(
        RepositoryModule.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ForceUpdateManager> create() {
    return INSTANCE;
  }
}
