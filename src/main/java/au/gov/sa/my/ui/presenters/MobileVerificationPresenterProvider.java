/*
 * Dagger factory for MobileVerificationPresenter. get() calls createPresenter(), which fetches a
 * CheckinManager and an AccountChecker from their providers on every call. It builds a new
 * presenter from them and applies the MembersInjector to it before handing it back. The static
 * create() only forwards its arguments to the constructor.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.repositories.CheckinManager;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class MobileVerificationPresenterProvider implements Factory<MobileVerificationPresenter> {
    private final MembersInjector<MobileVerificationPresenter> membersInjector;
    private final Provider<CheckinManager> repositoryProvider;
    private final Provider<AccountChecker> networkConnectivityProvider;

    @Override
    public MobileVerificationPresenter get() {
        return createPresenter();
    }

    public MobileVerificationPresenterProvider(
            MembersInjector<MobileVerificationPresenter> membersInjector,
            Provider<CheckinManager> repositoryProvider,
            Provider<AccountChecker> networkConnectivityProvider
    ) {
        // With assertions disabled these checks do nothing and null providers are stored as given.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
        assert networkConnectivityProvider != null;
        this.networkConnectivityProvider = networkConnectivityProvider;
    }

    public MobileVerificationPresenter createPresenter() {
        // The presenter's constructor passes a do-nothing view to its superclass, and member
        // injection runs only after that constructor returns.
        return MembersInjectors.injectMembers(
                membersInjector, new MobileVerificationPresenter(
                        repositoryProvider.get(),
                        networkConnectivityProvider.get()
                )
        );
    }

    public static Factory<MobileVerificationPresenter> create(
            MembersInjector<MobileVerificationPresenter> membersInjector,
            Provider<CheckinManager> repositoryProvider,
            Provider<AccountChecker> networkConnectivityProvider
    ) {
        return new MobileVerificationPresenterProvider(
                membersInjector,
                repositoryProvider,
                networkConnectivityProvider
        );
    }
}
