/*
 * Fills a CredentialOverviewFragment's sensorManager and presenter fields from two providers. Each
 * injectMembers call asks both providers again, so the fields get whatever instances the
 * providers' scopes return.
 */
package au.gov.sa.my.ui.fragments;

import android.hardware.SensorManager;

import au.gov.sa.my.ui.presenters.CredentialPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CredentialOverviewFragment_MembersInjector implements MembersInjector<CredentialOverviewFragment> {
    private final Provider<SensorManager> sensorManagerProvider;

    private final Provider<CredentialPresenter> helperProvider;

    public CredentialOverviewFragment_MembersInjector(
            Provider<SensorManager> sensorManagerProvider,
            Provider<CredentialPresenter> helperProvider) {
        // Java assert only runs when assertions are enabled. Otherwise a null provider shows up
        // later, at injectMembers, as a NullPointerException.
        assert sensorManagerProvider != null;
        this.sensorManagerProvider = sensorManagerProvider;
        assert helperProvider != null;
        this.helperProvider = helperProvider;
    }

    public static MembersInjector<CredentialOverviewFragment> create(
            Provider<SensorManager> sensorManagerProvider,
            Provider<CredentialPresenter> helperProvider) {
        return new CredentialOverviewFragment_MembersInjector(sensorManagerProvider, helperProvider);
    }

    @Override
    public void injectMembers(CredentialOverviewFragment instance) {
        // Fails before either field is written, so a null instance never leaves a half-injected
        // result.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // sensorManager is filled first, then presenter from helperProvider.
        instance.sensorManager = sensorManagerProvider.get();
        instance.presenter = helperProvider.get();
    }
}
