/*
 * Fills LoginActivity's authService, accountSession and endpoints fields from Dagger providers.
 * The call comes from LoginActivity.onCreate through LoginComponent.inject, after setContentView
 * and before the intent is handled, so each field is set before startAuthorization or handleIntent
 * reads it.
 */
package au.gov.sa.my.authentication;

import au.gov.sa.my.repositories.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.openid.appauth.AuthorizationService;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
    private final Provider<AuthorizationService> authServiceProvider;

    private final Provider<AccountSession> accountSessionProvider;

    private final Provider<PreferenceStore> endpointsProvider;

    public LoginActivity_MembersInjector(
            Provider<AuthorizationService> authServiceProvider,
            Provider<AccountSession> accountSessionProvider,
            Provider<PreferenceStore> endpointsProvider) {
        assert authServiceProvider != null;
        this.authServiceProvider = authServiceProvider;
        assert accountSessionProvider != null;
        this.accountSessionProvider = accountSessionProvider;
        assert endpointsProvider != null;
        this.endpointsProvider = endpointsProvider;
    }

    public static MembersInjector<LoginActivity> create(
            Provider<AuthorizationService> authServiceProvider,
            Provider<AccountSession> accountSessionProvider,
            Provider<PreferenceStore> endpointsProvider) {
        return new LoginActivity_MembersInjector(authServiceProvider, accountSessionProvider, endpointsProvider);
    }

    @Override
    public void injectMembers(LoginActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // This instance is disposed in LoginActivity.onDestroy. The token exchange in
            // handleIntent builds its own AuthorizationService and does not use this one.
            instance.authService = this.authServiceProvider.get();
            instance.accountSession = this.accountSessionProvider.get();
            // startAuthorization writes the refresh endpoint and the logout endpoint into this
            // store. The authenticator later reads the refresh endpoint from its own
            // PreferenceStore when a token has to be refreshed.
            instance.endpoints = this.endpointsProvider.get();
        }
    }
}
