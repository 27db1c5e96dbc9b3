package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.repositories.PreferenceStore;
import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * All three inputs are requested from their providers on each b() call, and a new
 * ExpiryAlarmScheduler is built each time.
 */
public final class AlarmSchedulerFactory implements b_2<ExpiryAlarmScheduler> {
  private final a_2<Context> contextProvider;

  private final a_2<NotificationGenerator> notifierProvider;

  private final a_2<PreferenceStore> repositoryProvider;

  public AlarmSchedulerFactory(
      a_2<Context> contextProvider,
      a_2<NotificationGenerator> notifierProvider,
      a_2<PreferenceStore> repositoryProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null provider is kept and
    // fails later, on the first b().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert notifierProvider != null;
    this.notifierProvider = notifierProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ExpiryAlarmScheduler b() {
    return provideAlarmScheduler();
  }

  public ExpiryAlarmScheduler provideAlarmScheduler() {
    return d_2.a(
        NotificationModule.provideAlarmScheduler(
            contextProvider.b(), notifierProvider.b(), repositoryProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<ExpiryAlarmScheduler> create(
      a_2<Context> contextProvider,
      a_2<NotificationGenerator> notifierProvider,
      a_2<PreferenceStore> repositoryProvider) {
    return new AlarmSchedulerFactory(contextProvider, notifierProvider, repositoryProvider);
  }
}
