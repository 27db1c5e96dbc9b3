/*
 * Fills ScannerInstructionsActivity and ScannerActivity from one ActivityComponent. initialize
 * wraps six getters as providers: getCacheManager for PinManager, getClockSource for
 * ForceUpdateManager, and getTokenProvider, getStorage, getValidationRepository and getContext. It
 * also builds an AccountChecker from the Context. The instructions screen gets four of these
 * providers; the scanner screen gets the same four plus the ValidationRepository and the
 * AccountChecker. build() needs setApplicationComponent first.
 */
package au.gov.sa.my.di2;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.connectivity.AccountCheckerFactory;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.ScannerActivity;
import au.gov.sa.my.ui.activities.ScannerActivityMembersInjector;
import au.gov.sa.my.ui.activities.ScannerInstructionsActivity;
import au.gov.sa.my.ui.activities.ScannerInstructionsActivityMembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ScannerComponent implements ScannerInjector {
  private Provider<PinManager> verificationManagerProvider;

  private Provider<ForceUpdateManager> scannerManagerProvider;

  private Provider<AccountSession> authManagerProvider;

  private Provider<PreferenceStore> userRepositoryProvider;

  private MembersInjector<ScannerInstructionsActivity> scannerInstructionsInjector;

  private Provider<ValidationRepository> scannerRepositoryProvider;

  private Provider<Context> contextProvider;

  private Provider<AccountChecker> scannerModule;

  private MembersInjector<ScannerActivity> scannerInjector;

  /**
   * Reachable only through build(), which has already rejected a missing ActivityComponent.
   */
  private ScannerComponent(ScannerComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static ScannerComponentBuilder builder() {
    return new ScannerComponentBuilder();
  }

  /**
   * Fields are set in dependency order: scannerModule needs contextProvider, and scannerInjector
   * needs every provider above it. Each create call must therefore come after the assignments it
   * reads, or it receives null.
   */
  private void initialize(final ScannerComponentBuilder builder) {

    // Every anonymous Factory here copies applicationComponent from the builder when initialize
    // runs and calls its getter on each get(). Nothing is cached, and a null result throws a
    // NullPointerException with the shown message.
    this.verificationManagerProvider =
        new Factory<PinManager>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public PinManager get() {
            return checkNotNull(
                applicationComponent.getCacheManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // A ForceUpdateManager provider fed by getClockSource; this class only passes on whatever that
    // getter returns.
    this.scannerManagerProvider =
        new Factory<ForceUpdateManager>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public ForceUpdateManager get() {
            return checkNotNull(
                applicationComponent.getClockSource(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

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

    // Arguments go in this order: PinManager, ForceUpdateManager, AccountSession, PreferenceStore.
    this.scannerInstructionsInjector =
        ScannerInstructionsActivityMembersInjector.create(
            verificationManagerProvider,
            scannerManagerProvider,
            authManagerProvider,
            userRepositoryProvider);

    this.scannerRepositoryProvider =
        new Factory<ValidationRepository>() {
          private final ActivityComponent applicationComponent = builder.applicationComponent;

          @Override
          public ValidationRepository get() {
            return checkNotNull(
                applicationComponent.getValidationRepository(),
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

    // Builds the AccountChecker provider from the shared Context provider, so it must follow that
    // assignment. Only the ScannerActivity injector uses it.
    this.scannerModule =
        AccountCheckerFactory.create(contextProvider);

    // Reuses the four provider objects given to the instructions injector, with the
    // ValidationRepository provider placed before the PreferenceStore and the AccountChecker last.
    this.scannerInjector =
        ScannerActivityMembersInjector.create(
            verificationManagerProvider,
            scannerManagerProvider,
            authManagerProvider,
            scannerRepositoryProvider,
            userRepositoryProvider,
            scannerModule);
  }

  /**
   * Each overload is chosen by the argument's compile-time type and only passes the activity to
   * its prepared injector.
   */
  @Override
  public void inject(ScannerInstructionsActivity activity) {
    scannerInstructionsInjector.injectMembers(activity);
  }

  @Override
  public void inject(ScannerActivity activity) {
    scannerInjector.injectMembers(activity);
  }

  public static final class ScannerComponentBuilder {
    private ActivityComponent applicationComponent;

    private ScannerComponentBuilder() {}

    /**
     * Throws IllegalStateException naming ActivityComponent when none was set; each successful
     * call returns a new component.
     */
    public ScannerInjector build() {
      if (applicationComponent == null) {
        throw new IllegalStateException(
            ActivityComponent.class.getCanonicalName() + " must be set");
      }
      return new ScannerComponent(this);
    }

    public ScannerComponentBuilder setApplicationComponent(
        ActivityComponent applicationComponent) {
      this.applicationComponent = checkNotNull(applicationComponent);
      return this;
    }
  }
}
