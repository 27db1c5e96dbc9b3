/*
 * Connects five check-in screens to their dependencies. The Builder takes an ActivityComponent,
 * and initialize turns each needed getter on it into a Provider. Those Providers are then combined
 * into presenter Providers and one MembersInjector per screen. Each inject overload hands its
 * screen to that screen's MembersInjector, which fills the screen's fields from the shared
 * Providers. The Providers that wrap the ActivityComponent keep no value of their own: every get()
 * asks the ActivityComponent again and throws if it returns null. The component can only be made
 * through newBuilder(), setAppComponent(...) and build(), so initialize has always run before any
 * inject call.
 */
package au.gov.sa.my.di2;

import android.content.Context;

import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.ui.activities.CheckinConfirmedActivity;
import au.gov.sa.my.ui.activities.CheckinConfirmedMembersInjector;
import au.gov.sa.my.ui.activities.CheckinDetailsActivity;
import au.gov.sa.my.ui.activities.CheckinDetailsMembersInjector;
import au.gov.sa.my.ui.activities.ConfirmCheckinDetailsActivity;
import au.gov.sa.my.ui.activities.ConfirmCheckinDetailsMembersInjector;
import au.gov.sa.my.ui.activities.ConfirmNumberActivity;
import au.gov.sa.my.ui.activities.ConfirmNumberMembersInjector;
import au.gov.sa.my.ui.activities.QrScannerActivity;
import au.gov.sa.my.ui.activities.QrScannerActivityMembersInjector;
import au.gov.sa.my.ui.presenters.CheckinPresenter;
import au.gov.sa.my.ui.presenters.ConfirmCheckinPresenter;
import au.gov.sa.my.ui.presenters.CheckinPresenterFactory;
import au.gov.sa.my.ui.presenters.CheckinPresenterProvider;
import au.gov.sa.my.ui.presenters.DashboardPresenterProvider;
import au.gov.sa.my.ui.presenters.MobileVerificationPresenter;
import au.gov.sa.my.ui.presenters.MobileVerificationPresenterProvider;
import au.gov.sa.my.ui.presenters.StatePresenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CheckinComponent implements CheckinInjector {
    /**
     * Supplies the PinManager from getCacheManager() and is passed first to every screen injector
     * in this component.
     */
    private Provider<PinManager> config;
    private MembersInjector<QrScannerActivity> qrScannerActivityMembersInjector;
    /**
     * Supplies the ForceUpdateManager returned by getClockSource(); nothing is built here.
     */
    private Provider<ForceUpdateManager> session;
    private Provider<AccountSession> authManager;
    /**
     * Shared by all four presenter Providers, the QR scanner injector and the check-in details
     * injector, so they all read the same ActivityComponent getter.
     */
    private Provider<CheckinManager> checkinRepository;
    private Provider<StatePresenter> checkinDetailsViewModel;
    private MembersInjector<CheckinDetailsActivity> checkinDetailsActivityMembersInjector;
    private Provider<Context> appContext;
    private Provider<AccountChecker> logger;
    private Provider<MobileVerificationPresenter> confirmNumberViewModel;
    private MembersInjector<ConfirmNumberActivity> confirmNumberActivityMembersInjector;
    private Provider<ConfirmCheckinPresenter> confirmCheckinViewModel;
    private MembersInjector<ConfirmCheckinDetailsActivity> confirmCheckinDetailsActivityMembersInjector;
    private Provider<CheckinPresenter> checkinConfirmedViewModel;
    private MembersInjector<CheckinConfirmedActivity> checkinConfirmedActivityMembersInjector;

    /**
     * Private, so the Builder's null check on appComponent always runs first; the assert only
     * fires when JVM assertions are enabled.
     */
    private CheckinComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Assigns every field in dependency order. A field passed to a create call must already be
     * set, because create receives the field's current reference, and an unassigned field would
     * hand it null. Each anonymous Factory copies builder.appComponent into a final field when it
     * is constructed, so calling setAppComponent on the Builder again later does not reach this
     * component.
     */
    private void initialize(final Builder builder) {
        this.config = new Factory<PinManager>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public PinManager get() {
                // get() runs again on each request, so no PinManager is cached here; a null from
                // getCacheManager() becomes a NullPointerException carrying this message.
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

        this.checkinRepository = new Factory<CheckinManager>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public CheckinManager get() {
                return Preconditions.checkNotNull(
                    appComponent.getCheckinManager(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // The QR scanner screen gets no presenter; its injector takes the three common Providers
        // and the repository directly.
        this.qrScannerActivityMembersInjector =
            QrScannerActivityMembersInjector.create(
                config, session, authManager, checkinRepository);

        // MembersInjectors.noOp() gives this factory a field-injection step that does nothing.
        this.checkinDetailsViewModel =
            DashboardPresenterProvider.create(MembersInjectors.noOp(), checkinRepository);

        // Unlike the other screens, this injector receives both its presenter Provider and
        // checkinRepository itself: five arguments in this order.
        this.checkinDetailsActivityMembersInjector =
            CheckinDetailsMembersInjector.create(
                config, session, authManager, checkinDetailsViewModel, checkinRepository);

        // appContext is set up only at this point because logger, the next step, is the first
        // thing that needs it.
        this.appContext = new Factory<Context>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(
                    appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // logger is shared by the number-confirmation and confirm-details presenters below, so it
        // must be built before both.
        this.logger = AccountCheckerFactory.create(appContext);

        this.confirmNumberViewModel =
            MobileVerificationPresenterProvider.create(
                MembersInjectors.noOp(), checkinRepository, logger);

        this.confirmNumberActivityMembersInjector =
            ConfirmNumberMembersInjector.create(
                config, session, authManager, confirmNumberViewModel);

        // Takes the same repository and logger Providers as confirmNumberViewModel, through a
        // different factory, for the confirm-details screen.
        this.confirmCheckinViewModel =
            CheckinPresenterProvider.create(MembersInjectors.noOp(), checkinRepository, logger);

        this.confirmCheckinDetailsActivityMembersInjector =
            ConfirmCheckinDetailsMembersInjector.create(
                config, session, authManager, confirmCheckinViewModel);

        // Needs only the repository and no logger, so it only has to come after checkinRepository.
        this.checkinConfirmedViewModel =
            CheckinPresenterFactory.create(MembersInjectors.noOp(), checkinRepository);

        this.checkinConfirmedActivityMembersInjector =
            CheckinConfirmedMembersInjector.create(
                config, session, authManager, checkinConfirmedViewModel);
    }

    /**
     * Each call runs the screen's injector again, so the Providers backed by the ActivityComponent
     * query it again.
     */
    @Override
    public void inject(QrScannerActivity activity) {
        qrScannerActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CheckinDetailsActivity activity) {
        checkinDetailsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ConfirmNumberActivity activity) {
        confirmNumberActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(ConfirmCheckinDetailsActivity activity) {
        confirmCheckinDetailsActivityMembersInjector.injectMembers(activity);
    }

    @Override
    public void inject(CheckinConfirmedActivity activity) {
        checkinConfirmedActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Holds the one required input; build() checks it and returns the CheckinComponent type itself
     * rather than only the CheckinInjector interface.
     */
    public static final class Builder {
        private ActivityComponent appComponent;

        private Builder() {
        }

        public CheckinComponent build() {
            // Catches a build() without setAppComponent; the message is the ActivityComponent
            // canonical name followed by " must be set".
            if (appComponent == null) {
                throw new IllegalStateException(
                    ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new CheckinComponent(this);
        }

        public Builder setAppComponent(ActivityComponent appComponent) {
            // Rejects null at once with a NullPointerException, so build()'s check fails only when
            // this setter was never called.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
