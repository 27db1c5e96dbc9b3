/*
 * Fills the settings screens and their preference fragments from one ActivityComponent. The
 * activity classes SettingsActivity, SettingsAboutActivity and SettingsNotificationActivity
 * receive only the PinManager provider. Their nested preference fragments receive the other
 * dependencies: the AccountSession, PreferenceStore, UserRepository and an AccountChecker built
 * from the Context. LocalNotificationsSettingsActivity gets only the PreferenceStore. initialize
 * builds every provider and injector once, and each inject overload then hands off to one of them.
 * The builder's setter is named userComponent and must be called before build().
 */
package au.gov.sa.my.di2;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.UserRepository;
import au.gov.sa.my.ui.activities.LocalNotificationsSettingsActivity;
import au.gov.sa.my.ui.activities.LocalNotificationsSettingsActivityMembersInjector;
import au.gov.sa.my.ui.activities.SettingsAboutActivity;
import au.gov.sa.my.ui.activities.SettingsAboutActivityFieldInjector;
import au.gov.sa.my.ui.activities.SettingsAboutActivityMembersInjector;
import au.gov.sa.my.ui.activities.SettingsActivity;
import au.gov.sa.my.ui.activities.SettingsActivityFieldInjector;
import au.gov.sa.my.ui.activities.SettingsActivityMembersInjector;
import au.gov.sa.my.ui.activities.SettingsNotificationActivity;
import au.gov.sa.my.ui.activities.SettingsNotificationActivityFieldInjector;
import au.gov.sa.my.ui.activities.SettingsNotificationActivityMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SettingsComponent implements SettingsInjector {
  private Provider<PinManager> pinManagerProvider;

  /**
   * Fills SettingsActivity itself; its SettingsPreferenceFragment is handled separately by
   * settingsBuilderInjector.
   */
  private MembersInjector<SettingsActivity> settingsInjector;

  private Provider<AccountSession> authManagerProvider;

  private Provider<PreferenceStore> userRepositoryProvider;

  private Provider<UserRepository> settingsRepositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<AccountChecker> scheduleModule;

  private MembersInjector<SettingsActivity.SettingsPreferenceFragment>
      settingsBuilderInjector;

  private MembersInjector<SettingsAboutActivity> settingsAboutInjector;

  private MembersInjector<SettingsAboutActivity.AboutPreferenceFragment>
      settingsAboutBuilderInjector;

  private MembersInjector<SettingsNotificationActivity> settingsNotificationInjector;

  private MembersInjector<SettingsNotificationActivity.NotificationPreferenceFragment>
      settingsNotificationBuilderInjector;

  private MembersInjector<LocalNotificationsSettingsActivity> localNotificationsInjector;

  private SettingsComponent(SettingsComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static SettingsComponentBuilder builder() {
    return new SettingsComponentBuilder();
  }

  /**
   * Providers are shared, not duplicated: pinManagerProvider reaches three activities,
   * userRepositoryProvider four injectors, and settingsRepositoryProvider and scheduleModule two
   * each.
   */
  private void initialize(final SettingsComponentBuilder builder) {

    // Each anonymous Factory copies applicationComponent from the builder when initialize runs and
    // calls its getter on each get(). Nothing is cached here, and a null result throws a
    // NullPointerException with the shown message.
    this.pinManagerProvider =
        new Factory<PinManager>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public PinManager get() {
            return checkNotNull(
                applicationComponent.getCacheManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Needs only pinManagerProvider, so it can sit here. The fragment injectors further down need
    // the providers assigned in between.
    this.settingsInjector =
        SettingsActivityMembersInjector.create(pinManagerProvider);

    this.authManagerProvider =
        new Factory<AccountSession>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public AccountSession get() {
            return checkNotNull(
                applicationComponent.getTokenProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.userRepositoryProvider =
        new Factory<PreferenceStore>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public PreferenceStore get() {
            return checkNotNull(
                applicationComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.settingsRepositoryProvider =
        new Factory<UserRepository>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public UserRepository get() {
            return checkNotNull(
                applicationComponent.getUserRepository(),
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

    // Derived from contextProvider, so it must come after that assignment; the main and
    // notification preference fragments share it.
    this.scheduleModule =
        AccountCheckerFactory.create(contextProvider);

    // Takes the AccountSession, PreferenceStore, UserRepository and AccountChecker providers, in
    // that order, for SettingsPreferenceFragment.
    this.settingsBuilderInjector =
        SettingsActivityFieldInjector.create(
            authManagerProvider,
            userRepositoryProvider,
            settingsRepositoryProvider,
            scheduleModule);

    this.settingsAboutInjector =
        SettingsAboutActivityMembersInjector.create(pinManagerProvider);

    // The about fragment needs only the PreferenceStore.
    this.settingsAboutBuilderInjector =
        SettingsAboutActivityFieldInjector.create(userRepositoryProvider);

    this.settingsNotificationInjector =
        SettingsNotificationActivityMembersInjector.create(
            pinManagerProvider);

    // The order differs from the main fragment's list: UserRepository first, then PreferenceStore,
    // then AccountChecker.
    this.settingsNotificationBuilderInjector =
        SettingsNotificationActivityFieldInjector.create(
            settingsRepositoryProvider, userRepositoryProvider, scheduleModule);

    this.localNotificationsInjector =
        LocalNotificationsSettingsActivityMembersInjector.create(userRepositoryProvider);
  }

  @Override
  public void inject(SettingsActivity activity) {
    settingsInjector.injectMembers(activity);
  }

  /**
   * Fragments have their own overloads. Passing the host activity instead of the fragment injects
   * only the activity's PinManager.
   */
  @Override
  public void inject(SettingsActivity.SettingsPreferenceFragment fragment) {
    settingsBuilderInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsAboutActivity activity) {
    settingsAboutInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsAboutActivity.AboutPreferenceFragment fragment) {
    settingsAboutBuilderInjector.injectMembers(fragment);
  }

  @Override
  public void inject(SettingsNotificationActivity activity) {
    settingsNotificationInjector.injectMembers(activity);
  }

  @Override
  public void inject(SettingsNotificationActivity.NotificationPreferenceFragment fragment) {
    settingsNotificationBuilderInjector.injectMembers(fragment);
  }

  @Override
  public void inject(LocalNotificationsSettingsActivity activity) {
    localNotificationsInjector.injectMembers(activity);
  }

  public static final class SettingsComponentBuilder {
    private ActivityComponent applicationComponent;

    private SettingsComponentBuilder() {}

    /**
     * Throws IllegalStateException naming ActivityComponent when userComponent was never called.
     */
    public SettingsInjector build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new SettingsComponent(this);
    }

    /**
     * Sets the ActivityComponent that every provider reads from; checkNotNull rejects null at
     * once.
     */
    public SettingsComponentBuilder userComponent(
        ActivityComponent applicationComponent) {
      this.applicationComponent = checkNotNull(applicationComponent);
      return this;
    }
  }
}
