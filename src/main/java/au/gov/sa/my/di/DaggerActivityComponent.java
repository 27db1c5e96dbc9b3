/*
 * Builds the activity-level object graph on top of a parent AppComponent. The Builder requires the
 * parent and fills in default credential, service and vehicle-nickname modules. The constructor
 * then runs initialize once, which wraps each parent getter in a Factory and wires module
 * factories for credential, validation, vehicle and user objects on the parent's authenticated
 * HTTP client. After that, getters and inject methods only read the providers fixed during
 * initialize. Parent-backed objects are fetched from the parent on every call, so any caching is
 * the parent's.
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
import au.gov.sa.my.injection.ApiModule;
import au.gov.sa.my.injection.ApiRepositoryFactory;
import au.gov.sa.my.injection.AuthApiFactory;
import au.gov.sa.my.injection.ConfigRepositoryFactory;
import au.gov.sa.my.injection.ConfigServiceFactory;
import au.gov.sa.my.injection.NicknamePreferencesFactory;
import au.gov.sa.my.injection.ProfileRepositoryFactory;
import au.gov.sa.my.injection.ProfileServiceFactory;
import au.gov.sa.my.injection.CredentialModule;
import au.gov.sa.my.injection.ServiceFactory;
import au.gov.sa.my.injection.ServiceModule;
import au.gov.sa.my.injection.VehicleApiFactory;
import au.gov.sa.my.injection.VehicleNicknamesModule;
import au.gov.sa.my.injection.VehicleNicknamesRepositoryFactory;
import au.gov.sa.my.injection.VehicleRepositoryFactory;
import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.network.api.UserApi;
import au.gov.sa.my.network.api.CredentialApi;
import au.gov.sa.my.network.api.CredentialTypeApi;
import au.gov.sa.my.network.api.ValidationApi;
import au.gov.sa.my.network.api.VehicleApi;
import au.gov.sa.my.play.ForceUpdateManager;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.CredentialRepository;
import au.gov.sa.my.repositories.ValidationRepository;
import au.gov.sa.my.repositories.CredentialTypeRepository;
import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.UserRepository;
import au.gov.sa.my.repositories.VehicleRepository;
import au.gov.sa.my.ui.activities.BaseDigitalPassActivity;
import au.gov.sa.my.ui.activities.BaseDigitalPassActivityMembersInjector;
import au.gov.sa.my.ui.activities.SplashActivity;
import au.gov.sa.my.ui.activities.SplashActivity_MembersInjector;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Supplies VehicleRepository objects built from the vehicle API, the parent's AccountSession and
   * the nickname SharedPreferences. getVehicleRepository reads it.
   */
  private Provider<VehicleRepository> sessionManagerProvider;

  /**
   * UserApi built on the parent's authenticated client. It feeds localDataSourceProvider.
   */
  private Provider<UserApi> interceptorProvider;

  private Provider<UserRepository> localDataSourceProvider;

  /**
   * This field and the twelve after it, through httpClientProvider, forward to the parent
   * AppComponent and hold no instance of their own.
   */
  private Provider<Context> contextProvider;

  private Provider<AccountSession> authServiceProvider;

  private Provider<PinManager> cacheManagerProvider;

  private Provider<PreferenceStore> storageProvider;

  private Provider<SafetyNetAttestation> settingsProvider;

  private Provider<ApiClient> retrofitProvider;

  private Provider<PublicApiClient> apiServiceProvider;

  private Provider<CheckinManager> userRepositoryProvider;

  private Provider<EncryptionManager> preferencesRepositoryProvider;

  private Provider<ForceUpdateManager> clockProvider;

  private Provider<AlarmManager> alarmManagerProvider;

  private Provider<NotificationManager> notificationManagerProvider;

  private Provider<AuthenticatedApiClient> httpClientProvider;

  /**
   * The four injectors are built once in initialize from the providers above. They call those
   * providers when injectMembers runs, not when the component is built.
   */
  private MembersInjector<DigitalPassApplication> applicationMembersInjector;

  private MembersInjector<BaseDigitalPassActivity> activityMembersInjector;

  private MembersInjector<SplashActivity> splashMembersInjector;

  private MembersInjector<KeycloakAuthenticationService> keycloakMembersInjector;

  private Provider<CredentialApi> accountDataSourceProvider;

  private Provider<CredentialRepository> accountRepositoryProvider;

  private Provider<CredentialTypeApi> profileDataSourceProvider;

  private Provider<CredentialTypeRepository> profileRepositoryProvider;

  private Provider<ValidationApi> sessionServiceProvider;

  /**
   * Because DoubleCheck wraps this provider, it yields one ValidationRepository per component
   * instance, built on first use.
   */
  private Provider<ValidationRepository> validationRepositoryProvider;

  private Provider<VehicleApi> tokenStoreProvider;

  /**
   * Nickname SharedPreferences opened with the parent's Context. Only sessionManagerProvider takes
   * it.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * The assert runs only when assertions are enabled. build() is the only caller and always passes
   * its own builder.
   */
  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * The caller must set the parent with setAppComponent before build(), or build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Runs once from the constructor. Each create call receives provider fields by value, so a field
   * passed before it is assigned would be captured as null. That is why each assignment sits below
   * every provider it takes.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Each anonymous Factory copies builder.appComponent into its own final field. It therefore
    // keeps working after the builder is gone, and it asks the parent again on every get().
    this.contextProvider =
        new Factory<Context>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public Context get() {
            // A null from the parent becomes a NullPointerException carrying this message, instead
            // of flowing on into dependent objects.
            return Preconditions.checkNotNull(
                appComponent.getContext(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.authServiceProvider =
        new Factory<AccountSession>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AccountSession get() {
            return Preconditions.checkNotNull(
                appComponent.getTokenProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.cacheManagerProvider =
        new Factory<PinManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public PinManager get() {
            return Preconditions.checkNotNull(
                appComponent.getCacheManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.storageProvider =
        new Factory<PreferenceStore>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public PreferenceStore get() {
            return Preconditions.checkNotNull(
                appComponent.getStorage(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.settingsProvider =
        new Factory<SafetyNetAttestation>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public SafetyNetAttestation get() {
            return Preconditions.checkNotNull(
                appComponent.getSettings(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.retrofitProvider =
        new Factory<ApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getApiClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.apiServiceProvider =
        new Factory<PublicApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public PublicApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getPublicApiClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.userRepositoryProvider =
        new Factory<CheckinManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public CheckinManager get() {
            return Preconditions.checkNotNull(
                appComponent.getCheckinManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.preferencesRepositoryProvider =
        new Factory<EncryptionManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public EncryptionManager get() {
            return Preconditions.checkNotNull(
                appComponent.getEncryptionManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.clockProvider =
        new Factory<ForceUpdateManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public ForceUpdateManager get() {
            return Preconditions.checkNotNull(
                appComponent.getClockSource(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.alarmManagerProvider =
        new Factory<AlarmManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AlarmManager get() {
            return Preconditions.checkNotNull(
                appComponent.getAlarmManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    this.notificationManagerProvider =
        new Factory<NotificationManager>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public NotificationManager get() {
            return Preconditions.checkNotNull(
                appComponent.getNotificationManager(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // The credential, validation, vehicle and user factories below all take this authenticated
    // client, so it must be assigned ahead of them.
    this.httpClientProvider =
        new Factory<AuthenticatedApiClient>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public AuthenticatedApiClient get() {
            return Preconditions.checkNotNull(
                appComponent.getHttpClient(),
                "Cannot return null from a non-@Nullable component method");
          }
        };
    // The application injector receives the parent's AccountSession, PreferenceStore,
    // SafetyNetAttestation, EncryptionManager and authenticated client. These are the same five
    // types the parent's own application injector takes.
    this.applicationMembersInjector =
        ApplicationMembersInjector.create(
            authServiceProvider,
            storageProvider,
            settingsProvider,
            preferencesRepositoryProvider,
            httpClientProvider);
    // Base activities get a PinManager, a ForceUpdateManager and an AccountSession, each fetched
    // from the parent at injection time.
    this.activityMembersInjector =
        BaseDigitalPassActivityMembersInjector.create(
            cacheManagerProvider, clockProvider, authServiceProvider);
    // Splash injection needs only the parent's CheckinManager.
    this.splashMembersInjector = SplashActivity_MembersInjector.create(userRepositoryProvider);
    this.keycloakMembersInjector =
        KeycloakAuthenticationService_MembersInjector.create(clockProvider, storageProvider);
    // credentialModule backs both the CredentialApi and the CredentialTypeApi providers, and both are
    // built on the parent's authenticated client.
    this.accountDataSourceProvider =
        ProfileServiceFactory.create(builder.credentialModule, httpClientProvider);
    this.accountRepositoryProvider =
        ProfileRepositoryFactory.create(accountDataSourceProvider);
    this.profileDataSourceProvider =
        ConfigServiceFactory.create(builder.credentialModule, httpClientProvider);
    this.profileRepositoryProvider =
        ConfigRepositoryFactory.create(profileDataSourceProvider);
    // This ValidationApi is built by the service module over the authenticated client. The cached
    // repository below takes it, and getValidationApi also returns it.
    this.sessionServiceProvider =
        ServiceFactory.create(builder.serviceModule, httpClientProvider);
    // Only the ValidationRepository provider is wrapped in DoubleCheck.provider. The other repositories in
    // this component are used unwrapped.
    this.validationRepositoryProvider =
        DoubleCheck.provider(ApiRepositoryFactory.create(sessionServiceProvider));
    // vehicleNicknamesModule backs the vehicle API, its SharedPreferences and sessionManagerProvider.
    // The first two must be assigned before the third, which takes them.
    this.tokenStoreProvider = VehicleApiFactory.create(builder.vehicleNicknamesModule, httpClientProvider);
    this.sharedPreferencesProvider =
        NicknamePreferencesFactory.create(builder.vehicleNicknamesModule, contextProvider);
    // The vehicle repository combines three inputs: the vehicle API, the parent's AccountSession
    // and the nickname preferences.
    this.sessionManagerProvider =
        VehicleNicknamesRepositoryFactory.create(
            builder.vehicleNicknamesModule,
            tokenStoreProvider,
            authServiceProvider,
            sharedPreferencesProvider);
    // The UserApi and the repository built on it depend only on the authenticated client. Their
    // position after the vehicle wiring does not matter, as long as httpClientProvider comes
    // first.
    this.interceptorProvider = AuthApiFactory.create(httpClientProvider);
    this.localDataSourceProvider =
        VehicleRepositoryFactory.create(interceptorProvider);
  }

  /**
   * Each parent-backed getter runs its Factory, which calls the parent getter again. The object
   * returned is whatever the parent hands out at that moment, so it is the same object on every
   * call only if the parent caches it.
   */
  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public AccountSession getTokenProvider() {
    return authServiceProvider.get();
  }

  @Override
  public PinManager getCacheManager() {
    return cacheManagerProvider.get();
  }

  @Override
  public PreferenceStore getStorage() {
    return storageProvider.get();
  }

  @Override
  public SafetyNetAttestation getSettings() {
    return settingsProvider.get();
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
    return preferencesRepositoryProvider.get();
  }

  @Override
  public ForceUpdateManager getClockSource() {
    return clockProvider.get();
  }

  @Override
  public AlarmManager getAlarmManager() {
    return alarmManagerProvider.get();
  }

  @Override
  public NotificationManager getNotificationManager() {
    return notificationManagerProvider.get();
  }

  /**
   * This one method satisfies both ActivityComponent's and AppComponent's declaration of
   * getHttpClient.
   */
  @Override
  public AuthenticatedApiClient getHttpClient() {
    return httpClientProvider.get();
  }

  /**
   * Inject methods delegate to the injectors fixed in initialize. Values are pulled from the
   * providers on each call, so injecting twice can set different instances wherever the parent
   * does not cache.
   */
  @Override
  public void injectApplication(DigitalPassApplication digitalPassApplication) {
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
   * Goes through CredentialModule directly on each call, using a CredentialApi from
   * accountDataSourceProvider, rather than reading accountRepositoryProvider.
   */
  @Override
  public CredentialRepository getCredentialRepository() {
    // Nothing in this component caches the result, so each call invokes provideProfileRepository
    // again on a CredentialApi freshly requested from the provider.
    return CredentialModule.provideProfileRepository(accountDataSourceProvider.get());
  }

  /**
   * Follows the same pattern as getCredentialRepository, using profileDataSourceProvider.
   */
  @Override
  public CredentialTypeRepository getCredentialTypeRepository() {
    // As with credentials, each call goes through provideConfigRepository again with no caching in
    // this component.
    return CredentialModule.provideConfigRepository(profileDataSourceProvider.get());
  }

  @Override
  public ValidationRepository getValidationRepository() {
    // Returns the same ValidationRepository on every call within this component. It is built from
    // the ValidationApi that ServiceFactory supplied on first use.
    return validationRepositoryProvider.get();
  }

  @Override
  public ValidationApi getValidationApi() {
    // This provider is not wrapped in DoubleCheck, so each call goes through ServiceFactory again
    // rather than returning the instance held inside the cached repository.
    return sessionServiceProvider.get();
  }

  @Override
  public VehicleRepository getVehicleRepository() {
    // Each call goes through VehicleNicknamesRepositoryFactory, which in turn asks the vehicle
    // API, AccountSession and preferences providers.
    return sessionManagerProvider.get();
  }

  @Override
  public VehicleApi getVehicleApi() {
    return tokenStoreProvider.get();
  }

  @Override
  public UserRepository getUserRepository() {
    // This builds a UserApi from the current authenticated client with ApiModule.provideAuthApi,
    // then wraps it with provideVehicleRepository. It does this on every call, without going
    // through interceptorProvider or localDataSourceProvider.
    return ApiModule.provideVehicleRepository(ApiModule.provideAuthApi(httpClientProvider.get()));
  }

  /**
   * Only appComponent can be set from outside. credentialModule, serviceModule and vehicleNicknamesModule
   * always get default instances.
   */
  public static final class Builder {
    private CredentialModule credentialModule;

    private ServiceModule serviceModule;

    private VehicleNicknamesModule vehicleNicknamesModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Defaults are filled in before the parent check, so a failed build still leaves the builder's
     * modules set. A later build() after setAppComponent reuses those same module objects.
     */
    public ActivityComponent build() {
      if (credentialModule == null) {
        this.credentialModule = new CredentialModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (vehicleNicknamesModule == null) {
        this.vehicleNicknamesModule = new VehicleNicknamesModule();
      }
      if (appComponent == null) {
        // For example, builder().build() with no parent set throws an IllegalStateException whose
        // message names au.gov.sa.my.di.AppComponent.
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      // Each build() makes a new component. Two builds from one builder share module objects and
      // the parent, but not providers or the cached ValidationRepository.
      return new DaggerActivityComponent(this);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // Null is rejected here with a NullPointerException, so build() only has to handle the
      // never-set case.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
