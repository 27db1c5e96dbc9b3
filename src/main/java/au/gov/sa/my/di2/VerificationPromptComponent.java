/*
 * Fills VerificationPromptActivity from one AppComponent. initialize wraps four of its getters,
 * getCacheManager, getClockSource, getTokenProvider and getStorage, as PinManager,
 * ForceUpdateManager, AccountSession and PreferenceStore providers. It then hands them, in that
 * order, to a single MembersInjector. Callers use builder(), setSessionComponent and build();
 * inject only passes the activity on.
 */
package au.gov.sa.my.di2;

import static dagger.internal.Preconditions.checkNotNull;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.VerificationPromptActivity;
import au.gov.sa.my.ui.activities.VerificationPromptMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class VerificationPromptComponent implements VerificationPromptInjector {
  private Provider<PinManager> verificationManagerProvider;

  private Provider<ForceUpdateManager> scannerManagerProvider;

  private Provider<AccountSession> authManagerProvider;

  private Provider<PreferenceStore> userRepositoryProvider;

  private MembersInjector<VerificationPromptActivity> verificationPromptInjector;

  /**
   * Private, so build() is the only way in, and build() has already checked sessionComponent; the
   * assert runs only when assertions are enabled.
   */
  private VerificationPromptComponent(VerificationPromptComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static VerificationPromptComponentBuilder builder() {
    return new VerificationPromptComponentBuilder();
  }

  private void initialize(final VerificationPromptComponentBuilder builder) {

    // Each Factory copies sessionComponent from the builder once, so later setter calls on the
    // same builder do not affect this component. Every get() calls the getter again and throws a
    // NullPointerException with the shown message on null.
    this.verificationManagerProvider =
        new Factory<PinManager>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public PinManager get() {
            return checkNotNull(
                sessionComponent.getCacheManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.scannerManagerProvider =
        new Factory<ForceUpdateManager>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public ForceUpdateManager get() {
            return checkNotNull(
                sessionComponent.getClockSource(),
                "Cannot return null from a non-@Nullable component method");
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

    this.userRepositoryProvider =
        new Factory<PreferenceStore>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public PreferenceStore get() {
            return checkNotNull(
                sessionComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must follow the four assignments above, which it reads; placed earlier, it would receive
    // null providers.
    this.verificationPromptInjector =
        VerificationPromptMembersInjector.create(
            verificationManagerProvider,
            scannerManagerProvider,
            authManagerProvider,
            userRepositoryProvider);
  }

  @Override
  public void inject(VerificationPromptActivity activity) {
    verificationPromptInjector.injectMembers(activity);
  }

  public static final class VerificationPromptComponentBuilder {
    private AppComponent sessionComponent;

    private VerificationPromptComponentBuilder() {}

    /**
     * Throws IllegalStateException naming AppComponent when setSessionComponent was never called;
     * each successful call returns a new, separate component.
     */
    public VerificationPromptInjector build() {
      if (sessionComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new VerificationPromptComponent(this);
    }

    /**
     * checkNotNull rejects null here, so build() only catches a builder whose setter was never
     * used.
     */
    public VerificationPromptComponentBuilder setSessionComponent(AppComponent sessionComponent) {
      this.sessionComponent = checkNotNull(sessionComponent);
      return this;
    }
  }
}
