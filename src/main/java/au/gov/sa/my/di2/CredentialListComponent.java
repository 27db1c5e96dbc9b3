/*
 * Connects the credential list activity, the only target here, to its dependencies. initialize
 * turns ActivityComponent getters into Providers and derives the notification, alarm and
 * status-formatting Providers from the app Context. It then passes ten Providers, in order, to the
 * activity's MembersInjector. Unlike the other components, this Builder also holds a
 * ConverterModule, from which the clock Provider is made. The alarm scheduler comes from
 * AlarmSchedulerFactory with the Context, notifier and preference Providers; no AlarmManager
 * getter is involved.
 */
package au.gov.sa.my.di2;

import android.content.Context;

import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.connectivity.CredentialStatusFormatterFactory;
import au.gov.sa.my.injection.AlarmSchedulerFactory;
import au.gov.sa.my.injection.ConverterFactory;
import au.gov.sa.my.injection.ConverterModule;
import au.gov.sa.my.injection.NotifierFactory;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import au.gov.sa.my.notifications.UniqueIdSupplierFactory;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.CredentialListActivityMembersInjector;
import au.gov.sa.my.ui.widgets.MaintenanceChecker;
import au.gov.sa.my.play.SafetyNetAttestation;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CredentialListComponent implements CredentialListInjector {
    private Provider<PinManager> appConfig;
    private MembersInjector<CredentialListActivity> credentialListActivityMembersInjector;
    private Provider<ForceUpdateManager> session;
    private Provider<AccountSession> authManager;
    /**
     * Holds the VehicleRepository returned by getVehicleRepository().
     */
    private Provider<VehicleRepository> credentialListRepository;
    private Provider<CredentialRepository> accountRepository;
    private Provider<Context> appContext;
    private Provider<UniqueIdSupplier> notificationScheduler;
    private Provider<NotificationGenerator> notificationBuilder;
    private Provider<PreferenceStore> preferencesRepository;
    private Provider<ExpiryAlarmScheduler> notificationHelper;
    /**
     * Holds the SafetyNetAttestation returned by getSettings().
     */
    private Provider<SafetyNetAttestation> analyticsTracker;
    private Provider<CredentialStatusFormatter> environment;
    /**
     * A MaintenanceChecker made by ConverterFactory from the Builder's ConverterModule; it is the
     * only Provider here built from that module.
     */
    private Provider<MaintenanceChecker> clock;

    private CredentialListComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Order matters only where one Provider feeds another: appContext before
     * notificationScheduler, notificationScheduler before notificationBuilder, and all three
     * inputs before notificationHelper. A field used too early would be passed as null.
     */
    private void initialize(final Builder builder) {
        this.appConfig = new Factory<PinManager>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public PinManager get() {
                return Preconditions.checkNotNull(
                    appComponent.getCacheManager(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.session = new Factory<ForceUpdateManager>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public ForceUpdateManager get() {
                return Preconditions.checkNotNull(
                    appComponent.getClockSource(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.authManager = new Factory<AccountSession>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public AccountSession get() {
                return Preconditions.checkNotNull(
                    appComponent.getTokenProvider(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.credentialListRepository = new Factory<VehicleRepository>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public VehicleRepository get() {
                return Preconditions.checkNotNull(
                    appComponent.getVehicleRepository(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.accountRepository = new Factory<CredentialRepository>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public CredentialRepository get() {
                return Preconditions.checkNotNull(
                    appComponent.getCredentialRepository(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // The Context is fetched from the ActivityComponent on each get(); it feeds the notifier
        // chain and the status formatter below.
        this.appContext = new Factory<Context>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(
                    appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.notificationScheduler = UniqueIdSupplierFactory.create(appContext);

        // NotifierFactory, given the Context and the id supplier, yields the NotificationGenerator
        // Provider that the alarm scheduler takes.
        this.notificationBuilder =
            NotifierFactory.create(appContext, notificationScheduler);

        this.preferencesRepository = new Factory<PreferenceStore>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public PreferenceStore get() {
                return Preconditions.checkNotNull(
                    appComponent.getStorage(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // Built from appContext here, whereas CredentialComponent builds its scheduler from an
        // AlarmManager Provider.
        this.notificationHelper =
            AlarmSchedulerFactory.create(
                appContext, notificationBuilder, preferencesRepository);

        this.analyticsTracker = new Factory<SafetyNetAttestation>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public SafetyNetAttestation get() {
                return Preconditions.checkNotNull(
                    appComponent.getSettings(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.environment = CredentialStatusFormatterFactory.create(appContext);

        // Reads builder.converterModule, which build() has filled in before constructing this
        // component.
        this.clock =
            ConverterFactory.create(builder.converterModule);

        // Ten Providers passed by position; several field names differ from their types, so match
        // by type when editing this call.
        this.credentialListActivityMembersInjector =
            CredentialListActivityMembersInjector.create(
                appConfig,
                session,
                authManager,
                credentialListRepository,
                accountRepository,
                notificationHelper,
                preferencesRepository,
                analyticsTracker,
                environment,
                clock);
    }

    @Override
    public void inject(CredentialListActivity activity) {
        credentialListActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ConverterModule converterModule;
        private ActivityComponent appComponent;

        private Builder() {
        }

        public CredentialListInjector build() {
            // This Builder has no setter for converterModule, so it is null on the first build()
            // and a new ConverterModule is made; a second build() on the same Builder reuses that
            // instance.
            if (converterModule == null) {
                this.converterModule = new ConverterModule();
            }
            if (appComponent == null) {
                // Checked after the ConverterModule default is set, so a failed build still leaves
                // that default in place.
                throw new IllegalStateException(ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new CredentialListComponent(this);
        }

        public Builder setAppComponent(ActivityComponent appComponent) {
            // Null throws a NullPointerException here; the Builder is returned so calls can be
            // chained.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
