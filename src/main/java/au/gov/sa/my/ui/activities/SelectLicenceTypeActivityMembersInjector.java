/*
 * Fills ten fields of a SelectLicenceTypeActivity from nine providers: the shared PinManager,
 * ForceUpdateManager and AccountSession, plus CredentialRepository, VehicleApi, VehicleRepository,
 * CredentialTypeRepository, ExpiryAlarmScheduler and AccountChecker. The constructor and the
 * create factory only store the providers, in the argument order shown. injectMembers calls get()
 * on each and assigns the results, asking the AccountSession provider twice: once for
 * authenticator and once for authenticationManager. Since all nine provider types differ, a
 * reordered argument list does not compile.
 */
package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.notifications.ExpiryAlarmScheduler;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SelectLicenceTypeActivityMembersInjector implements MembersInjector<SelectLicenceTypeActivity> {
  private final Provider<PinManager> contextProvider;
  private final Provider<ForceUpdateManager> preferencesProvider;
  private final Provider<AccountSession> authenticationProvider;
  private final Provider<CredentialRepository> credentialRepositoryProvider;
  private final Provider<VehicleApi> networkProvider;
  private final Provider<VehicleRepository> userRepositoryProvider;
  private final Provider<CredentialTypeRepository> licenceRepositoryProvider;
  private final Provider<ExpiryAlarmScheduler> notificationManagerProvider;
  private final Provider<AccountChecker> featureProvider;

  public SelectLicenceTypeActivityMembersInjector(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<VehicleApi> networkProvider,
      Provider<VehicleRepository> userRepositoryProvider,
      Provider<CredentialTypeRepository> licenceRepositoryProvider,
      Provider<ExpiryAlarmScheduler> notificationManagerProvider,
      Provider<AccountChecker> featureProvider) {
    // Assertion checks run only when assertions are enabled; with them off, a null provider is
    // stored and throws a NullPointerException when injectMembers calls its get().
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert preferencesProvider != null;
    this.preferencesProvider = preferencesProvider;
    assert authenticationProvider != null;
    this.authenticationProvider = authenticationProvider;
    assert credentialRepositoryProvider != null;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert userRepositoryProvider != null;
    this.userRepositoryProvider = userRepositoryProvider;
    assert licenceRepositoryProvider != null;
    this.licenceRepositoryProvider = licenceRepositoryProvider;
    assert notificationManagerProvider != null;
    this.notificationManagerProvider = notificationManagerProvider;
    assert featureProvider != null;
    this.featureProvider = featureProvider;
  }

  /**
   * Hands its nine providers unchanged and in the same order to the constructor.
   */
  public static MembersInjector<SelectLicenceTypeActivity> create(
      Provider<PinManager> contextProvider,
      Provider<ForceUpdateManager> preferencesProvider,
      Provider<AccountSession> authenticationProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<VehicleApi> networkProvider,
      Provider<VehicleRepository> userRepositoryProvider,
      Provider<CredentialTypeRepository> licenceRepositoryProvider,
      Provider<ExpiryAlarmScheduler> notificationManagerProvider,
      Provider<AccountChecker> featureProvider) {
    return new SelectLicenceTypeActivityMembersInjector(contextProvider, preferencesProvider, authenticationProvider, credentialRepositoryProvider, networkProvider, userRepositoryProvider, licenceRepositoryProvider, notificationManagerProvider, featureProvider);
  }

  @Override
  public void injectMembers(SelectLicenceTypeActivity instance) {
    // A null activity is rejected before any get() call, so no object is created for an injection
    // that cannot succeed.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = contextProvider.get();
    instance.listenerRegistry = preferencesProvider.get();
    instance.authenticator = authenticationProvider.get();
    instance.credentialRepository = credentialRepositoryProvider.get();
    // The VehicleApi from networkProvider goes into apiService.
    instance.apiService = networkProvider.get();
    instance.vehicleRepository = userRepositoryProvider.get();
    instance.credentialTypeRepository = licenceRepositoryProvider.get();
    // This is a second get() on the AccountSession provider. authenticationManager and
    // authenticator hold the same object only if that binding is scoped; otherwise they hold two
    // separate instances.
    instance.authenticationManager = authenticationProvider.get();
    instance.notificationManager = notificationManagerProvider.get();
    instance.connectivityChecker = featureProvider.get();
  }
}
