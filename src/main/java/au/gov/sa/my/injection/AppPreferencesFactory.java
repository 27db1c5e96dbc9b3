package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Yields the application preferences file, asking the Context provider again on every call.
 */
public final class AppPreferencesFactory implements b_2<SharedPreferences> {
  private final a_2<Context> contextProvider;

  public AppPreferencesFactory(a_2<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences b() {
    return providePreferences();
  }

  /**
   * This and UserPreferencesFactory both yield SharedPreferences, so only the wiring tells them
   * apart.
   */
  public SharedPreferences providePreferences() {
    return d_2.a(
        PreferencesModule.provideAppPreferences(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SharedPreferences> create(a_2<Context> contextProvider) {
    return new AppPreferencesFactory(contextProvider);
  }
}
