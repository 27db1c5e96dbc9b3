/*
 * Builds VehiclePresenter instances for Dagger. Each get or createPresenter call takes a fresh
 * dependency from each of the three providers, constructs a new presenter and then runs the
 * members injector on it. Nothing is cached, so each call returns a separate presenter with its
 * own vehicle state. The static create method only passes its arguments to the constructor.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.VehicleRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

public final class VehiclePresenterFactory implements Factory<VehiclePresenter> {
  private final MembersInjector<VehiclePresenter> membersInjector;

  private final Provider<VehicleRepository> vehicleRepositoryProvider;

  private final Provider<AccountChecker> connectivityProvider;

  private final Provider<ExpiryAlarmScheduler> notificationsProvider;

  public VehiclePresenterFactory(
      MembersInjector<VehiclePresenter> membersInjector,
      Provider<VehicleRepository> vehicleRepositoryProvider,
      Provider<AccountChecker> connectivityProvider,
      Provider<ExpiryAlarmScheduler> notificationsProvider) {
    // These null checks run only when the JVM has assertions enabled; otherwise a null argument is
    // stored as it is.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert vehicleRepositoryProvider != null;
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
    assert connectivityProvider != null;
    this.connectivityProvider = connectivityProvider;
    assert notificationsProvider != null;
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public VehiclePresenter get() {
    return createPresenter();
  }

  public VehiclePresenter createPresenter() {
    // Field and method injection happen after the constructor returns, so injected members are not
    // yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        membersInjector,
        new VehiclePresenter(
            vehicleRepositoryProvider.get(),
            connectivityProvider.get(),
            notificationsProvider.get()));
  }

  public static Factory<VehiclePresenter> create(
      MembersInjector<VehiclePresenter> membersInjector,
      Provider<VehicleRepository> vehicleRepositoryProvider,
      Provider<AccountChecker> connectivityProvider,
      Provider<ExpiryAlarmScheduler> notificationsProvider) {
    return new VehiclePresenterFactory(
        membersInjector,
        vehicleRepositoryProvider,
        connectivityProvider,
        notificationsProvider);
  }
}
