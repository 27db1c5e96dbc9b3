package au.gov.sa.my.ui.activities;

/**
 * Fills only tracker, listenerRegistry and authenticator, the three fields BaseDigitalPassActivity
 * declares.
 */
public final class BaseDigitalPassActivityMembersInjector
    implements c.a_2<BaseDigitalPassActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  public BaseDigitalPassActivityMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    // These asserts check only when assertions are enabled. Otherwise a null provider is stored
    // and throws a NullPointerException in a().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
  }

  public static c.a_2<BaseDigitalPassActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider) {
    return new BaseDigitalPassActivityMembersInjector(
        trackerProvider, listenerProvider, authenticatorProvider);
  }

  @Override
  public void a(BaseDigitalPassActivity instance) {
    // A null activity is refused before any provider is asked for a value.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
  }
}
