package au.gov.sa.my.ui.activities;

/**
 * Fills eight fields of a ViewCredentialActivity. The provider names do not match the fields:
 * credentialProvider feeds largeBarcodePresenter, stateProvider feeds largePhotoPresenter and
 * dialogProvider feeds subtitleFormatter.
 */
public final class ViewCredentialMembersInjector implements c.a_2<ViewCredentialActivity> {
  private final javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.CredentialPresenter2> viewModelProvider;

  private final javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.BarcodePresenter> credentialProvider;

  private final javax.a.a_2<au.gov.sa.my.ui.presenters.CredentialLogoPresenter> stateProvider;

  private final javax.a.a_2<au.gov.sa.my.connectivity.CredentialStatusFormatter> dialogProvider;

  public ViewCredentialMembersInjector(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CredentialPresenter2> viewModelProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.BarcodePresenter> credentialProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CredentialLogoPresenter> stateProvider,
      javax.a.a_2<au.gov.sa.my.connectivity.CredentialStatusFormatter> dialogProvider) {
    // These null checks depend on assertions being enabled. Without them, a null provider shows up
    // only as a NullPointerException inside a().
    assert trackerProvider != null;
    this.trackerProvider = trackerProvider;
    assert listenerProvider != null;
    this.listenerProvider = listenerProvider;
    assert authenticatorProvider != null;
    this.authenticatorProvider = authenticatorProvider;
    assert viewModelProvider != null;
    this.viewModelProvider = viewModelProvider;
    assert repositoryProvider != null;
    this.repositoryProvider = repositoryProvider;
    assert credentialProvider != null;
    this.credentialProvider = credentialProvider;
    assert stateProvider != null;
    this.stateProvider = stateProvider;
    assert dialogProvider != null;
    this.dialogProvider = dialogProvider;
  }

  public static c.a_2<ViewCredentialActivity> create(
      javax.a.a_2<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.a.a_2<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.a.a_2<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CredentialPresenter2> viewModelProvider,
      javax.a.a_2<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.BarcodePresenter> credentialProvider,
      javax.a.a_2<au.gov.sa.my.ui.presenters.CredentialLogoPresenter> stateProvider,
      javax.a.a_2<au.gov.sa.my.connectivity.CredentialStatusFormatter> dialogProvider) {
    return new ViewCredentialMembersInjector(
        trackerProvider,
        listenerProvider,
        authenticatorProvider,
        viewModelProvider,
        repositoryProvider,
        credentialProvider,
        stateProvider,
        dialogProvider);
  }

  @Override
  public void a(ViewCredentialActivity instance) {
    // A null activity is rejected before any provider is queried, so b() never runs for it.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    instance.tracker = trackerProvider.b();
    instance.listenerRegistry = listenerProvider.b();
    instance.authenticator = authenticatorProvider.b();
    // presenter gets the CredentialPresenter2 from viewModelProvider. Every field type here is
    // distinct, so a crossed assignment would not compile.
    instance.presenter = viewModelProvider.b();
    instance.preferences = repositoryProvider.b();
    instance.largeBarcodePresenter = credentialProvider.b();
    instance.largePhotoPresenter = stateProvider.b();
    instance.subtitleFormatter = dialogProvider.b();
  }
}
