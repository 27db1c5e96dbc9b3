package au.gov.sa.my.injection;

import android.content.SharedPreferences;

import au.gov.sa.my.repositories.PreferenceStore;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Needs a module instance because provideSettingsRepository is not static, unlike the two
 * preference providers.
 */
public final class SettingsRepositoryFactory implements b_2<PreferenceStore> {
  private final PreferencesModule module;

  private final a_2<SharedPreferences> appPreferencesProvider;

  private final a_2<SharedPreferences> userPreferencesProvider;

  public SettingsRepositoryFactory(
      PreferencesModule module,
      a_2<SharedPreferences> appPreferencesProvider,
      a_2<SharedPreferences> userPreferencesProvider) {
    assert module != null;
    this.module = module;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public PreferenceStore b() {
    return provideSettingsRepository();
  }

  /**
   * The two providers have the same type, so only the argument order keeps app and user
   * preferences apart. Swapping them still compiles.
   */
  public PreferenceStore provideSettingsRepository() {
    return d_2.a(
        module.provideSettingsRepository(
            appPreferencesProvider.b(), userPreferencesProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<PreferenceStore> create(
      PreferencesModule module,
      a_2<SharedPreferences> appPreferencesProvider,
      a_2<SharedPreferences> userPreferencesProvider) {
    return new SettingsRepositoryFactory(
        module, appPreferencesProvider, userPreferencesProvider);
  }
}
