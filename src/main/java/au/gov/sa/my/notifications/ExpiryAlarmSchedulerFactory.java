/*
 * Creates ExpiryAlarmScheduler instances for dependency injection, resolving an AlarmManager, a
 * NotificationGenerator and a PreferenceStore from their providers on every call. get() and
 * createScheduler both return a fresh object, and create is the typed static entry point.
 */
package au.gov.sa.my.notifications;

import android.app.AlarmManager;

import au.gov.sa.my.repositories.PreferenceStore;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExpiryAlarmSchedulerFactory implements Factory {
  private final Provider<AlarmManager> alarmManagerProvider;
  private final Provider<NotificationGenerator> notificationGeneratorProvider;
  private final Provider<PreferenceStore> preferenceProviderSource;

  public ExpiryAlarmSchedulerFactory(
      Provider<AlarmManager> alarmManagerProvider,
      Provider<NotificationGenerator> notificationGeneratorProvider,
      Provider<PreferenceStore> preferenceProviderSource) {  
    // These asserts are checked only with assertions enabled; otherwise a null provider fails at
    // the first get().
    assert alarmManagerProvider != null;
    this.alarmManagerProvider = alarmManagerProvider;
    assert notificationGeneratorProvider != null;
    this.notificationGeneratorProvider = notificationGeneratorProvider;
    assert preferenceProviderSource != null;
    this.preferenceProviderSource = preferenceProviderSource;
  }

  @Override
  public Object get() {
    return createScheduler();
  }

  public ExpiryAlarmScheduler createScheduler() {  
    // A null from any provider makes the ExpiryAlarmScheduler constructor throw
    // NullPointerException at this point.
    return new ExpiryAlarmScheduler(
        alarmManagerProvider.get(),
        notificationGeneratorProvider.get(),
        preferenceProviderSource.get());
  }

  public static Factory<ExpiryAlarmScheduler> create(
      Provider<AlarmManager> alarmManagerProvider,
      Provider<NotificationGenerator> notificationGeneratorProvider,
      Provider<PreferenceStore> preferenceProviderSource) {  
      return new ExpiryAlarmSchedulerFactory(alarmManagerProvider, notificationGeneratorProvider, preferenceProviderSource);
  }
}
