package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Yields the "au.gov.sa.my_preferences" file, distinct from the application preferences. The
 * Context is requested again on each call.
 */
public final class UserPreferencesFactory implements b_2<SharedPreferences> {
  private final a_2<Context> contextProvider;

  public UserPreferencesFactory(a_2<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences b() {
    return providePreferences();
  }

  public SharedPreferences providePreferences() {
    return d_2.a(
        PreferencesModule.provideUserPreferences(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SharedPreferences> create(a_2<Context> contextProvider) {
    return new UserPreferencesFactory(contextProvider);
  }
}
