package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * All three inputs are requested from their providers on each get() call, and a new
 * ExpiryAlarmScheduler is built each time.
 */
public final class AlarmSchedulerFactory implements Factory<ExpiryAlarmScheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<NotificationGenerator> notifierProvider;

  private final Provider<PreferenceStore> repositoryProvider;

  public AlarmSchedulerFactory(
      Provider<Context> contextProvider,
      Provider<NotificationGenerator> notifierProvider,
      Provider<PreferenceStore> repositoryProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is kept and
    // fails later, on the first get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert notifierProvider != null;
    this.notifierProvider = notifierProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExpiryAlarmScheduler get() {
    return provideAlarmScheduler();
  }

  public ExpiryAlarmScheduler provideAlarmScheduler() {
    return Preconditions.checkNotNull(
        NotificationModule.provideAlarmScheduler(
            contextProvider.get(), notifierProvider.get(), repositoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ExpiryAlarmScheduler> create(
      Provider<Context> contextProvider,
      Provider<NotificationGenerator> notifierProvider,
      Provider<PreferenceStore> repositoryProvider) {
    return new AlarmSchedulerFactory(contextProvider, notifierProvider, repositoryProvider);
  }
}
