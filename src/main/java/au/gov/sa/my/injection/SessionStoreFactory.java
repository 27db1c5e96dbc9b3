package au.gov.sa.my.injection;

import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.play.PinManager;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * After the first get(), the module returns its cached PinManager, and the stores resolved on
 * later calls are ignored.
 */
public final class SessionStoreFactory implements b_2<PinManager> {
  private final AuthModule module;

  private final a_2<PreferenceStore> accountStoreProvider;

  private final a_2<EncryptionManager> tokenStoreProvider;

  public SessionStoreFactory(AuthModule module, a_2<PreferenceStore> accountStoreProvider,
      a_2<EncryptionManager> tokenStoreProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
    assert tokenStoreProvider != null;
    this.tokenStoreProvider = tokenStoreProvider;
  }

  @Override
  public PinManager b() {
    return get();
  }

  public PinManager get() {
    // Both providers are resolved on every call, even when the result is already cached.
    return d_2.a(module.provideSessionStore(accountStoreProvider.b(), tokenStoreProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<PinManager> create(AuthModule module,
      a_2<PreferenceStore> accountStoreProvider, a_2<EncryptionManager> tokenStoreProvider) {
    return new SessionStoreFactory(module, accountStoreProvider, tokenStoreProvider);
  }
}
