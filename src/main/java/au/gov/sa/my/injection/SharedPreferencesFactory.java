package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final CheckinModule module;

  private final Provider<Context> contextProvider;

  public SharedPreferencesFactory(CheckinModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  /**
   * The result is returned without the checkNotNull wrapping the other factories use. Each call reruns
   * the encrypted-store setup or its fallback.
   */
  @Override
  public SharedPreferences get() {
    return module.provideSharedPreferences(contextProvider.get());
  }

  public static Factory<SharedPreferences> create(CheckinModule module,
      Provider<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }
}
