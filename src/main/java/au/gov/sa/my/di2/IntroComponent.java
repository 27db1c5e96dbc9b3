/*
 * Connects the intro activity to an AppComponent, not the ActivityComponent the sibling components
 * use. Every Provider but one wraps a getter on it; the AccountChecker Provider is derived from
 * the Context Provider instead. All five remaining Providers go straight to the activity's
 * MembersInjector, and no presenter is built.
 */
package au.gov.sa.my.di2;

import android.content.Context;

import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.IntroActivity;
import au.gov.sa.my.ui.activities.IntroActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IntroComponent implements IntroInjector {
    private Provider<AccountSession> authManager;
    private Provider<PinManager> appConfig;
    private Provider<ForceUpdateManager> session;
    private Provider<Context> appContext;
    private Provider<AccountChecker> logger;
    private Provider<PreferenceStore> introRepository;
    private MembersInjector<IntroActivity> introActivityMembersInjector;

    private IntroComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each Factory copies builder.appComponent into a final field when it is created, so every
        // get() goes to that same AppComponent.
        this.authManager = new Factory<AccountSession>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public AccountSession get() {
                return Preconditions.checkNotNull(
                    appComponent.getTokenProvider(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.appConfig = new Factory<PinManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public PinManager get() {
                return Preconditions.checkNotNull(
                    appComponent.getCacheManager(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.session = new Factory<ForceUpdateManager>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public ForceUpdateManager get() {
                return Preconditions.checkNotNull(
                    appComponent.getClockSource(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.appContext = new Factory<Context>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                // Throws a NullPointerException on a null Context instead of returning it to
                // logger's factory.
                return Preconditions.checkNotNull(
                    appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // Must come after appContext, because the factory takes the Provider reference as it
        // stands now.
        this.logger = AccountCheckerFactory.create(appContext);

        // Wraps getStorage(), the same getter the other components assign to
        // preferencesRepository.
        this.introRepository = new Factory<PreferenceStore>() {
            private final AppComponent appComponent = builder.appComponent;

            @Override
            public PreferenceStore get() {
                return Preconditions.checkNotNull(
                    appComponent.getStorage(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // Arguments go in as authManager, appConfig, session, logger, introRepository, not in the
        // config, session, authManager order of the other screen injectors; follow the injector's
        // parameters when editing.
        this.introActivityMembersInjector =
            IntroActivityMembersInjector.create(
                authManager, appConfig, session, logger, introRepository);
    }

    @Override
    public void inject(IntroActivity activity) {
        introActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming AppComponent if setAppComponent was never called.
         */
        public IntroInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new IntroComponent(this);
        }

        public Builder setAppComponent(AppComponent appComponent) {
            // Null is rejected at once with a NullPointerException, so build() fails only when
            // this was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
