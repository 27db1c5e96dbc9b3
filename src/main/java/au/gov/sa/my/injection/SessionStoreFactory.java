/*
 * Dagger factory for PinManager that delegates to AuthModule.provideSessionStore. That method
 * caches its first PinManager, so every get() through factories sharing one AuthModule returns the
 * same object, even though the factory itself keeps no state.
 */
package au.gov.sa.my.injection;

import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.play.PinManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SessionStoreFactory implements Factory<PinManager> {
  private final AuthModule module;

  private final Provider<PreferenceStore> accountStoreProvider;

  private final Provider<EncryptionManager> tokenStoreProvider;

  public SessionStoreFactory(AuthModule module, Provider<PreferenceStore> accountStoreProvider,
      Provider<EncryptionManager> tokenStoreProvider) {
    assert module != null;
    this.module = module;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert tokenStoreProvider != null;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public PinManager get() {
    // Both providers are still called on every get(), even after the module has cached its
    // PinManager and ignores the new arguments. A null result throws a NullPointerException with
    // this message.
    return Preconditions.checkNotNull(module.provideSessionStore(accountStoreProvider.get(), tokenStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<PinManager> create(AuthModule module,
      Provider<PreferenceStore> accountStoreProvider, Provider<EncryptionManager> tokenStoreProvider) {
    return new SessionStoreFactory(module, accountStoreProvider, tokenStoreProvider);
  }
}
