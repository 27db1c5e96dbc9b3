/*
 * Fills a LoginActivity's dependencies from two inputs. An AuthorizationModule supplies the
 * AuthorizationService, and an AppComponent supplies the AccountSession and PreferenceStore. A
 * caller gets a builder from builder(), sets both inputs, then calls build(). build() checks the
 * inputs and runs initialize once, which joins the providers into one MembersInjector. Each later
 * inject call only hands the activity to that injector.
 */
package au.gov.sa.my.di2;

import static dagger.internal.Preconditions.checkNotNull;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.authentication.LoginActivity;
import au.gov.sa.my.authentication.LoginActivity_MembersInjector;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.injection.AuthorizationModule;
import au.gov.sa.my.injection.AuthorizationServiceFactory;
import au.gov.sa.my.repositories.PreferenceStore;
import dagger.MembersInjector;
import dagger.internal.Factory;
import javax.inject.Provider;
import net.openid.appauth.AuthorizationService;

public final class LoginComponent implements LoginActivityInjector {
  private Provider<AuthorizationService> authServiceProvider;

  private Provider<AccountSession> authManagerProvider;

  private Provider<PreferenceStore> userRepositoryProvider;

  private MembersInjector<LoginActivity> loginActivityInjector;

  private LoginComponent(LoginComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static LoginComponentBuilder builder() {
    return new LoginComponentBuilder();
  }

  private void initialize(final LoginComponentBuilder builder) {

    this.authServiceProvider =
        AuthorizationServiceFactory.create(builder.loginModule);

    // Each get() asks the parent component again through getTokenProvider and keeps nothing here.
    // A null answer throws a NullPointerException with the message below instead of reaching the
    // activity.
    this.authManagerProvider =
        new Factory<AccountSession>() {
          // Copied from the builder once, when initialize runs, so setting another AppComponent on
          // the same builder later leaves this component unchanged.
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public AccountSession get() {
            return checkNotNull(
                sessionComponent.getTokenProvider(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    this.userRepositoryProvider =
        new Factory<PreferenceStore>() {
          private final AppComponent sessionComponent = builder.sessionComponent;

          @Override
          public PreferenceStore get() {
            return checkNotNull(
                sessionComponent.getStorage(), "Cannot return null from a non-@Nullable component method");
          }
        };

    // Must stay last, because it reads the three provider fields above; moved earlier, it would
    // receive nulls.
    this.loginActivityInjector =
        LoginActivity_MembersInjector.create(
            authServiceProvider, authManagerProvider, userRepositoryProvider);
  }

  @Override
  public void inject(LoginActivity activity) {
    loginActivityInjector.injectMembers(activity);
  }

  public static final class LoginComponentBuilder {
    private AuthorizationModule loginModule;

    private AppComponent sessionComponent;

    private LoginComponentBuilder() {}

    /**
     * Both inputs are required, and a builder missing either one fails here with an
     * IllegalStateException naming the missing type.
     */
    public LoginActivityInjector build() {
      if (loginModule == null) {
        throw new IllegalStateException(
            AuthorizationModule.class.getCanonicalName() + " must be set");
      }
      if (sessionComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new LoginComponent(this);
    }

    /**
     * checkNotNull rejects null at once, so build() only ever meets an input that was never set,
     * never one set to null.
     */
    public LoginComponentBuilder setLoginModule(AuthorizationModule loginModule) {
      this.loginModule = checkNotNull(loginModule);
      return this;
    }

    public LoginComponentBuilder setSessionComponent(AppComponent sessionComponent) {
      this.sessionComponent = checkNotNull(sessionComponent);
      return this;
    }
  }
}
