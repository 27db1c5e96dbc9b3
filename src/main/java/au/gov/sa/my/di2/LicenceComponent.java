/*
 * Supplies dependencies to the licence type selection and licence detail activities. initialize()
 * wraps nine ActivityComponent getters as null-checked providers and then derives four more in a
 * fixed chain. The context feeds a unique-id supplier; the context and that supplier feed a
 * notification generator; the context, the generator and the preferences feed an expiry alarm
 * scheduler; and the context alone feeds the account checker. Both members injectors receive the
 * same nine providers, but in different orders to match each create method.
 */
package au.gov.sa.my.di2;

import android.content.Context;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.injection.AlarmSchedulerFactory;
import au.gov.sa.my.injection.NotifierFactory;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import au.gov.sa.my.notifications.UniqueIdSupplierFactory;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.ui.activities.AddLicenceDetailActivity;
import au.gov.sa.my.ui.activities.AddLicenceDetailMembersInjector;
import au.gov.sa.my.ui.activities.SelectLicenceTypeActivity;
import au.gov.sa.my.ui.activities.SelectLicenceTypeActivityMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class LicenceComponent implements LicenceInjector {
    /**
     * Assigned once in initialize(); contextProvider, uniqueIdSupplierProvider,
     * notificationGeneratorProvider and preferencesProvider are only inputs to other providers and
     * never reach an activity directly.
     */
    private Provider<PinManager> pinManagerProvider;

    private Provider<ForceUpdateManager> forceUpdateManagerProvider;

    private Provider<AccountSession> accountSessionProvider;

    private Provider<CredentialRepository> credentialRepositoryProvider;

    private Provider<VehicleApi> vehicleApiProvider;

    private Provider<VehicleRepository> vehicleRepositoryProvider;

    private Provider<CredentialTypeRepository> credentialTypeRepositoryProvider;

    private Provider<Context> contextProvider;

    private Provider<UniqueIdSupplier> uniqueIdSupplierProvider;

    private Provider<NotificationGenerator> notificationGeneratorProvider;

    private Provider<PreferenceStore> preferencesProvider;

    private Provider<ExpiryAlarmScheduler> alarmSchedulerProvider;

    private Provider<AccountChecker> accountCheckerProvider;

    private MembersInjector<SelectLicenceTypeActivity> selectLicenceTypeMembersInjector;

    private MembersInjector<AddLicenceDetailActivity> addLicenceDetailMembersInjector;

    private LicenceComponent(Builder builder) {
        // Checked only with assertions enabled; the private constructor is reached only through
        // Builder.build().
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.pinManagerProvider = new Factory<PinManager>() {
            // Read once when this factory is created, so replacing the Builder's component
            // afterwards has no effect here.
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public PinManager get() {
                // getCacheManager() is called on each get(); a null result throws
                // NullPointerException with this message.
                return Preconditions.checkNotNull(activityComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.forceUpdateManagerProvider = new Factory<ForceUpdateManager>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public ForceUpdateManager get() {
                // Same pattern: getClockSource() supplies the ForceUpdateManager, null-checked on
                // each call.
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

        this.credentialRepositoryProvider = new Factory<CredentialRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public CredentialRepository get() {
                return Preconditions.checkNotNull(activityComponent.getCredentialRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.vehicleApiProvider = new Factory<VehicleApi>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public VehicleApi get() {
                return Preconditions.checkNotNull(activityComponent.getVehicleApi(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.vehicleRepositoryProvider = new Factory<VehicleRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public VehicleRepository get() {
                return Preconditions.checkNotNull(activityComponent.getVehicleRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.credentialTypeRepositoryProvider = new Factory<CredentialTypeRepository>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public CredentialTypeRepository get() {
                return Preconditions.checkNotNull(activityComponent.getCredentialTypeRepository(), "Cannot return null from a non-@Nullable component method");
            }
        };

        this.contextProvider = new Factory<Context>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public Context get() {
                // The context is the root of the derived chain below; all four derived providers
                // take this field, so it must be assigned first.
                return Preconditions.checkNotNull(activityComponent.getContext(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Depends only on contextProvider, and must come before the notification generator, which
        // takes this field as its second argument.
        this.uniqueIdSupplierProvider = UniqueIdSupplierFactory.create(contextProvider);

        // create receives the current values of both fields, so context and unique-id providers
        // must already be assigned or null would be captured.
        this.notificationGeneratorProvider = NotifierFactory.create(contextProvider, uniqueIdSupplierProvider);

        this.preferencesProvider = new Factory<PreferenceStore>() {
            private final ActivityComponent activityComponent = builder.activityComponent;

            @Override
            public PreferenceStore get() {
                // getStorage() supplies the PreferenceStore; it only has to exist before the alarm
                // scheduler, its one consumer here.
                return Preconditions.checkNotNull(activityComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
            }
        };

        // Last link of the chain: needs contextProvider, notificationGeneratorProvider and
        // preferencesProvider already assigned, so it cannot move above any of them.
        this.alarmSchedulerProvider = AlarmSchedulerFactory.create(contextProvider, notificationGeneratorProvider, preferencesProvider);

        // Depends only on contextProvider, so it may sit anywhere after that assignment as long as
        // it stays before both injectors.
        this.accountCheckerProvider = AccountCheckerFactory.create(contextProvider);

        // Argument order here is pinManager, forceUpdateManager, accountSession,
        // credentialRepository, vehicleApi, vehicleRepository, credentialTypeRepository,
        // alarmScheduler, accountChecker; the call below uses a different order, so check each
        // create signature before copying an argument list between them.
        this.selectLicenceTypeMembersInjector = SelectLicenceTypeActivityMembersInjector.create(pinManagerProvider, forceUpdateManagerProvider, accountSessionProvider, credentialRepositoryProvider, vehicleApiProvider, vehicleRepositoryProvider, credentialTypeRepositoryProvider, alarmSchedulerProvider, accountCheckerProvider);

        // Same nine providers as above, with credentialTypeRepositoryProvider moved to fourth and
        // the credential, vehicle API and vehicle repository providers each one place later.
        this.addLicenceDetailMembersInjector = AddLicenceDetailMembersInjector.create(pinManagerProvider, forceUpdateManagerProvider, accountSessionProvider, credentialTypeRepositoryProvider, credentialRepositoryProvider, vehicleApiProvider, vehicleRepositoryProvider, alarmSchedulerProvider, accountCheckerProvider);
    }

    @Override
    public void inject(SelectLicenceTypeActivity activity) {
        selectLicenceTypeMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(AddLicenceDetailActivity activity) {
        addLicenceDetailMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityComponent activityComponent;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming ActivityComponent if appComponent(...) was never
         * called; each call returns a new LicenceComponent.
         */
        public LicenceInjector build() {
            if (activityComponent == null) {
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new LicenceComponent(this);
        }

        public Builder appComponent(ActivityComponent appComponent) {
            // A null argument throws NullPointerException immediately, so build() only has to
            // detect the never-set case.
            this.activityComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
