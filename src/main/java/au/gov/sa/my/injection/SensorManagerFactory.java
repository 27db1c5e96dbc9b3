/*
 * Adapts SensorModule.provideSensorManager to Dagger's Factory. The Context is requested from
 * contextProvider inside get(), so building the factory touches no Context.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.hardware.SensorManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Looks the SensorManager up through the Context on each get() call. No instance is held here.
 */
public final class SensorManagerFactory implements Factory<SensorManager> {
  private final Provider<Context> contextProvider;

  public SensorManagerFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public SensorManager get() {
    return provideSensorManager();
  }

  public SensorManager provideSensorManager() {
    // If the lookup yields null, checkNotNull throws a NullPointerException with the message below
    // instead of returning it.
    return Preconditions.checkNotNull(
        SensorModule.provideSensorManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Returns a new factory on each call, the same as calling the constructor.
   */
  public static Factory<SensorManager> create(Provider<Context> contextProvider) {
    return new SensorManagerFactory(contextProvider);
  }
}
