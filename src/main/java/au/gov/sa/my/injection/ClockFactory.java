package au.gov.sa.my.injection;

import au.gov.sa.my.play.ForceUpdateManager;
import c.a.b_2;
import c.a.d_2;

/**
 * create() always hands out the one shared factory, but each b() still builds a new
 * ForceUpdateManager.
 */
public final class ClockFactory implements b_2<ForceUpdateManager> {
  private static final ClockFactory INSTANCE = new ClockFactory();

  @Override
  public ForceUpdateManager b() {
    return provideClock();
  }

  public ForceUpdateManager provideClock() {
    return d_2.a(
        RepositoryModule.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<ForceUpdateManager> create() {
    return INSTANCE;
  }
}
