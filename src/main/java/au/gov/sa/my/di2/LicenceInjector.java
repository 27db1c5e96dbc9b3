/*
 * Declares the entry points for the licence type selection and licence detail activities, which
 * LicenceComponent implements.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.AddLicenceDetailActivity;
import au.gov.sa.my.ui.activities.SelectLicenceTypeActivity;

public interface LicenceInjector {

    void inject(SelectLicenceTypeActivity activity);

    void inject(AddLicenceDetailActivity activity);
}
