/*
 * Dagger field injector for DigitalPassApplication. It keeps one Provider per dependency, and each
 * injectMembers call asks every provider for a value and writes it into the matching protected
 * field of the application. The application runs this injection through its component at the start
 * of onCreate, so the fields are set before any later code in onCreate reads them. Every call
 * fetches from the providers again; whether a provider returns the same object each time depends
 * on its scoping.
 */
package au.gov.sa.my;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApplicationMembersInjector implements MembersInjector<DigitalPassApplication> {
  private final Provider<AccountSession> authenticationManagerProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;

  private final Provider<SafetyNetAttestation> safetyNetAttestationProvider;

  private final Provider<EncryptionManager> encryptionKeyRepositoryProvider;

  private final Provider<AuthenticatedApiClient> networkClientProvider;

  public ApplicationMembersInjector(
      Provider<AccountSession> authenticationManagerProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<SafetyNetAttestation> safetyNetAttestationProvider,
      Provider<EncryptionManager> encryptionKeyRepositoryProvider,
      Provider<AuthenticatedApiClient> networkClientProvider) {
    // The asserts only check when assertions are enabled; otherwise a null provider is stored and
    // later fails with NullPointerException in injectMembers.
    assert authenticationManagerProvider != null;
    this.authenticationManagerProvider = authenticationManagerProvider;
    assert preferenceStoreProvider != null;
    this.preferenceStoreProvider = preferenceStoreProvider;
    assert safetyNetAttestationProvider != null;
    this.safetyNetAttestationProvider = safetyNetAttestationProvider;
    assert encryptionKeyRepositoryProvider != null;
    this.encryptionKeyRepositoryProvider = encryptionKeyRepositoryProvider;
    assert networkClientProvider != null;
    this.networkClientProvider = networkClientProvider;
  }

  /**
   * Static factory with the same result as the public constructor.
   */
  public static MembersInjector<DigitalPassApplication> create(
      Provider<AccountSession> authenticationManagerProvider,
      Provider<PreferenceStore> preferenceStoreProvider,
      Provider<SafetyNetAttestation> safetyNetAttestationProvider,
      Provider<EncryptionManager> encryptionKeyRepositoryProvider,
      Provider<AuthenticatedApiClient> networkClientProvider) {
    return new ApplicationMembersInjector(
        authenticationManagerProvider,
        preferenceStoreProvider,
        safetyNetAttestationProvider,
        encryptionKeyRepositoryProvider,
        networkClientProvider);
  }

  @Override
  public void injectMembers(DigitalPassApplication instance) {
    // Rejecting null up front gives a clear message instead of a NullPointerException on the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are assigned in declaration order and each get() runs here, so a provider that throws
    // leaves the fields after it unset.
    instance.authenticationManager = authenticationManagerProvider.get();
    instance.preferenceStore = preferenceStoreProvider.get();
    instance.safetyNetAttestation = safetyNetAttestationProvider.get();
    instance.encryptionKeyRepository = encryptionKeyRepositoryProvider.get();
    instance.networkClient = networkClientProvider.get();
  }
}
