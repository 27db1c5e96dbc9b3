/*
 * Builds ConfirmCheckinPresenter instances for Dagger. get() delegates to createPresenter(), which
 * asks each Provider for a fresh dependency and passes the check-in manager and account checker to
 * the presenter's constructor. It then lets the MembersInjector fill in the presenter's injected
 * members before returning it. The static create() is just another way to call the constructor.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.repositories.CheckinManager;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Factory that builds a new ConfirmCheckinPresenter on every get(); nothing is cached.
 */
public final class CheckinPresenterProvider implements Factory<ConfirmCheckinPresenter> {
    private final MembersInjector<ConfirmCheckinPresenter> membersInjector;
    private final Provider<CheckinManager> repositoryProvider;
    private final Provider<AccountChecker> networkConnectivityProvider;

    @Override
    public ConfirmCheckinPresenter get() {
        return createPresenter();
    }

    public CheckinPresenterProvider(
            MembersInjector<ConfirmCheckinPresenter> membersInjector,
            Provider<CheckinManager> repositoryProvider,
            Provider<AccountChecker> networkConnectivityProvider
    ) {
        // These null checks run only when the JVM has assertions enabled; otherwise a null
        // provider is stored and fails later when createPresenter() dereferences it.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert networkConnectivityProvider != null;
        this.networkConnectivityProvider = networkConnectivityProvider;
    }

    public ConfirmCheckinPresenter createPresenter() {
        // Constructor injection happens first and member injection second, so injected members are
        // not yet set while the ConfirmCheckinPresenter constructor runs.
        return MembersInjectors.injectMembers(
                membersInjector, new ConfirmCheckinPresenter(
                        repositoryProvider.get(),
                        networkConnectivityProvider.get()
                )
        );
    }

    public static Factory<ConfirmCheckinPresenter> create(
            MembersInjector<ConfirmCheckinPresenter> membersInjector,
            Provider<CheckinManager> repositoryProvider,
            Provider<AccountChecker> networkConnectivityProvider
    ) {
        return new CheckinPresenterProvider(
                membersInjector,
                repositoryProvider,
                networkConnectivityProvider
        );
    }
}
