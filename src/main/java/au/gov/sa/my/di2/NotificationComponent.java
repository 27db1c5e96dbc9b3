/*
 * Wires the notification parts for two receivers, BroadcastNotificationScheduler and
 * NotificationDispatcher, with one ActivityComponent as the only outside source. initialize builds
 * a chain of providers: the Context feeds UniqueIdSupplier, and both feed NotificationGenerator.
 * That, with the PreferenceStore, feeds ExpiryAlarmScheduler, which joins the two repositories and
 * the AccountSession to give the Scheduling value injected into the scheduler. A separate branch
 * turns the NotificationManager into the Notifier injected into the dispatcher. The builder needs
 * the ActivityComponent before build(), and each inject call only hands off to a prepared
 * MembersInjector.
 */
package au.gov.sa.my.di2;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.NotificationManager;
import android.content.Context;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.injection.AlarmSchedulerFactory;
import au.gov.sa.my.injection.NotifierFactory;
import au.gov.sa.my.notifications.BroadcastNotificationScheduler;
import au.gov.sa.my.notifications.BroadcastNotificationScheduler_MembersInjector;
import au.gov.sa.my.notifications.BroadcastSchedulerFactory;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.NotificationDispatcher;
import au.gov.sa.my.notifications.NotificationDispatcherFactory;
import au.gov.sa.my.notifications.NotificationDispatcher_MembersInjector;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import au.gov.sa.my.notifications.UniqueIdSupplierFactory;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.VehicleRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class NotificationComponent implements NotificationInjector {
  /**
   * Supplies the VehicleRepository, while the next field supplies the CredentialRepository; the
   * two go to BroadcastSchedulerFactory in this order.
   */
  private Provider<VehicleRepository> notificationRepositoryProvider;

  private Provider<CredentialRepository> notificationsRepositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<UniqueIdSupplier> notificationChannelFactory;

  private Provider<NotificationGenerator> notificationBuilderFactory;

  private Provider<PreferenceStore> preferenceStoreProvider;

  private Provider<ExpiryAlarmScheduler> expiryAlarmSchedulerProvider;

  private Provider<AccountSession> accountSessionProvider;

  private Provider<BroadcastNotificationScheduler.Scheduling> schedulingProvider;

  private MembersInjector<BroadcastNotificationScheduler> schedulerMembersInjector;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<NotificationDispatcher.Notifier> notifierProvider;

  private MembersInjector<NotificationDispatcher> dispatcherMembersInjector;

  private NotificationComponent(NotificationComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static NotificationComponentBuilder builder() {
    return new NotificationComponentBuilder();
  }

  /**
   * Assignments follow the dependency chain, since every factory call reads fields set above it.
   * Moving expiryAlarmSchedulerProvider above notificationBuilderFactory, for example, would pass
   * the factory a null provider.
   */
  private void initialize(final NotificationComponentBuilder builder) {

    // Each anonymous Factory below copies applicationComponent from the builder when initialize
    // runs and calls the matching getter on every get(). A null result throws a
    // NullPointerException with the shown message instead of being injected.
    this.notificationRepositoryProvider =
        new Factory<VehicleRepository>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public VehicleRepository get() {
            return checkNotNull(
                applicationComponent.getVehicleRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.notificationsRepositoryProvider =
        new Factory<CredentialRepository>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public CredentialRepository get() {
            return checkNotNull(
                applicationComponent.getCredentialRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.contextProvider =
        new Factory<Context>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public Context get() {
            return checkNotNull(
                applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // The same contextProvider object goes to UniqueIdSupplierFactory here, then to
    // NotifierFactory and AlarmSchedulerFactory, so all three get the Context through one getter.
    this.notificationChannelFactory =
        UniqueIdSupplierFactory.create(contextProvider);

    this.notificationBuilderFactory =
        NotifierFactory.create(
            contextProvider,
            notificationChannelFactory);

    this.preferenceStoreProvider =
        new Factory<PreferenceStore>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public PreferenceStore get() {
            return checkNotNull(
                applicationComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.expiryAlarmSchedulerProvider =
        AlarmSchedulerFactory.create(
            contextProvider,
            notificationBuilderFactory,
            preferenceStoreProvider);

    this.accountSessionProvider =
        new Factory<AccountSession>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public AccountSession get() {
            return checkNotNull(
                applicationComponent.getTokenProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Joins four providers: the vehicle and credential repositories, the alarm scheduler built
    // above and the AccountSession. The resulting Scheduling provider is the only dependency given
    // to the scheduler.
    this.schedulingProvider =
        BroadcastSchedulerFactory.create(
            notificationRepositoryProvider,
            notificationsRepositoryProvider,
            expiryAlarmSchedulerProvider,
            accountSessionProvider);

    this.schedulerMembersInjector =
        BroadcastNotificationScheduler_MembersInjector.create(schedulingProvider);

    this.notificationManagerProvider =
        new Factory<NotificationManager>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public NotificationManager get() {
            return checkNotNull(
                applicationComponent.getNotificationManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Stands apart from the scheduling chain; only the NotificationManager getter feeds the
    // dispatcher side.
    this.notifierProvider =
        NotificationDispatcherFactory.create(notificationManagerProvider);

    this.dispatcherMembersInjector =
        NotificationDispatcher_MembersInjector.create(notifierProvider);
  }

  @Override
  public void inject(BroadcastNotificationScheduler scheduler) {
    schedulerMembersInjector.injectMembers(scheduler);
  }

  @Override
  public void inject(NotificationDispatcher dispatcher) {
    dispatcherMembersInjector.injectMembers(dispatcher);
  }

  public static final class NotificationComponentBuilder {
    private ActivityComponent applicationComponent;

    private NotificationComponentBuilder() {}

    /**
     * Fails with IllegalStateException when setApplicationComponent was never called; otherwise
     * each call builds a new component with its own provider graph.
     */
    public NotificationInjector build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new NotificationComponent(this);
    }

    public NotificationComponentBuilder setApplicationComponent(
        ActivityComponent applicationComponent) {
      this.applicationComponent = checkNotNull(applicationComponent);
      return this;
    }
  }
}
