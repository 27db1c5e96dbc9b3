/*
 * Fills the three fields that BaseDigitalPassActivity reads in onStart, onStop and onForceUpdate.
 * tracker gets the PinManager, listenerRegistry the ForceUpdateManager and authenticator the
 * AccountSession. The providers are stored once at construction and queried afresh on every
 * injectMembers() call, so each activity gets what they return at that moment.
 */
package au.gov.sa.my.ui.activities;

public final class BaseDigitalPassActivityMembersInjector
    implements dagger.MembersInjector<BaseDigitalPassActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  public BaseDigitalPassActivityMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null provider is stored
    // and throws a NullPointerException in injectMembers().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
  }

  /**
   * Factory with the constructor's argument order, returned as a plain MembersInjector.
   */
  public static dagger.MembersInjector<BaseDigitalPassActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    return new BaseDigitalPassActivityMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider);
  }

  @Override
  public void injectMembers(BaseDigitalPassActivity instance) {
    // Null is rejected before any provider is touched.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // A throwing get() leaves the fields above it assigned and the rest unchanged.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
  }
}
