/*
 * Declares the single entry point that fills the vehicle details bottom sheet fragment's members.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.fragments.VehicleDetailsBottomSheetFragment;

public interface VehicleDetailsInjector {
    void inject(VehicleDetailsBottomSheetFragment fragment);
}
