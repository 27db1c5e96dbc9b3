/*
 * Assigns a ValidationApi and an AccountChecker to the fragment's package-visible fields, taking
 * each from its provider on every injectMembers call.
 */
package au.gov.sa.my.ui.fragments;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.api.ValidationApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills validationApi and connectivity on an AccessHistoryFragment.
 */
public final class AccessHistoryFragmentMembersInjector implements MembersInjector<AccessHistoryFragment> {
    private final Provider<ValidationApi> validationApiProvider;

    private final Provider<AccountChecker> connectivityProvider;

    public AccessHistoryFragmentMembersInjector(
            Provider<ValidationApi> validationApiProvider,
            Provider<AccountChecker> connectivityProvider) {
        // Java assertions run only when enabled; without them a null provider is accepted here and
        // fails later at get().
        assert validationApiProvider != null;
        this.validationApiProvider = validationApiProvider;
        assert connectivityProvider != null;
        this.connectivityProvider = connectivityProvider;
    }

    public static MembersInjector<AccessHistoryFragment> create(
            Provider<ValidationApi> validationApiProvider,
            Provider<AccountChecker> connectivityProvider) {
        return new AccessHistoryFragmentMembersInjector(validationApiProvider, connectivityProvider);
    }

    @Override
    public void injectMembers(AccessHistoryFragment instance) {
        // A null fragment fails at once with a clear message, not at the first field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The providers are asked in field order, once per injection.
        instance.validationApi = validationApiProvider.get();
        instance.connectivity = connectivityProvider.get();
    }
}
