/*
 * Declares injection entry points for five check-in activities; Java picks the overload from each
 * argument's static type, so each screen passes itself.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.CheckinConfirmedActivity;
import au.gov.sa.my.ui.activities.CheckinDetailsActivity;
import au.gov.sa.my.ui.activities.ConfirmCheckinDetailsActivity;
import au.gov.sa.my.ui.activities.ConfirmNumberActivity;
import au.gov.sa.my.ui.activities.QrScannerActivity;

public interface CheckinInjector {
    void inject(CheckinDetailsActivity activity);

    void inject(ConfirmCheckinDetailsActivity activity);

    void inject(ConfirmNumberActivity activity);

    void inject(QrScannerActivity activity);

    void inject(CheckinConfirmedActivity activity);
}
