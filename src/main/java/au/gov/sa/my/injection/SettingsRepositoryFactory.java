/*
 * Builds the PreferenceStore by asking two SharedPreferences providers for their files and passing
 * both to provideSettingsRepository on the held PreferencesModule. Both providers have the same
 * type, so their order in the constructor and in create() decides which file the store receives
 * first and which second.
 */
package au.gov.sa.my.injection;

import android.content.SharedPreferences;

import au.gov.sa.my.repositories.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SettingsRepositoryFactory implements Factory<PreferenceStore> {
  private final PreferencesModule module;

  private final Provider<SharedPreferences> appPreferencesProvider;

  private final Provider<SharedPreferences> userPreferencesProvider;

  public SettingsRepositoryFactory(
      PreferencesModule module,
      Provider<SharedPreferences> appPreferencesProvider,
      Provider<SharedPreferences> userPreferencesProvider) {
    // This is checked only when assertions are enabled; otherwise a null fails on the first get().
    assert module != null;
    this.module = module;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
  }

  @Override
  public PreferenceStore get() {
    return provideSettingsRepository();
  }

  public PreferenceStore provideSettingsRepository() {
    // The app preferences are fetched before the user preferences; a null result becomes a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        module.provideSettingsRepository(
            appPreferencesProvider.get(), userPreferencesProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PreferenceStore> create(
      PreferencesModule module,
      Provider<SharedPreferences> appPreferencesProvider,
      Provider<SharedPreferences> userPreferencesProvider) {
    return new SettingsRepositoryFactory(
        module, appPreferencesProvider, userPreferencesProvider);
  }
}
