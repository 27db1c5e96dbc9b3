/*
 * Dagger factory for CheckinPresenter. Each get() builds a new presenter from a freshly provided
 * CheckinManager, then runs member injection on it before returning it.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.repositories.CheckinManager;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CheckinPresenterFactory implements Factory<CheckinPresenter> {
    private final MembersInjector<CheckinPresenter> lazyPresenter;
    private final Provider<CheckinManager> repositoryProvider;

    public CheckinPresenterFactory(MembersInjector<CheckinPresenter> lazyPresenter,
                                    Provider<CheckinManager> repositoryProvider) {
        // These asserts check only when Java assertions are enabled; otherwise a null argument is
        // stored and fails later, in get().
        assert lazyPresenter != null;
        this.lazyPresenter = lazyPresenter;
        assert repositoryProvider != null;
        this.repositoryProvider = repositoryProvider;
    }

    @Override
    public CheckinPresenter get() {
        return MembersInjectors.injectMembers(
            lazyPresenter,
            new CheckinPresenter(
                    repositoryProvider.get()
            )
        );
    }

    /**
     * Static entry point that returns a new factory for the two given dependencies.
     */
    public static Factory<CheckinPresenter> create(MembersInjector<CheckinPresenter> lazyPresenter,
                                                Provider<CheckinManager> repositoryProvider) {
        return new CheckinPresenterFactory(lazyPresenter, repositoryProvider);
    }
}
