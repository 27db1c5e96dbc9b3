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
 * Builds a new CredentialPresenter2 on every get(), taking one value from each of the four
 * providers.
 */
public final class CredentialPresenterFactory2 implements Factory<CredentialPresenter2> {
  private final MembersInjector<CredentialPresenter2> membersInjector;

  private final Provider<CredentialRepository> credentialRepositoryProvider;

  private final Provider<ValidationRepository> scannerProvider;

  private final Provider<AccountChecker> connectivityProvider;

  private final Provider<ExpiryAlarmScheduler> notificationsProvider;

  public CredentialPresenterFactory2(
      MembersInjector<CredentialPresenter2> membersInjector,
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
  public CredentialPresenter2 get() {
    return createPresenter();
  }

  public CredentialPresenter2 createPresenter() {
    // The constructor runs first and member injection follows, so injected fields are unset during
    // construction.
    return MembersInjectors.injectMembers(
        membersInjector,
        new CredentialPresenter2(
            credentialRepositoryProvider.get(),
            scannerProvider.get(),
            connectivityProvider.get(),
            notificationsProvider.get()));
  }

  /**
   * Static shorthand for the constructor. The provider order must match it.
   */
  public static Factory<CredentialPresenter2> create(
      MembersInjector<CredentialPresenter2> membersInjector,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<ValidationRepository> scannerProvider,
      Provider<AccountChecker> connectivityProvider,
      Provider<ExpiryAlarmScheduler> notificationsProvider) {
    return new CredentialPresenterFactory2(
        membersInjector,
        credentialRepositoryProvider,
        scannerProvider,
        connectivityProvider,
        notificationsProvider);
  }
}
