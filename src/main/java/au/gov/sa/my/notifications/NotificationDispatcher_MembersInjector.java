/*
 * Fills NotificationDispatcher's dispatcher field from a Notifier provider during injection,
 * calling get() on it again for each call.
 */
package au.gov.sa.my.notifications;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class NotificationDispatcher_MembersInjector implements MembersInjector<NotificationDispatcher> {
  private final Provider<NotificationDispatcher.Notifier> dispatcherProvider;

  public NotificationDispatcher_MembersInjector(Provider<NotificationDispatcher.Notifier> dispatcherProvider) {  
    // This check runs only with assertions enabled.
    assert dispatcherProvider != null;
    this.dispatcherProvider = dispatcherProvider;
  }

  public static MembersInjector<NotificationDispatcher> create(Provider<NotificationDispatcher.Notifier> dispatcherProvider) {  
      return new NotificationDispatcher_MembersInjector(dispatcherProvider);
  }

  @Override
  public void injectMembers(NotificationDispatcher instance) {
    if (instance == null) {
      // A null receiver is rejected here rather than skipped.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.dispatcher = dispatcherProvider.get();
  }

}
