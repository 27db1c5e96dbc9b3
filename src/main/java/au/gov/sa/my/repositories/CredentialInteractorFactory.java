package au.gov.sa.my.repositories;

/**
 * Each b() or newInstance() call builds a new CredentialInteractor, taking both repositories from
 * their providers at that moment.
 */
public final class CredentialInteractorFactory implements c.a.b_2 {
  private final javax.a.a_2<CredentialTypeRepository> credentialTypeRepositoryProvider;

  private final javax.a.a_2<CredentialRepository> credentialRepositoryProvider;

  @Override
public Object b() {
    return newInstance();
  }

  public CredentialInteractorFactory(
      javax.a.a_2<CredentialTypeRepository> credentialTypeRepositoryProvider,
      javax.a.a_2<CredentialRepository> credentialRepositoryProvider) {
    // These null checks run only when Java assertions are enabled.
    assert credentialTypeRepositoryProvider != null;
    this.credentialTypeRepositoryProvider = credentialTypeRepositoryProvider;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  public CredentialInteractor newInstance() {
    return new CredentialInteractor(
        credentialTypeRepositoryProvider.b(), credentialRepositoryProvider.b());
  }

  public static c.a.b_2<CredentialInteractor> create(
      javax.a.a_2<CredentialTypeRepository> credentialTypeRepositoryProvider,
      javax.a.a_2<CredentialRepository> credentialRepositoryProvider) {  
    return new CredentialInteractorFactory(credentialTypeRepositoryProvider, credentialRepositoryProvider);
  }
}
