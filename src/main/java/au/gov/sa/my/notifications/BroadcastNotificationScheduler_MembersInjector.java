/*
 * Dagger members injector that fills BroadcastNotificationScheduler's scheduler field from a
 * Provider of Scheduling; a null receiver makes it throw NullPointerException rather than being
 * skipped.
 */
package au.gov.sa.my.notifications;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class BroadcastNotificationScheduler_MembersInjector implements MembersInjector<BroadcastNotificationScheduler> {
  private final Provider<BroadcastNotificationScheduler.Scheduling> schedulerProvider;

  public BroadcastNotificationScheduler_MembersInjector(Provider<BroadcastNotificationScheduler.Scheduling> schedulerProvider) {  
    // This check runs only when assertions are enabled; otherwise a null provider surfaces later
    // as a NullPointerException in injectMembers.
    assert schedulerProvider != null;
    this.schedulerProvider = schedulerProvider;
  }

  public static MembersInjector<BroadcastNotificationScheduler> create(Provider<BroadcastNotificationScheduler.Scheduling> schedulerProvider) {  
      return new BroadcastNotificationScheduler_MembersInjector(schedulerProvider);
  }

  @Override
  public void injectMembers(BroadcastNotificationScheduler instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() on the provider again, so whether it yields a new Scheduling
    // depends on the provider's binding.
    instance.scheduler = schedulerProvider.get();
  }

}
