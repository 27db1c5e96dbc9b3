/*
 * Fills VehicleDetailsBottomSheetFragment with a VehiclePresenter whose whole dependency tree is
 * built here from one ActivityComponent. The Context yields an AccountChecker and a
 * UniqueIdSupplier, and the Context and UniqueIdSupplier feed the NotificationGenerator. That,
 * with the AlarmManager and PreferenceStore, feeds the ExpiryAlarmScheduler. The presenter
 * provider joins the VehicleRepository, the AccountChecker and that scheduler, and the fragment's
 * injector takes only the presenter provider.
 */
package au.gov.sa.my.di2;

import static dagger.internal.MembersInjectors.noOp;
import static dagger.internal.Preconditions.checkNotNull;

import android.app.AlarmManager;
import android.content.Context;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.notifications.ExpiryAlarmSchedulerFactory;
import au.gov.sa.my.notifications.NotificationGenerator;
import au.gov.sa.my.notifications.NotificationGeneratorFactory;
import au.gov.sa.my.notifications.UniqueIdSupplier;
import au.gov.sa.my.notifications.UniqueIdSupplierFactory;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.ui.fragments.VehicleDetailsBottomSheetFragment;
import au.gov.sa.my.ui.fragments.VehicleDetailsFragmentFactory;
import au.gov.sa.my.ui.presenters.VehiclePresenter;
import au.gov.sa.my.ui.presenters.VehiclePresenterFactory;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VehicleDetailsComponent implements VehicleDetailsInjector {
  private Provider<VehicleRepository> notificationRepositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<AccountChecker> schedulerModule;

  private Provider<AlarmManager> alarmManagerProvider;

  private Provider<UniqueIdSupplier> notificationChannelFactory;

  private Provider<NotificationGenerator> notificationBuilderFactory;

  private Provider<PreferenceStore> userRepositoryProvider;

  private Provider<ExpiryAlarmScheduler> notificationPolicyProvider;

  private Provider<VehiclePresenter> presenterFactory;

  private MembersInjector<VehicleDetailsBottomSheetFragment> vehicleDetailsFragmentInjector;

  private VehicleDetailsComponent(VehicleDetailsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static VehicleDetailsComponentBuilder builder() {
    return new VehicleDetailsComponentBuilder();
  }

  /**
   * Order matters: each factory call reads provider fields set above it, and a field read before
   * its assignment would still be null and passed on as null.
   */
  private void initialize(final VehicleDetailsComponentBuilder builder) {

    // Each anonymous Factory copies applicationComponent from the builder when initialize runs and
    // calls the matching getter on every get(). A null result throws a NullPointerException with
    // the shown message.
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

    this.contextProvider =
        new Factory<Context>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public Context get() {
            return checkNotNull(
                applicationComponent.getContext(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // AccountChecker built from the Context provider; it goes only into the presenter.
    this.schedulerModule =
        AccountCheckerFactory.create(contextProvider);

    this.alarmManagerProvider =
        new Factory<AlarmManager>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public AlarmManager get() {
            return checkNotNull(
                applicationComponent.getAlarmManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Also built from the Context; only the NotificationGenerator provider uses it.
    this.notificationChannelFactory =
        UniqueIdSupplierFactory.create(contextProvider);

    this.notificationBuilderFactory =
        NotificationGeneratorFactory.create(
            contextProvider,
            notificationChannelFactory);

    this.userRepositoryProvider =
        new Factory<PreferenceStore>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public PreferenceStore get() {
            return checkNotNull(
                applicationComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Made from the AlarmManager, NotificationGenerator and PreferenceStore providers, in that
    // order.
    this.notificationPolicyProvider =
        ExpiryAlarmSchedulerFactory.create(
            alarmManagerProvider, notificationBuilderFactory, userRepositoryProvider);

    // noOp() is Dagger's MembersInjector that does nothing, so the presenter gets only what its
    // factory passes in and no further field injection.
    this.presenterFactory =
        VehiclePresenterFactory.create(
            noOp(),
            notificationRepositoryProvider,
            schedulerModule,
            notificationPolicyProvider);

    // This class adds no scoping or caching, so whether each fragment gets a new presenter depends
    // on VehiclePresenterFactory.
    this.vehicleDetailsFragmentInjector =
        VehicleDetailsFragmentFactory.create(presenterFactory);
  }

  @Override
  public void inject(VehicleDetailsBottomSheetFragment fragment) {
    vehicleDetailsFragmentInjector.injectMembers(fragment);
  }

  public static final class VehicleDetailsComponentBuilder {
    private ActivityComponent applicationComponent;

    private VehicleDetailsComponentBuilder() {}

    /**
     * Throws IllegalStateException naming ActivityComponent when setApplicationComponent was never
     * called.
     */
    public VehicleDetailsInjector build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new VehicleDetailsComponent(this);
    }

    public VehicleDetailsComponentBuilder setApplicationComponent(
        ActivityComponent applicationComponent) {
      this.applicationComponent = checkNotNull(applicationComponent);
      return this;
    }
  }
}
