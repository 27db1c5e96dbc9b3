/*
 * Injects a ViewCredentialActivity from eight providers, one per field. Besides the PinManager,
 * ForceUpdateManager and AccountSession, they supply a ViewCredentialPresenter, a PreferenceStore,
 * a BarcodePresenter, a CredentialLogoPresenter and a CredentialStatusFormatter. The providers are
 * stored once at construction. Every injectMembers() call asks each of them once, in field order,
 * so the activity holds what they return at that moment.
 */
package au.gov.sa.my.ui.activities;

public final class ViewCredentialMembersInjector implements dagger.MembersInjector<ViewCredentialActivity> {
  private final javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider;

  private final javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider;

  private final javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider;

  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.ViewCredentialPresenter> viewModelProvider;

  private final javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider;

  /**
   * Supplies the BarcodePresenter stored in largeBarcodePresenter.
   */
  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.BarcodePresenter> credentialProvider;

  /**
   * Supplies the CredentialLogoPresenter stored in largePhotoPresenter.
   */
  private final javax.inject.Provider<au.gov.sa.my.ui.presenters.CredentialLogoPresenter> stateProvider;

  /**
   * Supplies the CredentialStatusFormatter stored in subtitleFormatter.
   */
  private final javax.inject.Provider<au.gov.sa.my.connectivity.CredentialStatusFormatter> dialogProvider;

  public ViewCredentialMembersInjector(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.ViewCredentialPresenter> viewModelProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.BarcodePresenter> credentialProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.CredentialLogoPresenter> stateProvider,
      javax.inject.Provider<au.gov.sa.my.connectivity.CredentialStatusFormatter> dialogProvider) {
    // These null checks depend on assertions being enabled. Without them, a null provider shows up
    // only as a NullPointerException inside injectMembers().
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

  /**
   * The eight arguments follow the constructor's order. Each Provider has a different type
   * argument, so passing two of them swapped fails to compile.
   */
  public static dagger.MembersInjector<ViewCredentialActivity> create(
      javax.inject.Provider<au.gov.sa.my.play.PinManager> trackerProvider,
      javax.inject.Provider<au.gov.sa.my.play.ForceUpdateManager> listenerProvider,
      javax.inject.Provider<au.gov.sa.my.authentication.AccountSession> authenticatorProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.ViewCredentialPresenter> viewModelProvider,
      javax.inject.Provider<au.gov.sa.my.repositories.PreferenceStore> repositoryProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.BarcodePresenter> credentialProvider,
      javax.inject.Provider<au.gov.sa.my.ui.presenters.CredentialLogoPresenter> stateProvider,
      javax.inject.Provider<au.gov.sa.my.connectivity.CredentialStatusFormatter> dialogProvider) {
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
  public void injectMembers(ViewCredentialActivity instance) {
    // A null activity is rejected before any provider is queried, so get() never runs for it.
    if (instance == null) {
      throw new java.lang.NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are written top to bottom. A get() that throws leaves the fields above it assigned
    // and those below unchanged.
    instance.tracker = trackerProvider.get();
    instance.listenerRegistry = listenerProvider.get();
    instance.authenticator = authenticatorProvider.get();
    // presenter gets the ViewCredentialPresenter from viewModelProvider. Every field type here is
    // distinct, so a crossed assignment would not compile.
    instance.presenter = viewModelProvider.get();
    instance.preferences = repositoryProvider.get();
    instance.largeBarcodePresenter = credentialProvider.get();
    instance.largePhotoPresenter = stateProvider.get();
    // subtitleFormatter is set last and is skipped if any earlier get() throws.
    instance.subtitleFormatter = dialogProvider.get();
  }
}
