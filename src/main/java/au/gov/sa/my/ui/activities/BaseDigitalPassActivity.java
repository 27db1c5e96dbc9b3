/*
 * Base screen that is injected in onCreate and then keeps a PinManager request count and a
 * ForceUpdateManager listener registration in step with whether it is started. It logs the session
 * out when a forced update is signalled.
 */
package au.gov.sa.my.ui.activities;

import android.os.Bundle;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;

public abstract class BaseDigitalPassActivity extends androidx.appcompat.app.AppCompatActivity implements ForceUpdateManager.ForceUpdateListener {

  private String pinKey = null;

  PinManager tracker;
  ForceUpdateManager listenerRegistry;
  AccountSession authenticator;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    DigitalPassApplication.from(this).getAppComponent().injectActivity(this);
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // The count is raised here and lowered in onStop, so each start/stop pair leaves it where it
    // was. Both methods use fields set by onCreate's injectActivity call.
    tracker.incrementPinRequest();
    listenerRegistry.addListener(this);
  }

  @Override
  protected void onStop() {
    super.onStop();
    tracker.decrementPinRequest();
    listenerRegistry.removeListener(this);
  }

  @Override
  public void onForceUpdate() {
    authenticator.logout();
  }

}
