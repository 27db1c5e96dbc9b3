/*
 * Supplies dependencies to the access history activity and fragment by wrapping getters of an
 * ActivityComponent as Provider objects and passing them to two members injectors. Callers get a
 * Builder from newBuilder(), set the ActivityComponent with appComponent(...), call build(), and
 * then call one of the inject overloads. The constructor runs initialize() once, which assigns the
 * fields in dependency order: first the six ActivityComponent-backed providers, then the account
 * checker built on contextProvider, then both injectors. The anonymous providers hold no instance
 * of their own and ask the ActivityComponent again on every get().
 */
package au.gov.sa.my.di2;

import android.content.Context;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.ui.activities.AccessHistoryActivity;
import au.gov.sa.my.ui.activities.AccessHistoryActivity_MembersInjector;
import au.gov.sa.my.ui.fragments.AccessHistoryFragment;
import au.gov.sa.my.ui.fragments.AccessHistoryFragmentMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AccessHistoryComponent implements AccessHistoryInjector {
    /**
     * Each provider field is assigned once in initialize() and is read only there, to build later
     * providers and the two injectors.
     */
    private Provider<PinManager> pinManagerProvider;

    private Provider<ForceUpdateManager> forceUpdateManagerProvider;

    private Provider<AccountSession> authenticationProvider;

    private Provider<ValidationApi> validationApiProvider;

    private Provider<ValidationRepository> repositoryProvider;

    private Provider<Context> contextProvider;

    private Provider<AccountChecker> accountCheckerProvider;

    private MembersInjector<AccessHistoryActivity> activityInjector;

    private MembersInjector<AccessHistoryFragment> fragmentInjector;

    private AccessHistoryComponent(Builder builder) {
        // Checked only when assertions are enabled; the constructor is private and is reached only
        // from Builder.build(), which passes itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.pinManagerProvider = new Factory<PinManager>() {
            // Captured when the factory is created, so a later appComponent(...) call on the same
            // Builder does not change this provider.
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public PinManager get() {
                // getCacheManager() is called on every get(); if it returns null,
                // Preconditions.checkNotNull throws NullPointerException with this message, so
                // null is never injected.
                return Preconditions.checkNotNull(activityComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.forceUpdateManagerProvider = new Factory<ForceUpdateManager>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public ForceUpdateManager get() {
                // Same pattern as above: getClockSource() supplies the ForceUpdateManager on each
                // call, with the same null check.
                return Preconditions.checkNotNull(activityComponent.getClockSource(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.authenticationProvider = new Factory<AccountSession>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public AccountSession get() {
                return Preconditions.checkNotNull(activityComponent.getTokenProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.validationApiProvider = new Factory<ValidationApi>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public ValidationApi get() {
                return Preconditions.checkNotNull(activityComponent.getValidationApi(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.repositoryProvider = new Factory<ValidationRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public ValidationRepository get() {
                return Preconditions.checkNotNull(activityComponent.getValidationRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.contextProvider = new Factory<Context>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(activityComponent.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // contextProvider must be assigned above this line. Its current value is passed in, so
        // moving it below would hand the factory null.
        this.accountCheckerProvider = AccountCheckerFactory.create(contextProvider);

        // Must follow the accountCheckerProvider assignment, because create receives the field's
        // current value and would otherwise get null.
        this.activityInjector = AccessHistoryActivity_MembersInjector.create(pinManagerProvider, forceUpdateManagerProvider, authenticationProvider, validationApiProvider, repositoryProvider, accountCheckerProvider);

        // The fragment receives the same validationApiProvider and accountCheckerProvider instances as the
        // activity.
        this.fragmentInjector = AccessHistoryFragmentMembersInjector.create(validationApiProvider, accountCheckerProvider);
    }

    /**
     * Fills the activity's injected members through activityInjector; Java picks this overload or
     * the fragment one from the argument's static type at compile time.
     */
    @Override
    public void inject(AccessHistoryActivity activity) {
        activityInjector.injectMembers(activity);
    }

    @Override
    public void inject(AccessHistoryFragment fragment) {
        fragmentInjector.injectMembers(fragment);
    }

    /**
     * Holds the one required ActivityComponent; the private constructor means instances come only
     * from newBuilder().
     */
    public static final class Builder {
        private ActivityComponent activityComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming ActivityComponent if appComponent(...) was never
         * called; each call builds a new component that shares the stored ActivityComponent.
         */
        public AccessHistoryInjector build() {
            if (activityComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new AccessHistoryComponent(this);
        }

        /**
         * A null argument throws NullPointerException at once, so the check in build() only has to
         * catch the never-called case.
         */
        public Builder appComponent(ActivityComponent appComponent) {
            this.activityComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
