package au.gov.sa.my.injection;

import android.app.AlarmManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Looks the AlarmManager up through the Context on every get() call. NotificationModule fetches its
 * own instead of using this factory.
 */
public final class AlarmManagerFactory implements Factory<AlarmManager> {
  private final Provider<Context> contextProvider;

  public AlarmManagerFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager get() {
    return provideAlarmManager();
  }

  public AlarmManager provideAlarmManager() {
    return Preconditions.checkNotNull(
        SystemServicesModule.provideAlarmManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AlarmManager> create(Provider<Context> contextProvider) {
    return new AlarmManagerFactory(contextProvider);
  }
}
