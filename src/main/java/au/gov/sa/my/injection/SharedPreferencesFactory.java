package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import c.a.b_2;
import javax.a.a_2;

public final class SharedPreferencesFactory implements b_2<SharedPreferences> {
  private final NetworkModule2 module;

  private final a_2<Context> contextProvider;

  public SharedPreferencesFactory(NetworkModule2 module, a_2<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferences b() {
    return get();
  }

  /**
   * The result is returned without the d_2.a wrapping the other factories use. Each call reruns
   * the encrypted-store setup or its fallback.
   */
  public SharedPreferences get() {
    return module.provideSharedPreferences(contextProvider.b());
  }

  public static b_2<SharedPreferences> create(NetworkModule2 module,
      a_2<Context> contextProvider) {
    return new SharedPreferencesFactory(module, contextProvider);
  }
}
