package au.gov.sa.my.authentication;

import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.repositories.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns the package-private fields of KeycloakAuthenticationService. It is invoked from onBind
 * through the app component.
 */
public final class KeycloakAuthenticationService_MembersInjector
        implements MembersInjector<KeycloakAuthenticationService> {
    private final Provider<ForceUpdateManager> authConfigProvider;

    private final Provider<PreferenceStore> endpointsProvider;

    public KeycloakAuthenticationService_MembersInjector(
            Provider<ForceUpdateManager> authConfigProvider,
            Provider<PreferenceStore> endpointsProvider) {
        // These null checks run only when assertions are enabled.
        assert authConfigProvider != null;
        this.authConfigProvider = authConfigProvider;
        assert endpointsProvider != null;
        this.endpointsProvider = endpointsProvider;
    }

    public static MembersInjector<KeycloakAuthenticationService> create(
            Provider<ForceUpdateManager> authConfigProvider,
            Provider<PreferenceStore> endpointsProvider) {
        return new KeycloakAuthenticationService_MembersInjector(authConfigProvider, endpointsProvider);
    }

    @Override
    public void injectMembers(KeycloakAuthenticationService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // A provider is queried on every injection, so its scope decides whether instances are
            // shared between binds.
            instance.authConfig = this.authConfigProvider.get();
            instance.endpoints = this.endpointsProvider.get();
        }
    }
}
