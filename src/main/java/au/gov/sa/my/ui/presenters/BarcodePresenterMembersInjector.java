/*
 * Fills the field-injected CredentialRepository of an already constructed BarcodePresenter, taking
 * a new value from the provider on each injectMembers call.
 */
package au.gov.sa.my.ui.presenters;

import au.gov.sa.my.repositories.CredentialRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BarcodePresenterMembersInjector implements MembersInjector<BarcodePresenter> {
  private final Provider<CredentialRepository> credentialRepositoryProvider;

  public BarcodePresenterMembersInjector(Provider<CredentialRepository> credentialRepositoryProvider) {
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  public static MembersInjector<BarcodePresenter> create(Provider<CredentialRepository> credentialRepositoryProvider) {
    return new BarcodePresenterMembersInjector(credentialRepositoryProvider);
  }

  @Override
  public void injectMembers(BarcodePresenter instance) {
    // A null instance is rejected before the provider is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This assignment compiles only because the field is package-private and this class shares its
    // package.
    instance.credentialRepository = credentialRepositoryProvider.get();
  }
}
