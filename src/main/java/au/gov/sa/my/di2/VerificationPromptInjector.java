/*
 * Declares the single entry point that fills a VerificationPromptActivity's injected members.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.VerificationPromptActivity;

public interface VerificationPromptInjector {
    void inject(VerificationPromptActivity activity);
}
