package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Yields a new EncryptionManager on every b() call, built from the current Context and
 * PreferenceStore.
 */
public final class LocationRepositoryFactory implements b_2<EncryptionManager> {
  private final a_2<Context> contextProvider;

  private final a_2<PreferenceStore> settingsProvider;

  public LocationRepositoryFactory(
      a_2<Context> contextProvider, a_2<PreferenceStore> settingsProvider) {
    // Asserts run only with assertions enabled, so a null provider may get through and fail on
    // first use.
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public EncryptionManager b() {
    return provideLocationRepository();
  }

  public EncryptionManager provideLocationRepository() {
    return d_2.a(
        RepositoryModule.provideLocationRepository(contextProvider.b(), settingsProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<EncryptionManager> create(
      a_2<Context> contextProvider, a_2<PreferenceStore> settingsProvider) {
    return new LocationRepositoryFactory(contextProvider, settingsProvider);
  }
}
