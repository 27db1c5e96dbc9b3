/*
 * Copies six provider results into fields of an AccessHistoryActivity. The six providers are
 * stored once at construction. Each injectMembers call then reads every provider and assigns the
 * result to its matching activity field. The constructor and create take the same argument order,
 * so callers must keep that order when wiring providers.
 */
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
  /**
   * Provider for the activity's tracker field; each injection calls its get() once.
   */
  private final Provider<PinManager> pinManager;

  /**
   * Despite its name, supplies the ForceUpdateManager that becomes listenerRegistry.
   */
  private final Provider<ForceUpdateManager> logger;

  private final Provider<AccountSession> authenticator;

  private final Provider<ValidationApi> validationApi;

  /**
   * Supplies the ValidationRepository assigned to historyRepository.
   */
  private final Provider<ValidationRepository> credentialRepository;

  private final Provider<AccountChecker> accountChecker;

  public AccessHistoryActivity_MembersInjector(
      Provider<PinManager> pinManager,
      Provider<ForceUpdateManager> logger,
      Provider<AccountSession> authenticator,
      Provider<ValidationApi> validationApi,
      Provider<ValidationRepository> credentialRepository,
      Provider<AccountChecker> accountChecker) {
    // Java asserts only run when assertions are enabled; otherwise a null provider is stored and
    // fails later, at get() during injection.
    assert pinManager != null;
    this.pinManager = pinManager;
    assert logger != null;
    this.logger = logger;
    assert authenticator != null;
    this.authenticator = authenticator;
    assert validationApi != null;
    this.validationApi = validationApi;
    assert credentialRepository != null;
    this.credentialRepository = credentialRepository;
    assert accountChecker != null;
    this.accountChecker = accountChecker;
  }

  /**
   * Static factory equivalent to the constructor, with identical parameter order.
   */
  public static MembersInjector<AccessHistoryActivity> create(
      Provider<PinManager> pinManager,
      Provider<ForceUpdateManager> logger,
      Provider<AccountSession> authenticator,
      Provider<ValidationApi> validationApi,
      Provider<ValidationRepository> credentialRepository,
      Provider<AccountChecker> accountChecker) {
    return new AccessHistoryActivity_MembersInjector(
        pinManager, logger, authenticator, validationApi, credentialRepository, accountChecker);
  }

  @Override
  public void injectMembers(AccessHistoryActivity instance) {
    // A null target fails before any provider is read, so no get() is called.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Assignment order follows field declaration; whether each get() returns a fresh or shared
    // object depends on how the provider was bound.
    instance.tracker = pinManager.get();
    instance.listenerRegistry = logger.get();
    instance.authenticator = authenticator.get();
    instance.accessLogApi = validationApi.get();
    instance.historyRepository = credentialRepository.get();
    instance.connectivity = accountChecker.get();
  }
}
