package au.gov.sa.my.ui.activities;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.connectivity.AccountChecker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for AccessHistoryActivity. PinManager goes to tracker,
 * ForceUpdateManager to listenerRegistry, AccountSession to authenticator, ValidationApi to
 * accessLogApi, ValidationRepository to historyRepository and AccountChecker to connectivity.
 */
public final class AccessHistoryActivity_MembersInjector
    implements MembersInjector<AccessHistoryActivity> {
  private final Provider<PinManager> analytics;

  private final Provider<ForceUpdateManager> logger;

  private final Provider<AccountSession> authenticator;

  private final Provider<ValidationApi> networkClient;

  private final Provider<ValidationRepository> credentialRepository;

  private final Provider<AccountChecker> encryptionHelper;

  public AccessHistoryActivity_MembersInjector(
      Provider<PinManager> analytics,
      Provider<ForceUpdateManager> logger,
      Provider<AccountSession> authenticator,
      Provider<ValidationApi> networkClient,
      Provider<ValidationRepository> credentialRepository,
      Provider<AccountChecker> encryptionHelper) {
    // These asserts run only with assertions enabled. Otherwise a null provider fails later,
    // inside injectMembers.
    assert analytics != null;
    this.analytics = analytics;
    assert logger != null;
    this.logger = logger;
    assert authenticator != null;
    this.authenticator = authenticator;
    assert networkClient != null;
    this.networkClient = networkClient;
    assert credentialRepository != null;
    this.credentialRepository = credentialRepository;
    assert encryptionHelper != null;
    this.encryptionHelper = encryptionHelper;
  }

  /**
   * Static factory that only calls the constructor.
   */
  public static MembersInjector<AccessHistoryActivity> create(
      Provider<PinManager> analytics,
      Provider<ForceUpdateManager> logger,
      Provider<AccountSession> authenticator,
      Provider<ValidationApi> networkClient,
      Provider<ValidationRepository> credentialRepository,
      Provider<AccountChecker> encryptionHelper) {
    return new AccessHistoryActivity_MembersInjector(
        analytics, logger, authenticator, networkClient, credentialRepository, encryptionHelper);
  }

  @Override
  public void injectMembers(AccessHistoryActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection. Whether that yields a new or shared instance depends on
    // each provider's scope.
    instance.tracker = analytics.get();
    instance.listenerRegistry = logger.get();
    instance.authenticator = authenticator.get();
    instance.accessLogApi = networkClient.get();
    instance.historyRepository = credentialRepository.get();
    instance.connectivity = encryptionHelper.get();
  }
}
