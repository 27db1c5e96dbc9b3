/*
 * Fills the PIN screens, SetPinActivity and BasePinActivity, from one AppComponent. initialize
 * wraps three of its getters, getCacheManager, getStorage and getTokenProvider, as providers. It
 * hands the same three, in the same order, to both screens' MembersInjectors. Use builder(), then
 * setSessionComponent, then build().
 */
package au.gov.sa.my.di2;

import static dagger.internal.Preconditions.checkNotNull;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.BasePinActivity;
import au.gov.sa.my.ui.activities.BasePinMembersInjector;
import au.gov.sa.my.ui.activities.SetPinActivity;
import au.gov.sa.my.ui.activities.SetPinActivityMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PinComponent implements PinActivityInjector {
  private Provider<PinManager> pinManagerProvider;

  private Provider<PreferenceStore> userRepositoryProvider;

  private Provider<AccountSession> authManagerProvider;

  private MembersInjector<SetPinActivity> setPinInjector;

  private MembersInjector<BasePinActivity> basePinInjector;

  /**
   * Private, so build() is the only way in, and it has already checked sessionComponent; the
   * assert runs only with assertions enabled.
   */
  private PinComponent(PinComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PinComponentBuilder builder() {
    return new PinComponentBuilder();
  }

  /**
   * Each Factory below takes sessionComponent from the builder once and then calls its getter on
   * every get(), caching nothing here. A null from the getter throws a NullPointerException with
   * the shown message.
   */
  private void initialize(final PinComponentBuilder builder) {

    this.pinManagerProvider =
        new Factory<PinManager>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public PinManager get() {
            return checkNotNull(
                sessionComponent.getCacheManager(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.userRepositoryProvider =
        new Factory<PreferenceStore>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public PreferenceStore get() {
            return checkNotNull(
                sessionComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    this.authManagerProvider =
        new Factory<AccountSession>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public AccountSession get() {
            return checkNotNull(
                sessionComponent.getTokenProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Both injectors share these three provider objects, so both screens draw from the same
    // AppComponent getters.
    this.setPinInjector =
        SetPinActivityMembersInjector.create(
            pinManagerProvider, userRepositoryProvider, authManagerProvider);

    this.basePinInjector =
        BasePinMembersInjector.create(
            pinManagerProvider, userRepositoryProvider, authManagerProvider);
  }

  /**
   * Java picks between this overload and the BasePinActivity one by the argument's compile-time
   * type, not its runtime class.
   */
  @Override
  public void inject(SetPinActivity activity) {
    setPinInjector.injectMembers(activity);
  }

  @Override
  public void inject(BasePinActivity activity) {
    basePinInjector.injectMembers(activity);
  }

  public static final class PinComponentBuilder {
    private AppComponent sessionComponent;

    private PinComponentBuilder() {}

    /**
     * Throws IllegalStateException when no AppComponent was set. setSessionComponent already
     * refuses null, so this catches only a builder whose setter was never called.
     */
    public PinActivityInjector build() {
      if (sessionComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new PinComponent(this);
    }

    public PinComponentBuilder setSessionComponent(AppComponent sessionComponent) {
      this.sessionComponent = checkNotNull(sessionComponent);
      return this;
    }
  }
}
