package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Yields the "my_vehicle_nicknames" preferences, not the app or user files, though all three share
 * the SharedPreferences type.
 */
public final class NicknamePreferencesFactory implements b_2<SharedPreferences> {
  private final VehicleNicknamesModule module;

  private final a_2<Context> contextProvider;

  public NicknamePreferencesFactory(
      VehicleNicknamesModule module, a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences b() {
    return providePreferences();
  }

  /**
   * The Context is requested anew on every call.
   */
  public SharedPreferences providePreferences() {
    return d_2.a(
        module.provideNicknamePreferences(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SharedPreferences> create(
      VehicleNicknamesModule module, a_2<Context> contextProvider) {
    return new NicknamePreferencesFactory(module, contextProvider);
  }
}
