/*
 * Supplies dependencies to the auto-add activity from an ActivityComponent. initialize() wraps six
 * ActivityComponent getters as null-checked providers and combines the two repository providers
 * into a CredentialInteractor provider through CredentialInteractorFactory. It then passes five
 * providers to AutoAddMembersInjector. The two repository providers reach the activity only
 * through the interactor, never directly. Callers follow the Builder sequence: newBuilder(),
 * appComponent(...), build(), then inject(...).
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CredentialInteractor;
import au.gov.sa.my.repositories.CredentialInteractorFactory;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.AutoAddActivity;
import au.gov.sa.my.ui.activities.AutoAddMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AutoAddComponent implements AutoAddInjector {
    private Provider<PinManager> pinManagerProvider;

    private Provider<ForceUpdateManager> forceUpdateManagerProvider;

    private Provider<AccountSession> accountSessionProvider;

    /**
     * Read only when building credentialInteractorProvider; the activity never receives this
     * provider itself.
     */
    private Provider<CredentialTypeRepository> credentialTypeRepositoryProvider;

    private Provider<CredentialRepository> credentialRepositoryProvider;

    private Provider<CredentialInteractor> credentialInteractorProvider;

    private Provider<PreferenceStore> preferenceStoreProvider;

    private MembersInjector<AutoAddActivity> autoAddMembersInjector;

    private AutoAddComponent(Builder builder) {
        // Checked only with assertions enabled; Builder.build() is the only caller and passes
        // itself.
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.pinManagerProvider = new Factory<PinManager>() {
            // Read once when the factory is created, so later Builder changes do not reach this
            // provider.
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public PinManager get() {
                // Asks getCacheManager() on each get() and throws NullPointerException with this
                // message if it returns null.
                return Preconditions.checkNotNull(activityComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.forceUpdateManagerProvider = new Factory<ForceUpdateManager>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public ForceUpdateManager get() {
                // Same pattern: getClockSource() supplies the ForceUpdateManager on each call.
                return Preconditions.checkNotNull(activityComponent.getClockSource(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.accountSessionProvider = new Factory<AccountSession>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public AccountSession get() {
                return Preconditions.checkNotNull(activityComponent.getTokenProvider(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.credentialTypeRepositoryProvider = new Factory<CredentialTypeRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public CredentialTypeRepository get() {
                return Preconditions.checkNotNull(activityComponent.getCredentialTypeRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.credentialRepositoryProvider = new Factory<CredentialRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public CredentialRepository get() {
                return Preconditions.checkNotNull(activityComponent.getCredentialRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Both repository providers must be assigned before this line, because create receives the
        // fields' current values; reordering would pass null.
        this.credentialInteractorProvider = CredentialInteractorFactory.create(credentialTypeRepositoryProvider, credentialRepositoryProvider);

        this.preferenceStoreProvider = new Factory<PreferenceStore>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public PreferenceStore get() {
                // getStorage() supplies the PreferenceStore; it can come after the interactor
                // because only the injector below depends on it.
                return Preconditions.checkNotNull(activityComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Runs last, once all five providers it takes are assigned; here the interactor replaces
        // both repository providers as the activity's route to credential data.
        this.autoAddMembersInjector = AutoAddMembersInjector.create(pinManagerProvider, forceUpdateManagerProvider, accountSessionProvider, credentialInteractorProvider, preferenceStoreProvider);
    }

    /**
     * Delegates to autoAddMembersInjector, which fills the activity's injected members.
     */
    @Override
    public void inject(AutoAddActivity activity) {
        autoAddMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityComponent activityComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming ActivityComponent if appComponent(...) was never
         * called.
         */
        public AutoAddInjector build() {
            if (activityComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new AutoAddComponent(this);
        }

        public Builder appComponent(ActivityComponent appComponent) {
            // Null is rejected at once with NullPointerException; a second call replaces the
            // component only for later build() calls.
            this.activityComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
