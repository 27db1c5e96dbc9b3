/*
 * Fills the two package-visible fields of KeycloakAuthenticationService from Dagger providers.
 * KeycloakAuthenticationService.onBind triggers it through the app component before the
 * authenticator is built.
 */
package au.gov.sa.my.authentication;

import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.repositories.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KeycloakAuthenticationService_MembersInjector
        implements MembersInjector<KeycloakAuthenticationService> {
    private final Provider<ForceUpdateManager> forceUpdateManagerProvider;

    private final Provider<PreferenceStore> endpointsProvider;

    public KeycloakAuthenticationService_MembersInjector(
            Provider<ForceUpdateManager> forceUpdateManagerProvider,
            Provider<PreferenceStore> endpointsProvider) {
        // Java asserts run only when assertions are enabled. Otherwise a null provider surfaces
        // later, as a NullPointerException in injectMembers.
        assert forceUpdateManagerProvider != null;
        this.forceUpdateManagerProvider = forceUpdateManagerProvider;
        assert endpointsProvider != null;
        this.endpointsProvider = endpointsProvider;
    }

    public static MembersInjector<KeycloakAuthenticationService> create(
            Provider<ForceUpdateManager> forceUpdateManagerProvider,
            Provider<PreferenceStore> endpointsProvider) {
        return new KeycloakAuthenticationService_MembersInjector(forceUpdateManagerProvider, endpointsProvider);
    }

    @Override
    public void injectMembers(KeycloakAuthenticationService instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // get() is called on every injection, so each bind receives whatever the provider's
            // binding supplies at that moment.
            instance.forceUpdateManager = this.forceUpdateManagerProvider.get();
            instance.endpoints = this.endpointsProvider.get();
        }
    }
}
