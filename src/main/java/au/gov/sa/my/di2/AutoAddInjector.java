/*
 * Declares the single entry point that fills an AutoAddActivity's injected members.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.AutoAddActivity;

public interface AutoAddInjector {
    void inject(AutoAddActivity activity);
}
