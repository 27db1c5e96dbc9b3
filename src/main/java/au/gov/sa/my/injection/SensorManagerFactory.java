package au.gov.sa.my.injection;

import android.content.Context;
import android.hardware.SensorManager;

import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Looks the SensorManager up through the Context on each b() call. No instance is held here.
 */
public final class SensorManagerFactory implements b_2<SensorManager> {
  private final a_2<Context> contextProvider;

  public SensorManagerFactory(a_2<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorManager b() {
    return provideSensorManager();
  }

  public SensorManager provideSensorManager() {
    return d_2.a(
        SensorModule.provideSensorManager(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<SensorManager> create(a_2<Context> contextProvider) {
    return new SensorManagerFactory(contextProvider);
  }
}
