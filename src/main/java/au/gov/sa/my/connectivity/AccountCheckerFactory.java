/*
 * Dagger factory for AccountChecker: create wraps a context provider, and each get() asks that
 * provider for a context and returns a new checker, so no checker is cached.
 */
package au.gov.sa.my.connectivity;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Builds a new AccountChecker over the given context on every call.
 */
public final class AccountCheckerFactory implements Factory<AccountChecker> {
    private final Provider<Context> contextProvider;

    public AccountCheckerFactory(Provider<Context> contextProvider) {
        // The assert runs only when assertions are enabled; otherwise a null provider fails at the
        // first get().
        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AccountChecker get() {
        return new AccountChecker(contextProvider.get());
    }

    public static Factory<AccountChecker> create(Provider<Context> contextProvider) {
        return new AccountCheckerFactory(contextProvider);
    }
}
