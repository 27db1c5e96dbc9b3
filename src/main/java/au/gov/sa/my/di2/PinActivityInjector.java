/*
 * Declares injection entry points for the base PIN activity and the set-PIN activity.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.BasePinActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;

public interface PinActivityInjector {
    void inject(BasePinActivity activity);

    void inject(SetPinActivity activity);
}
