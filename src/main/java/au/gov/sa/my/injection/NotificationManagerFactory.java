/*
 * Adapts SystemServicesModule.provideNotificationManager to Dagger's Factory. The Context is
 * resolved through contextProvider at get() time, and its NOTIFICATION_SERVICE lookup is cast to
 * NotificationManager.
 */
package au.gov.sa.my.injection;

import android.app.NotificationManager;
import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Looks the NotificationManager up through SystemServicesModule each time get() is called. No
 * instance is kept in the factory.
 */
public final class NotificationManagerFactory implements Factory<NotificationManager> {
  private final Provider<Context> contextProvider;

  public NotificationManagerFactory(Provider<Context> contextProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public NotificationManager get() {
    return provideNotificationManager();
  }

  public NotificationManager provideNotificationManager() {
    // If getSystemService gives null, the cast leaves it null and checkNotNull turns it into a
    // NullPointerException with the message below, so consumers never receive a null manager.
    return Preconditions.checkNotNull(
        SystemServicesModule.provideNotificationManager(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NotificationManager> create(Provider<Context> contextProvider) {
    return new NotificationManagerFactory(contextProvider);
  }
}
