/*
 * Declares the one hook that fills in an IntroActivity's dependencies.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.IntroActivity;

public interface IntroInjector {
  void inject(IntroActivity activity);
}
