/*
 * Declares injection entry points for the scanner activity and the scanner instructions activity.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.ScannerActivity;
import au.gov.sa.my.ui.activities.ScannerInstructionsActivity;

public interface ScannerInjector {
    void inject(ScannerActivity activity);

    void inject(ScannerInstructionsActivity activity);
}
