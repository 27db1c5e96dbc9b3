package au.gov.sa.my.injection;

import android.app.AlarmManager;
import android.content.Context;

import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Looks the AlarmManager up through the Context on every b() call. NotificationModule fetches its
 * own instead of using this factory.
 */
public final class AlarmManagerFactory implements b_2<AlarmManager> {
  private final a_2<Context> contextProvider;

  public AlarmManagerFactory(a_2<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public AlarmManager b() {
    return provideAlarmManager();
  }

  public AlarmManager provideAlarmManager() {
    return d_2.a(
        SystemServicesModule.provideAlarmManager(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<AlarmManager> create(a_2<Context> contextProvider) {
    return new AlarmManagerFactory(contextProvider);
  }
}
