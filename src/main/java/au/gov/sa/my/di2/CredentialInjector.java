/*
 * Declares injection entry points for the credential view activity and the credential overview
 * fragment.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.ViewCredentialActivity;
import au.gov.sa.my.ui.fragments.CredentialOverviewFragment;

public interface CredentialInjector {
    void inject(ViewCredentialActivity activity);

    void inject(CredentialOverviewFragment fragment);
}
