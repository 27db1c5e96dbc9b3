/*
 * Dagger factory that builds an AccountSession on each get() call. It pulls a Context and a
 * PreferenceStore from its providers and passes them to AuthModule.provideAuthManager, which
 * returns a new AccountSession per call. The factory keeps no cached instance of its own.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AuthManagerFactory implements Factory<AccountSession> {
  private final AuthModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferenceStore> accountStoreProvider;

  public AuthManagerFactory(AuthModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> accountStoreProvider) {
    // These asserts run only when Java assertions are enabled. Without them, a null argument is
    // stored and fails later, as a NullPointerException inside get().
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert accountStoreProvider != null;
    this.accountStoreProvider = accountStoreProvider;
  }

  @Override
  public AccountSession get() {
    // If the module returns null, Preconditions.checkNotNull throws a NullPointerException with
    // this message instead of passing null to the caller.
    return Preconditions.checkNotNull(module.provideAuthManager(contextProvider.get(), accountStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AccountSession> create(AuthModule module, Provider<Context> contextProvider,
      Provider<PreferenceStore> accountStoreProvider) {
    return new AuthManagerFactory(module, contextProvider, accountStoreProvider);
  }
}
