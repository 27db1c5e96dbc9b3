/*
 * Supplies the network clients: the application as the Context, an AuthenticatedApiClient on
 * API_BASE_URL with a session and a ForceUpdateManager, and an ApiClient and a PublicApiClient on
 * COVID_VENUE_CHECKIN_URL, the first with a session and the second without. Only provideContext
 * needs a module instance; ContextFactory calls it, while ApiServiceFactory, AuthClientFactory and
 * LocationServiceFactory call the static methods.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.play.ForceUpdateManager;

public class NetworkModule {

    protected DigitalPassApplication application;

    public NetworkModule(DigitalPassApplication application) {
        this.application = application;
    }

    protected Context provideContext() {
        return application;
    }

    protected static AuthenticatedApiClient provideApiService(AccountSession accountSession, ForceUpdateManager forceUpdateManager) {
        return new AuthenticatedApiClient(AppConstants.API_BASE_URL, accountSession, forceUpdateManager);
    }

    protected static ApiClient provideAuthService(AccountSession accountSession) {
        return new ApiClient(AppConstants.COVID_VENUE_CHECKIN_URL, accountSession);
    }

    protected static PublicApiClient provideLocationService() {
        return new PublicApiClient(AppConstants.COVID_VENUE_CHECKIN_URL);
    }

}
