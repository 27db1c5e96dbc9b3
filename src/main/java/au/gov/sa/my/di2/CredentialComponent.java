/*
 * Connects the credential overview fragment and the view-credential activity to their
 * dependencies. initialize turns ActivityComponent getters and the app Context into Providers,
 * layers factories on top of them, and ends with one MembersInjector per target. The Context
 * Provider comes first because the sensor, status-formatting, account-checking and notification
 * Providers are all derived from it. Both repositories are shared between the fragment's presenter
 * and the activity's presenters, and notificationSettings between the fragment's presenter and the
 * activity injector, so both screens draw on the same getters. The expiry alarm Provider is put
 * together from the alarm service, a notification generator and the preference store before the
 * view-credential presenter that takes it.
 */
package au.gov.sa.my.di2;

import android.app.AlarmManager;
import android.content.Context;
import android.hardware.SensorManager;

import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.connectivity.CredentialStatusFormatterFactory;
import au.gov.sa.my.injection.SensorManagerFactory;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.ExpiryAlarmSchedulerFactory;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.NotificationGeneratorFactory;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import au.gov.sa.my.notifications.UniqueIdSupplierFactory;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.ViewCredentialActivity;
import au.gov.sa.my.ui.activities.ViewCredentialMembersInjector;
import au.gov.sa.my.ui.fragments.CredentialOverviewFragment;
import au.gov.sa.my.ui.fragments.CredentialOverviewFragment_MembersInjector;
import au.gov.sa.my.ui.presenters.BarcodePresenter;
import au.gov.sa.my.ui.presenters.BarcodePresenterFactory;
import au.gov.sa.my.ui.presenters.BarcodePresenterMembersInjector;
import au.gov.sa.my.ui.presenters.CredentialLogoPresenter;
import au.gov.sa.my.ui.presenters.CredentialLogoPresenterFactory;
import au.gov.sa.my.ui.presenters.CredentialPresenter;
import au.gov.sa.my.ui.presenters.ViewCredentialPresenter;
import au.gov.sa.my.ui.presenters.CredentialPresenterFactory;
import au.gov.sa.my.ui.presenters.ViewCredentialPresenterFactory;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CredentialComponent implements CredentialInjector {
    /**
     * Derived from appContext by SensorManagerFactory; only the overview fragment's injector
     * receives it.
     */
    private Provider<SensorManager> sensorManager;
    /**
     * Holds the ValidationRepository returned by getValidationRepository().
     */
    private Provider<ValidationRepository> credentialRepository;
    private Provider<CredentialRepository> accountRepository;
    /**
     * Built from appContext and handed both to the overview presenter and, as the last argument,
     * to the activity injector.
     */
    private Provider<CredentialStatusFormatter> notificationSettings;
    private Provider<CredentialPresenter> credentialOverviewViewModel;
    private MembersInjector<CredentialOverviewFragment> credentialOverviewFragmentMembersInjector;
    private Provider<PinManager> appConfig;
    private Provider<ForceUpdateManager> session;
    private Provider<AccountSession> authManager;
    private Provider<AccountChecker> environment;
    private Provider<AlarmManager> alarmManager;
    /**
     * Feeds notificationBuilder, whose factory takes it together with the Context.
     */
    private Provider<UniqueIdSupplier> notificationScheduler;
    private Provider<NotificationGenerator> notificationBuilder;
    private Provider<PreferenceStore> preferencesRepository;
    /**
     * Holds the ExpiryAlarmScheduler built from alarmManager, notificationBuilder and
     * preferencesRepository.
     */
    private Provider<ExpiryAlarmScheduler> notificationHelper;
    private Provider<ViewCredentialPresenter> viewCredentialViewModel;
    private MembersInjector<BarcodePresenter> barcodePresenterMembersInjector;
    /**
     * The one presenter Provider here that is given a real members injector instead of
     * MembersInjectors.noOp().
     */
    private Provider<BarcodePresenter> credentialViewModelProvider;
    private Provider<CredentialLogoPresenter> credentialListViewModel;
    private MembersInjector<ViewCredentialActivity> viewCredentialActivityMembersInjector;
    private Provider<Context> appContext;

    /**
     * Reached only from Builder.build(), after appComponent has been checked for null.
     */
    private CredentialComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Assigned first because five later Providers are built from it: sensorManager,
        // notificationSettings, environment, notificationScheduler and notificationBuilder.
        this.appContext = new Factory<Context>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                // Each get() asks the ActivityComponent again; a null Context throws a
                // NullPointerException with this message instead of reaching the factories that
                // use it.
                return Preconditions.checkNotNull(
                    appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.sensorManager = SensorManagerFactory.create(appContext);

        this.credentialRepository = new Factory<ValidationRepository>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public ValidationRepository get() {
                return Preconditions.checkNotNull(
                    appComponent.getValidationRepository(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // accountRepository reaches the overview presenter, the view-credential presenter and the
        // barcode injector; credentialRepository reaches the same two presenters and the barcode
        // presenter factory.
        this.accountRepository = new Factory<CredentialRepository>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public CredentialRepository get() {
                return Preconditions.checkNotNull(
                    appComponent.getCredentialRepository(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.notificationSettings = CredentialStatusFormatterFactory.create(appContext);

        // The two repositories go in here as credentialRepository then accountRepository, the
        // opposite order to ViewCredentialPresenterFactory below.
        this.credentialOverviewViewModel =
            CredentialPresenterFactory.create(
                MembersInjectors.noOp(),
                credentialRepository,
                accountRepository,
                notificationSettings);

        // The fragment injector needs only the sensor Provider and its presenter, and none of the
        // session or config Providers the activity uses.
        this.credentialOverviewFragmentMembersInjector =
            CredentialOverviewFragment_MembersInjector.create(
                sensorManager, credentialOverviewViewModel);

        // appConfig, session and authManager are made only after the fragment wiring because only
        // the activity injector uses them.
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

        this.environment = AccountCheckerFactory.create(appContext);

        // Unlike the sensor service, the AlarmManager is not derived from appContext; it is
        // fetched directly from getAlarmManager().
        this.alarmManager = new Factory<AlarmManager>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public AlarmManager get() {
                return Preconditions.checkNotNull(
                    appComponent.getAlarmManager(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.notificationScheduler = UniqueIdSupplierFactory.create(appContext);

        // notificationScheduler must be set before this line, because the factory receives its
        // reference now.
        this.notificationBuilder =
            NotificationGeneratorFactory.create(appContext, notificationScheduler);

        this.preferencesRepository = new Factory<PreferenceStore>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public PreferenceStore get() {
                return Preconditions.checkNotNull(
                    appComponent.getStorage(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // All three inputs must be assigned first; preferencesRepository is also passed on its own
        // to the activity injector.
        this.notificationHelper =
            ExpiryAlarmSchedulerFactory.create(
                alarmManager, notificationBuilder, preferencesRepository);

        // In this component environment and notificationHelper are used nowhere else, so account
        // checking and expiry alarms reach the screen only through this presenter.
        this.viewCredentialViewModel =
            ViewCredentialPresenterFactory.create(
                MembersInjectors.noOp(),
                accountRepository,
                credentialRepository,
                environment,
                notificationHelper);

        // Built before credentialViewModelProvider because that factory receives this injector in
        // place of the usual noOp().
        this.barcodePresenterMembersInjector =
            BarcodePresenterMembersInjector.create(accountRepository);

        this.credentialViewModelProvider =
            BarcodePresenterFactory.create(barcodePresenterMembersInjector, credentialRepository);

        // Needs no dependencies beyond the no-op injector.
        this.credentialListViewModel =
            CredentialLogoPresenterFactory.create(MembersInjectors.noOp());

        // Eight Providers are passed by position: the three common ones, the view-credential
        // presenter, preferences, the barcode and logo presenter Providers, and
        // notificationSettings last.
        this.viewCredentialActivityMembersInjector =
            ViewCredentialMembersInjector.create(
                appConfig,
                session,
                authManager,
                viewCredentialViewModel,
                preferencesRepository,
                credentialViewModelProvider,
                credentialListViewModel,
                notificationSettings);
    }

    /**
     * Each call runs the fragment injector again, so the Providers backed by the ActivityComponent
     * are queried again.
     */
    @Override
    public void inject(CredentialOverviewFragment fragment) {
        credentialOverviewFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(ViewCredentialActivity activity) {
        viewCredentialActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityComponent appComponent;

        private Builder() {
        }

        /**
         * Declared to return CredentialInjector, so callers get the interface type rather than
         * CredentialComponent.
         */
        public CredentialInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException(
                    ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new CredentialComponent(this);
        }

        public Builder setAppComponent(ActivityComponent appComponent) {
            // A null argument throws a NullPointerException here instead of surfacing later in
            // build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
