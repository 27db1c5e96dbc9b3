/*
 * Dagger factory that makes a fresh ViewCredentialPresenter on every request and never caches one.
 * get() hands off to createPresenter(), which takes one value from each provider, passes them to
 * the presenter's constructor, and only then runs member injection on the finished object. The
 * static create() builds the same factory as the constructor does, with the same argument order.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import javax.inject.Provider;

/**
 * Builds a new ViewCredentialPresenter on every get(), taking one value from each of the four
 * providers.
 */
public final class ViewCredentialPresenterFactory implements Factory<ViewCredentialPresenter> {
  /**
   * Fills the presenter's injected fields and methods after the constructor has returned.
   */
  private final MembersInjector<ViewCredentialPresenter> membersInjector;

  /**
   * The four providers are read in the order of the presenter's constructor parameters. Java
   * evaluates arguments left to right, so the credential repository is fetched first and the
   * expiry alarm scheduler last.
   */
  private final Provider<CredentialRepository> credentialRepositoryProvider;

  private final Provider<ValidationRepository> scannerProvider;

  private final Provider<AccountChecker> connectivityProvider;

  private final Provider<ExpiryAlarmScheduler> notificationsProvider;

  public ViewCredentialPresenterFactory(
      MembersInjector<ViewCredentialPresenter> membersInjector,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ValidationRepository> scannerProvider,
      Provider<AccountChecker> connectivityProvider,
      Provider<ExpiryAlarmScheduler> notificationsProvider) {
    // These checks apply only when assertions are enabled. Without them a null provider is
    // accepted and fails on the first get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    assert scannerProvider != null;
    this.scannerProvider = scannerProvider;
    assert connectivityProvider != null;
    this.connectivityProvider = connectivityProvider;
    assert notificationsProvider != null;
    this.notificationsProvider = notificationsProvider;
  }

  @Override
  public ViewCredentialPresenter get() {
    // Each get() builds a new presenter, so two callers never share one.
    return createPresenter();
  }

  /**
   * Public, so callers can build a presenter directly without going through the Factory interface.
   * MembersInjectors.injectMembers returns the same instance it was given once its members are
   * filled.
   */
  public ViewCredentialPresenter createPresenter() {
    // The constructor runs first and member injection follows, so injected fields are unset during
    // construction.
    return MembersInjectors.injectMembers(
        membersInjector,
        new ViewCredentialPresenter(
            credentialRepositoryProvider.get(),
            scannerProvider.get(),
            connectivityProvider.get(),
            notificationsProvider.get()));
  }

  /**
   * Static shorthand for the constructor. The provider order must match it.
   */
  public static Factory<ViewCredentialPresenter> create(
      MembersInjector<ViewCredentialPresenter> membersInjector,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ValidationRepository> scannerProvider,
      Provider<AccountChecker> connectivityProvider,
      Provider<ExpiryAlarmScheduler> notificationsProvider) {
    return new ViewCredentialPresenterFactory(
        membersInjector,
        credentialRepositoryProvider,
        scannerProvider,
        connectivityProvider,
        notificationsProvider);
  }
}
