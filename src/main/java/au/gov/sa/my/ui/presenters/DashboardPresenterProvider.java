/*
 * Dagger factory for StatePresenter. Each get() goes through createPresenter(), which takes a
 * CheckinManager from its provider, constructs the presenter with it and runs the MembersInjector
 * over the new instance before returning it. create() wraps the constructor.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.repositories.CheckinManager;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class DashboardPresenterProvider implements Factory<StatePresenter> {
    private final MembersInjector<StatePresenter> membersInjector;
    private final Provider<CheckinManager> repositoryProvider;

    @Override
    public StatePresenter get() {
        return createPresenter();
    }

    public DashboardPresenterProvider(MembersInjector<StatePresenter> membersInjector, Provider<CheckinManager> repositoryProvider) {
        // These asserts guard against null only when assertions are enabled at runtime.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    public StatePresenter createPresenter() {
        // Nothing is cached, so two get() calls yield two distinct presenters.
        return MembersInjectors.injectMembers(membersInjector, new StatePresenter(repositoryProvider.get()));
    }

    public static Factory<StatePresenter> create(MembersInjector<StatePresenter> membersInjector, Provider<CheckinManager> repositoryProvider) {
        return new DashboardPresenterProvider(membersInjector, repositoryProvider);
    }
}
