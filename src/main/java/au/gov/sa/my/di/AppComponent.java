/*
 * Sets out the application-wide dependency contract. Getters hand out shared services, HTTP
 * clients, Android system services and the Context. Inject methods fill the fields of the
 * application, the splash activity, base activities and the Keycloak service. Each implementation
 * decides whether a getter returns a cached object or builds a new one; this interface does not
 * fix that.
 */
package au.gov.sa.my.di;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.KeycloakAuthenticationService;
import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.BaseDigitalPassActivity;
import au.gov.sa.my.ui.activities.SplashActivity;

public interface AppComponent {
    Context getContext();

    /**
     * Each inject method sets fields on an object the caller has already built and returns
     * nothing. The caller keeps ownership of that object.
     */
    void injectApplication(DigitalPassApplication digitalPassApplication);

    void injectKeycloakService(KeycloakAuthenticationService keycloakService);

    void injectSplashActivity(SplashActivity splashActivity);

    void injectActivity(BaseDigitalPassActivity digitalPassActivity);

    //services and repositories
    AccountSession getTokenProvider();
    /**
     * The declared return type decides what comes back, whatever the getter is called. For
     * example, getCacheManager yields a PinManager and getSettings yields a SafetyNetAttestation.
     */
    PinManager getCacheManager();
    PreferenceStore getStorage();
    SafetyNetAttestation getSettings();
    AuthenticatedApiClient getHttpClient();
    ApiClient getApiClient();
    PublicApiClient getPublicApiClient();
    CheckinManager getCheckinManager();
    EncryptionManager getEncryptionManager();
    ForceUpdateManager getClockSource();
    AlarmManager getAlarmManager();
    NotificationManager getNotificationManager();
}
