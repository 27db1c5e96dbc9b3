package au.gov.sa.my.injection;

import android.app.NotificationManager;
import android.content.Context;

import c.a.b_2;
import c.a.d_2;
import javax.a.a_2;

/**
 * Looks the NotificationManager up through SystemServicesModule each time b() is called. No
 * instance is kept in the factory.
 */
public final class NotificationManagerFactory implements b_2<NotificationManager> {
  private final a_2<Context> contextProvider;

  public NotificationManagerFactory(a_2<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager b() {
    return provideNotificationManager();
  }

  public NotificationManager provideNotificationManager() {
    return d_2.a(
        SystemServicesModule.provideNotificationManager(contextProvider.b()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<NotificationManager> create(a_2<Context> contextProvider) {
    return new NotificationManagerFactory(contextProvider);
  }
}
