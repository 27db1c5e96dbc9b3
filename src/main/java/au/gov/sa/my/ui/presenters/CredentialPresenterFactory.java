/*
 * Creates CredentialPresenter instances. get() takes a ValidationRepository, a
 * CredentialRepository and a CredentialStatusFormatter from their providers and passes them to the
 * package-private constructor, which this same-package class can reach. It then runs the members
 * injector on the new presenter before returning it.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.connectivity.CredentialStatusFormatter;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class CredentialPresenterFactory implements Factory<CredentialPresenter> {
  private final MembersInjector<CredentialPresenter> membersInjector;

  private final Provider<ValidationRepository> otaRepositoryProvider;

  private final Provider<CredentialRepository> credentialRepositoryProvider;

  private final Provider<CredentialStatusFormatter> formatterProvider;

  public CredentialPresenterFactory(
      MembersInjector<CredentialPresenter> membersInjector, Provider<ValidationRepository> otaRepositoryProvider, Provider<CredentialRepository> credentialRepositoryProvider, Provider<CredentialStatusFormatter> formatterProvider) {
    // These asserts check arguments only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert otaRepositoryProvider != null;
    this.otaRepositoryProvider = otaRepositoryProvider;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    assert formatterProvider != null;
    this.formatterProvider = formatterProvider;
  }

  @Override
  public CredentialPresenter get() {
    // The providers are queried on every call, so whether dependencies are shared between
    // presenters depends on each provider's own scoping.
    return MembersInjectors.injectMembers(
        membersInjector,
        new CredentialPresenter(
            otaRepositoryProvider.get(), credentialRepositoryProvider.get(), formatterProvider.get()));
  }

  /**
   * Static entry point equivalent to the constructor; it returns the Factory interface type.
   */
  public static Factory<CredentialPresenter> create(
      MembersInjector<CredentialPresenter> membersInjector, Provider<ValidationRepository> otaRepositoryProvider, Provider<CredentialRepository> credentialRepositoryProvider, Provider<CredentialStatusFormatter> formatterProvider) {
    return new CredentialPresenterFactory(membersInjector, otaRepositoryProvider, credentialRepositoryProvider, formatterProvider);
  }
}
