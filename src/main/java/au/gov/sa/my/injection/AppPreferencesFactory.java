/*
 * Supplies one SharedPreferences file by passing the Context from contextProvider to
 * PreferencesModule.provideAppPreferences on every get(). The factory caches nothing, so each call
 * goes back through the Context.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Context> contextProvider;

  public AppPreferencesFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences get() {
    return providePreferences();
  }

  public SharedPreferences providePreferences() {
    // A null result from the module raises a NullPointerException with the message below instead
    // of passing null on to the graph.
    return Preconditions.checkNotNull(
        PreferencesModule.provideAppPreferences(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SharedPreferences> create(Provider<Context> contextProvider) {
    return new AppPreferencesFactory(contextProvider);
  }
}
