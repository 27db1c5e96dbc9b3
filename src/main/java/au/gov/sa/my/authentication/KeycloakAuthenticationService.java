/*
 * Bound service that hands AccountManager the app's authenticator. Each bind injects
 * ForceUpdateManager and PreferenceStore first, then builds a new MySaAccountAuthenticator from
 * them and returns its binder. Without the injection the authenticator would get null endpoints.
 */
package au.gov.sa.my.authentication;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.repositories.PreferenceStore;

/**
 * Account Authentication Service used by Keycloak account manager
 */
public class KeycloakAuthenticationService extends Service {

    ForceUpdateManager forceUpdateManager;
    PreferenceStore endpoints;

    @Override
    public IBinder onBind(Intent intent) {
        DigitalPassApplication.from(this).getAppComponent().injectKeycloakService(this);
        MySaAccountAuthenticator authenticator = new MySaAccountAuthenticator(this, forceUpdateManager, endpoints);
        return authenticator.getIBinder();
    }
}
