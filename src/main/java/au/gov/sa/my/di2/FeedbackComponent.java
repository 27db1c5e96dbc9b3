/*
 * Connects the feedback activity to its dependencies. initialize turns ActivityComponent getters
 * into Providers, derives a FeedbackApi Provider from the authenticated HTTP client and an
 * AccountChecker Provider from the app Context, and combines them into the FeedbackPresenter
 * Provider. The activity's MembersInjector then receives the three common Providers plus that
 * presenter Provider. authManager goes to both the presenter and the activity, so both draw on the
 * same getTokenProvider() getter.
 */
package au.gov.sa.my.di2;

import android.content.Context;

import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.injection.ReportServiceFactory;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.api.FeedbackApi;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.ui.activities.FeedbackActivity;
import au.gov.sa.my.ui.activities.FeedbackActivityMembersInjector;
import au.gov.sa.my.ui.presenters.FeedbackPresenter;
import au.gov.sa.my.ui.presenters.FeedbackPresenterFactory;
import au.gov.sa.my.play.SafetyNetAttestation;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class FeedbackComponent implements FeedbackInjector {
    private Provider<PinManager> appConfig;
    private MembersInjector<FeedbackActivity> feedbackActivityMembersInjector;
    private Provider<ForceUpdateManager> session;
    private Provider<AccountSession> authManager;
    /**
     * Holds the AuthenticatedApiClient from getHttpClient(); it is used only to make
     * networkInterceptor.
     */
    private Provider<AuthenticatedApiClient> networkClient;
    /**
     * The FeedbackApi that ReportServiceFactory makes from networkClient.
     */
    private Provider<FeedbackApi> networkInterceptor;
    private Provider<SafetyNetAttestation> analyticsTracker;
    private Provider<FeedbackPresenter> feedbackViewModel;
    private Provider<Context> appContext;
    private Provider<AccountChecker> logger;

    private FeedbackComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Fields are assigned so each Provider exists before it is passed on: networkClient before
     * networkInterceptor, appContext before logger, and every presenter input before
     * feedbackViewModel.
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

        this.networkClient = new Factory<AuthenticatedApiClient>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public AuthenticatedApiClient get() {
                // A null client throws only when get() is called, not when the component is built,
                // because building never calls the getter.
                return Preconditions.checkNotNull(
                    appComponent.getHttpClient(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.networkInterceptor =
            ReportServiceFactory.create(networkClient);

        this.analyticsTracker = new Factory<SafetyNetAttestation>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public SafetyNetAttestation get() {
                return Preconditions.checkNotNull(
                    appComponent.getSettings(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        // appContext is needed only for logger, so it is made just before it.
        this.appContext = new Factory<Context>() {
            private final ActivityComponent appComponent = builder.appComponent;

            @Override
            public Context get() {
                return Preconditions.checkNotNull(
                    appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
            }
        };

        this.logger = AccountCheckerFactory.create(appContext);

        // The only presenter here; it alone receives the API, attestation and logger Providers,
        // which the activity injector does not get directly.
        this.feedbackViewModel = FeedbackPresenterFactory.create(
            MembersInjectors.noOp(), authManager, networkInterceptor, analyticsTracker, logger);

        this.feedbackActivityMembersInjector =
            FeedbackActivityMembersInjector.create(
                appConfig, session, authManager, feedbackViewModel);
    }

    @Override
    public void inject(FeedbackActivity activity) {
        // Each call runs the injector again; Providers backed by the ActivityComponent are queried
        // anew.
        feedbackActivityMembersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private ActivityComponent appComponent;

        private Builder() {
        }

        /**
         * Returns the FeedbackInjector interface type; throws IllegalStateException if
         * setAppComponent was never called.
         */
        public FeedbackInjector build() {
            if (appComponent == null) {
                throw new IllegalStateException(
                    ActivityComponent.class.getCanonicalName() + " must be set");
            }
            return new FeedbackComponent(this);
        }

        public Builder setAppComponent(ActivityComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
