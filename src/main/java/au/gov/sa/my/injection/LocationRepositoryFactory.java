/*
 * Hands RepositoryModule.provideLocationRepository a Context and a PreferenceStore that are
 * fetched from providers at get() time. Each EncryptionManager is therefore built on the current
 * values, not on ones captured when the factory was created.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Yields a new EncryptionManager on every get() call, built from the current Context and
 * PreferenceStore.
 */
public final class LocationRepositoryFactory implements Factory<EncryptionManager> {
  private final Provider<Context> contextProvider;

  /**
   * Named settingsProvider; it supplies the PreferenceStore that the EncryptionManager receives as
   * its second argument.
   */
  private final Provider<PreferenceStore> settingsProvider;

  public LocationRepositoryFactory(
      Provider<Context> contextProvider, Provider<PreferenceStore> settingsProvider) {
    // This runs only when assertions are enabled; otherwise a null provider is kept and fails on
    // the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public EncryptionManager get() {
    return provideLocationRepository();
  }

  public EncryptionManager provideLocationRepository() {
    // The Context is requested before the PreferenceStore; a null from the module raises a
    // NullPointerException with the message below.
    return Preconditions.checkNotNull(
        RepositoryModule.provideLocationRepository(contextProvider.get(), settingsProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EncryptionManager> create(
      Provider<Context> contextProvider, Provider<PreferenceStore> settingsProvider) {
    return new LocationRepositoryFactory(contextProvider, settingsProvider);
  }
}
