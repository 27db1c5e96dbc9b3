/*
 * Assigns a VehiclePresenter to the presenter field of a VehicleDetailsBottomSheetFragment, taking
 * it from its provider on each injectMembers call.
 */
package au.gov.sa.my.ui.fragments;

import au.gov.sa.my.ui.presenters.VehiclePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills presenter on a VehicleDetailsBottomSheetFragment.
 */
public final class VehicleDetailsFragmentFactory implements MembersInjector<VehicleDetailsBottomSheetFragment> {
    private final Provider<VehiclePresenter> presenterProvider;

    public VehicleDetailsFragmentFactory(Provider<VehiclePresenter> presenterProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider fails later at
        // get().
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<VehicleDetailsBottomSheetFragment> create(
            Provider<VehiclePresenter> presenterProvider) {
        return new VehicleDetailsFragmentFactory(presenterProvider);
    }

    @Override
    public void injectMembers(VehicleDetailsBottomSheetFragment instance) {
        if (instance == null) {
            // A null fragment is refused with a NullPointerException before the provider is asked.
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }
}
