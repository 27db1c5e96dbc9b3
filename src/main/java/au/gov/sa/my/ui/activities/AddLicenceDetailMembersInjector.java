/*
 * Fills the injectable fields of an AddLicenceDetailActivity from nine providers. The constructor
 * or create() stores each provider once. Each injectMembers() call then asks the providers for
 * values and writes them into ten fields, because authenticatorProvider is read twice. Nothing
 * else is kept between calls, so one injector can serve any number of activities. Each activity
 * receives whatever the providers return at that moment. Field names and supplied types differ:
 * trackerProvider yields a PinManager and listenerProvider a ForceUpdateManager.
 */
package au.gov.sa.my.ui.activities;

public final class AddLicenceDetailMembersInjector implements dagger.MembersInjector<AddLicenceDetailActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  /**
   * Read twice on every injection, once for authenticator and once for authManager.
   */
  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.inject.Provider<au.gov.sa.my.repositories.CredentialTypeRepository>
      licenceRepositoryProvider;

  private final javax.inject.Provider<au.gov.sa.my.repositories.CredentialRepository> detailRepositoryProvider;

  private final javax.inject.Provider<au.gov.sa.my.network.api.VehicleApi> networkProvider;

  private final javax.inject.Provider<au.gov.sa.my.repositories.VehicleRepository> repositoryProvider;

  /**
   * Source of the ExpiryAlarmScheduler stored in the activity's notifier field.
   */
  private final javax.inject.Provider<au.gov.sa.my.notifications.ExpiryAlarmScheduler> notificationProvider;

  /**
   * Source of the AccountChecker stored in connectivity.
   */
  private final javax.inject.Provider<au.gov.sa.my.connectivity.AccountChecker> dialogProvider;

  public AddLicenceDetailMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CredentialTypeRepository> licenceRepositoryProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CredentialRepository> detailRepositoryProvider,
      javax.inject.Provider<au.gov.sa.my.network.api.VehicleApi> networkProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.VehicleRepository> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.notifications.ExpiryAlarmScheduler> notificationProvider,
      javax.inject.Provider<au.gov.sa.my.connectivity.AccountChecker> dialogProvider) {
    // These asserts only take effect with assertions enabled. A null provider otherwise goes
    // unnoticed until injectMembers() calls get() on it.
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert licenceRepositoryProvider != null;
    this.licenceRepositoryProvider = licenceRepositoryProvider;
    assert detailRepositoryProvider != null;
    this.detailRepositoryProvider = detailRepositoryProvider;
    assert networkProvider != null;
    this.networkProvider = networkProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert notificationProvider != null;
    this.notificationProvider = notificationProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  /**
   * Static factory taking the same arguments in the same order as the constructor. It returns the
   * injector typed only as a MembersInjector, so callers see just injectMembers().
   */
  public static dagger.MembersInjector<AddLicenceDetailActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CredentialTypeRepository> licenceRepositoryProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.CredentialRepository> detailRepositoryProvider,
      javax.inject.Provider<au.gov.sa.my.network.api.VehicleApi> networkProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.VehicleRepository> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.notifications.ExpiryAlarmScheduler> notificationProvider,
      javax.inject.Provider<au.gov.sa.my.connectivity.AccountChecker> dialogProvider) {
    return new AddLicenceDetailMembersInjector(
        trackerProvider,
        listenerProvider,
        authenticatorProvider,
        licenceRepositoryProvider,
        detailRepositoryProvider,
        networkProvider,
        repositoryProvider,
        notificationProvider,
        dialogProvider);
  }

  @Override
  public void injectMembers(AddLicenceDetailActivity instance) {
    // A null activity is rejected before any provider is asked, so no get() call runs for it.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // Assignments run top to bottom. If a get() throws, the fields set above it keep their new
    // values and those below keep what they held before.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    // credentialTypeRepository takes the CredentialTypeRepository from licenceRepositoryProvider,
    // and credentialRepository takes the CredentialRepository from detailRepositoryProvider.
    instance.credentialTypeRepository = licenceRepositoryProvider.get();
    instance.credentialRepository = detailRepositoryProvider.get();
    // authManager and authenticator both come from authenticatorProvider through separate get()
    // calls. Whether they end up as one object depends on that provider.
    instance.authManager = authenticatorProvider.get();
    // The VehicleApi goes to apiService, the VehicleRepository to vehicleRepository, and the
    // AccountChecker to connectivity.
    instance.apiService = networkProvider.get();
    instance.vehicleRepository = repositoryProvider.get();
    // notifier receives the ExpiryAlarmScheduler from notificationProvider.
    instance.notifier = notificationProvider.get();
    instance.connectivity = dialogProvider.get();
  }
}
