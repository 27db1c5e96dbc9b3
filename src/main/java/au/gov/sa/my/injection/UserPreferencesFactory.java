/*
 * Supplies a SharedPreferences file through PreferencesModule.provideUserPreferences, taking the
 * Context from contextProvider on each get(). It mirrors AppPreferencesFactory; because both yield
 * SharedPreferences, the type alone does not show which file a consumer receives.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public UserPreferencesFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences();
  }

  public SharedPreferences providePreferences() {
    // A null from the module becomes a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        PreferencesModule.provideUserPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(Provider<Context> contextProvider) {
    return new UserPreferencesFactory(contextProvider);
  }
}
