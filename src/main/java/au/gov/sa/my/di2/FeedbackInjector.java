/*
 * Declares the one hook that fills in a FeedbackActivity's dependencies.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.FeedbackActivity;

public interface FeedbackInjector {
  void inject(FeedbackActivity activity);
}
