/*
 * Builds CredentialInteractor instances for Dagger from providers of the two repositories it
 * needs. The providers are asked only when an interactor is built, so their scoping decides
 * whether interactors share repository instances.
 */
package au.gov.sa.my.repositories;

/**
 * Each get() or newInstance() call builds a new CredentialInteractor, taking both repositories from
 * their providers at that moment.
 */
public final class CredentialInteractorFactory implements dagger.internal.Factory {
  private final javax.inject.Provider<CredentialTypeRepository> credentialTypeRepositoryProvider;

  private final javax.inject.Provider<CredentialRepository> credentialRepositoryProvider;

  @Override
public Object get() {
    return newInstance();
  }

  public CredentialInteractorFactory(
      javax.inject.Provider<CredentialTypeRepository> credentialTypeRepositoryProvider,
      javax.inject.Provider<CredentialRepository> credentialRepositoryProvider) {
    // These checks run only when Java assertions are enabled. Otherwise a null provider is stored
    // and fails later, in newInstance.
    assert credentialTypeRepositoryProvider != null;
    this.credentialTypeRepositoryProvider = credentialTypeRepositoryProvider;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  public CredentialInteractor newInstance() {
    return new CredentialInteractor(
        credentialTypeRepositoryProvider.get(), credentialRepositoryProvider.get());
  }

  /**
   * Returns a new factory typed as Factory<CredentialInteractor>, the same as calling the
   * constructor.
   */
  public static dagger.internal.Factory<CredentialInteractor> create(
      javax.inject.Provider<CredentialTypeRepository> credentialTypeRepositoryProvider,
      javax.inject.Provider<CredentialRepository> credentialRepositoryProvider) {  
    return new CredentialInteractorFactory(credentialTypeRepositoryProvider, credentialRepositoryProvider);
  }
}
