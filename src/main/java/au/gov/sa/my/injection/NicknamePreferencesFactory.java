/*
 * Provides the SharedPreferences file named my_vehicle_nicknames by calling
 * provideNicknamePreferences on the held VehicleNicknamesModule with the current Context. The
 * module is stored itself, not behind a Provider, because that method is an instance method.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NicknamePreferencesFactory implements Factory<SharedPreferences> {
  private final VehicleNicknamesModule module;

  private final Provider<Context> contextProvider;

  public NicknamePreferencesFactory(
      VehicleNicknamesModule module, Provider<Context> contextProvider) {
    // This is checked only when assertions are enabled; otherwise a null module or provider fails
    // at the first get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences();
  }

  public SharedPreferences providePreferences() {
    return Preconditions.checkNotNull(
        module.provideNicknamePreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(
      VehicleNicknamesModule module, Provider<Context> contextProvider) {
    return new NicknamePreferencesFactory(module, contextProvider);
  }
}
