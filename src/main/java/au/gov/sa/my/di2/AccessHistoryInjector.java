/*
 * Declares the two injection entry points that AccessHistoryComponent implements and that its
 * Builder returns.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.AccessHistoryActivity;
import au.gov.sa.my.ui.fragments.AccessHistoryFragment;

public interface AccessHistoryInjector {
    void inject(AccessHistoryActivity activity);

    void inject(AccessHistoryFragment fragment);
}
