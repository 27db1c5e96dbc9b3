/*
 * Declares the single entry point that fills a CredentialListActivity's injected members.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.CredentialListActivity;

public interface CredentialListInjector {
    void inject(CredentialListActivity activity);
}
