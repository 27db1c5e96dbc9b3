/*
 * Builds the application-level object graph from module objects and serves it through the
 * AppComponent getters and inject methods. The Builder requires a NetworkModule as the app module
 * and creates defaults for the other modules. initialize then wires providers in dependency order,
 * starting from one cached Context, from which the SharedPreferences, PreferenceStore,
 * AccountSession, HTTP clients and check-in objects are built. Providers wrapped in DoubleCheck
 * hand out one instance per component, so every getter caller and every injected object shares it.
 * The unwrapped providers go through their factories on each request.
 */
package au.gov.sa.my.di;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Provider;

import au.gov.sa.my.ApplicationMembersInjector;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.KeycloakAuthenticationService;
import au.gov.sa.my.authentication.KeycloakAuthenticationService_MembersInjector;
import au.gov.sa.my.injection.ApiServiceFactory;
import au.gov.sa.my.injection.AppPreferencesFactory;
import au.gov.sa.my.injection.AlarmManagerFactory;
import au.gov.sa.my.injection.AuthClientFactory;
import au.gov.sa.my.injection.AuthManagerFactory;
import au.gov.sa.my.injection.AuthModule;
import au.gov.sa.my.injection.AuthServiceFactory;
import au.gov.sa.my.injection.CheckInRepositoryFactory;
import au.gov.sa.my.injection.ClockFactory;
import au.gov.sa.my.injection.ContextFactory;
import au.gov.sa.my.injection.ContextHelperFactory;
import au.gov.sa.my.injection.CoreModule;
import au.gov.sa.my.injection.LocationRepositoryFactory;
import au.gov.sa.my.injection.LocationServiceFactory;
import au.gov.sa.my.injection.NetworkModule;
import au.gov.sa.my.injection.CheckinModule;
import au.gov.sa.my.injection.NotificationManagerFactory;
import au.gov.sa.my.injection.PreferencesModule;
import au.gov.sa.my.injection.SecureServiceFactory;
import au.gov.sa.my.injection.SessionStoreFactory;
import au.gov.sa.my.injection.SettingsRepositoryFactory;
import au.gov.sa.my.injection.SharedPreferencesFactory;
import au.gov.sa.my.injection.SystemServicesModule;
import au.gov.sa.my.injection.UserPreferencesFactory;
import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.network.api.CheckinApi;
import au.gov.sa.my.network.api.MobileVerificationApi;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.BaseDigitalPassActivity;
import au.gov.sa.my.ui.activities.BaseDigitalPassActivityMembersInjector;
import au.gov.sa.my.ui.activities.SplashActivity;
import au.gov.sa.my.ui.activities.SplashActivity_MembersInjector;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  /**
   * UserPreferencesFactory opens these preferences from the Context. This is one of the two
   * preference sources that storageProvider combines.
   */
  private Provider<SharedPreferences> preferencesProvider;

  private Provider<Context> contextProvider;

  /**
   * AppPreferencesFactory opens these from the Context. This is the second preference source that
   * storageProvider takes.
   */
  private Provider<SharedPreferences> securePreferencesProvider;

  private Provider<PreferenceStore> storageProvider;

  /**
   * Cached AccountSession built from repositoryModule, the Context and the PreferenceStore. The
   * authenticated client, the ApiClient, the check-in repository and three injectors all take it.
   */
  private Provider<AccountSession> tokenProvider;

  private Provider<EncryptionManager> repositoryProvider;

  /**
   * PinManager built from the PreferenceStore and the cached EncryptionManager. This provider
   * serves getCacheManager and base-activity injection.
   */
  private Provider<PinManager> settingsProvider;

  private Provider<SafetyNetAttestation> cacheProvider;

  private Provider<ForceUpdateManager> clockProvider;

  private Provider<AuthenticatedApiClient> httpClientProvider;

  private Provider<ApiClient> retrofitProvider;

  private Provider<PublicApiClient> apiServiceProvider;

  /**
   * CheckinApi built by the check-in module on the cached ApiClient.
   */
  private Provider<CheckinApi> okHttpClientProvider;

  /**
   * MobileVerificationApi built by the check-in module on the cached PublicApiClient.
   */
  private Provider<MobileVerificationApi> interceptorProvider;

  /**
   * SharedPreferences for check-ins, opened from the Context by the check-in module.
   */
  private Provider<SharedPreferences> cachePreferencesProvider;

  private Provider<CheckinManager> userRepositoryProvider;

  private Provider<AlarmManager> alarmManagerProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private MembersInjector<DigitalPassApplication> applicationMembersInjector;

  private MembersInjector<BaseDigitalPassActivity> activityMembersInjector;

  private MembersInjector<SplashActivity> splashMembersInjector;

  private MembersInjector<KeycloakAuthenticationService> keycloakMembersInjector;

  /**
   * The assert runs only with assertions enabled. build() is the only caller and passes itself.
   */
  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor. Every create call captures provider fields that are already
   * assigned, so each line must stay below all the providers it passes.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // The Context is cached first, so every object built from it in this component receives the
    // same Context.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.preferencesProvider = UserPreferencesFactory.create(contextProvider);
    this.securePreferencesProvider = AppPreferencesFactory.create(contextProvider);
    // This provider is not cached: each get goes through SettingsRepositoryFactory again with both
    // preference providers.
    this.storageProvider =
        SettingsRepositoryFactory.create(
            builder.androidModule, preferencesProvider, securePreferencesProvider);
    // This is wrapped in DoubleCheck.provider, as are contextProvider, repositoryProvider, cacheProvider,
    // clockProvider, the client providers and userRepositoryProvider. The SharedPreferences
    // providers, storageProvider, settingsProvider and the API providers are used unwrapped.
    this.tokenProvider =
        DoubleCheck.provider(
            AuthManagerFactory.create(
                builder.repositoryModule, contextProvider, storageProvider));
    this.repositoryProvider =
        DoubleCheck.provider(LocationRepositoryFactory.create(contextProvider, storageProvider));
    this.settingsProvider =
        SessionStoreFactory.create(builder.repositoryModule, storageProvider, repositoryProvider);
    this.cacheProvider =
        DoubleCheck.provider(ContextHelperFactory.create(builder.networkModule, contextProvider));
    // ClockFactory takes no inputs from the graph. DoubleCheck makes the one ForceUpdateManager it
    // builds shared by the client, the injectors and getClockSource.
    this.clockProvider = DoubleCheck.provider(ClockFactory.create());
    // The authenticated client combines the cached AccountSession and ForceUpdateManager.
    // retrofitProvider uses only the AccountSession, and the public client takes nothing from the
    // graph.
    this.httpClientProvider = DoubleCheck.provider(ApiServiceFactory.create(tokenProvider, clockProvider));
    this.retrofitProvider = DoubleCheck.provider(AuthClientFactory.create(tokenProvider));
    this.apiServiceProvider = DoubleCheck.provider(LocationServiceFactory.create());
    // The check-in APIs take the client providers above, so they must follow them.
    this.okHttpClientProvider = AuthServiceFactory.create(builder.checkinModule, retrofitProvider);
    this.interceptorProvider =
        SecureServiceFactory.create(builder.checkinModule, apiServiceProvider);
    this.cachePreferencesProvider =
        SharedPreferencesFactory.create(builder.checkinModule, contextProvider);
    // Cached CheckinManager built from both check-in APIs, the AccountSession, the PreferenceStore
    // and the check-in SharedPreferences. Everything it takes is assigned above.
    this.userRepositoryProvider =
        DoubleCheck.provider(
            CheckInRepositoryFactory.create(
                okHttpClientProvider,
                interceptorProvider,
                tokenProvider,
                storageProvider,
                cachePreferencesProvider));
    this.alarmManagerProvider = AlarmManagerFactory.create(contextProvider);
    this.notificationManagerProvider = NotificationManagerFactory.create(contextProvider);
    this.applicationMembersInjector =
        ApplicationMembersInjector.create(
            tokenProvider,
            storageProvider,
            cacheProvider,
            repositoryProvider,
            httpClientProvider);
    // Base activities get their PinManager from settingsProvider, which is not cached here, so
    // each injection goes through SessionStoreFactory.
    this.activityMembersInjector =
        BaseDigitalPassActivityMembersInjector.create(
            settingsProvider, clockProvider, tokenProvider);
    this.splashMembersInjector = SplashActivity_MembersInjector.create(userRepositoryProvider);
    this.keycloakMembersInjector =
        KeycloakAuthenticationService_MembersInjector.create(clockProvider, storageProvider);
  }

  /**
   * Getters return whatever their provider gives. For cached providers such as contextProvider,
   * that is the same object on every call; for the others, it is a fresh factory call.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public AccountSession getTokenProvider() {
    return tokenProvider.get();
  }

  @Override
  public PinManager getCacheManager() {
    // The PinManager comes from settingsProvider, which is not cached, so repeated calls go
    // through SessionStoreFactory each time.
    return settingsProvider.get();
  }

  @Override
  public PreferenceStore getStorage() {
    return storageProvider.get();
  }

  @Override
  public SafetyNetAttestation getSettings() {
    return cacheProvider.get();
  }

  @Override
  public AuthenticatedApiClient getHttpClient() {
    return httpClientProvider.get();
  }

  @Override
  public ApiClient getApiClient() {
    return retrofitProvider.get();
  }

  @Override
  public PublicApiClient getPublicApiClient() {
    return apiServiceProvider.get();
  }

  @Override
  public CheckinManager getCheckinManager() {
    return userRepositoryProvider.get();
  }

  @Override
  public EncryptionManager getEncryptionManager() {
    return repositoryProvider.get();
  }

  @Override
  public ForceUpdateManager getClockSource() {
    return clockProvider.get();
  }

  /**
   * Calls SystemServicesModule directly with the cached Context on each call, rather than going
   * through alarmManagerProvider.
   */
  @Override
  public AlarmManager getAlarmManager() {
    return SystemServicesModule.provideAlarmManager(contextProvider.get());
  }

  @Override
  public NotificationManager getNotificationManager() {
    // Like getAlarmManager, this calls SystemServicesModule directly with the cached Context, not
    // notificationManagerProvider.
    return SystemServicesModule.provideNotificationManager(contextProvider.get());
  }

  @Override
  public void injectApplication(DigitalPassApplication digitalPassApplication) {
    // Injection pulls from the providers at call time. Cached ones give every injected object the
    // same AccountSession, EncryptionManager and clients.
    applicationMembersInjector.injectMembers(digitalPassApplication);
  }

  @Override
  public void injectActivity(BaseDigitalPassActivity digitalPassActivity) {
    activityMembersInjector.injectMembers(digitalPassActivity);
  }

  @Override
  public void injectSplashActivity(SplashActivity splashActivity) {
    splashMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void injectKeycloakService(KeycloakAuthenticationService keycloakService) {
    keycloakMembersInjector.injectMembers(keycloakService);
  }

  /**
   * Only appModule and repositoryModule can be set from outside. checkinModule, androidModule and
   * networkModule always get the default instances created in build().
   */
  public static final class Builder {
    private NetworkModule appModule;

    private AuthModule repositoryModule;

    private CheckinModule checkinModule;

    private PreferencesModule androidModule;

    private CoreModule networkModule;

    private Builder() {}

    /**
     * The app module is checked first, so a missing one throws before any default module is
     * created. For example, builder().build() alone throws an IllegalStateException naming
     * NetworkModule.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      if (androidModule == null) {
        this.androidModule = new PreferencesModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new AuthModule();
      }
      if (networkModule == null) {
        this.networkModule = new CoreModule();
      }
      if (checkinModule == null) {
        this.checkinModule = new CheckinModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder setAppModule(NetworkModule appModule) {
      // Null is rejected immediately with a NullPointerException, so build() only has to handle
      // the never-set case.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder setRepositoryModule(AuthModule repositoryModule) {
      // A supplied AuthModule takes the place of the default that build() would otherwise create.
      // It then feeds the AccountSession and PinManager factories.
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

  }
}
