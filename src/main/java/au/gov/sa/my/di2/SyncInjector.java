/*
 * Declares the single entry point that fills a CredentialSyncAdapter's injected members.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.sync.CredentialSyncAdapter;

public interface SyncInjector {
    void inject(CredentialSyncAdapter adapter);
}
