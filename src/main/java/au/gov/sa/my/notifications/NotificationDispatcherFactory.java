/*
 * Builds NotificationDispatcher.Notifier for dependency injection from a NotificationManager
 * provider that is resolved anew on each get(). create is the typed entry point, and get() returns
 * the same new object untyped.
 */
package au.gov.sa.my.notifications;

import android.app.NotificationManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationDispatcherFactory implements Factory {
  private final Provider<NotificationManager> notificationManagerProvider;

  public NotificationDispatcherFactory(Provider<NotificationManager> notificationManagerProvider) {  
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
  }

  @Override
  public Object get() {
    return createDispatcher();
  }

  public NotificationDispatcher.Notifier createDispatcher() {  
    // Notifier's constructor throws NullPointerException if the provider yields null.
    return new NotificationDispatcher.Notifier(notificationManagerProvider.get());
  }

  public static Factory<NotificationDispatcher.Notifier> create(Provider<NotificationManager> notificationManagerProvider) {  
      return new NotificationDispatcherFactory(notificationManagerProvider);
  }
}
