package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.repositories.PreferenceStore;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Unlike the session store, every get() yields a new AccountSession, since provideAuthManager
 * never caches.
 */
public final class AuthManagerFactory implements b_2<AccountSession> {
  private final AuthModule module;

  private final a_2<Context> contextProvider;

  private final a_2<PreferenceStore> accountStoreProvider;

  public AuthManagerFactory(AuthModule module, a_2<Context> contextProvider,
      a_2<PreferenceStore> accountStoreProvider) {
    // Checked only when assertions are enabled; a null would otherwise fail at get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public AccountSession b() {
    return get();
  }

  public AccountSession get() {
    // Arguments are resolved left to right: the context first, then the account store.
    return d_2.a(module.provideAuthManager(contextProvider.b(), accountStoreProvider.b()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<AccountSession> create(AuthModule module, a_2<Context> contextProvider,
      a_2<PreferenceStore> accountStoreProvider) {
    return new AuthManagerFactory(module, contextProvider, accountStoreProvider);
  }
}
