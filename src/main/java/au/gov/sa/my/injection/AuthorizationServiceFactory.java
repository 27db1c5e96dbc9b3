/*
 * Exposes the AuthorizationService from an AuthorizationModule as a Dagger Factory. It holds the
 * module itself, not a Provider, because provideAuthorizationService is called on a module
 * instance.
 */
package au.gov.sa.my.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import net.openid.appauth.AuthorizationService;

/**
 * Each get() call asks the module again, so this factory keeps no instance.
 */
public final class AuthorizationServiceFactory implements Factory<AuthorizationService> {
  private final AuthorizationModule module;

  public AuthorizationServiceFactory(AuthorizationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public AuthorizationService get() {
    return provideAuthorizationService();
  }

  public AuthorizationService provideAuthorizationService() {
    // Whatever the module returns is checked for null and otherwise passed straight through to the
    // caller.
    return Preconditions.checkNotNull(
        module.provideAuthorizationService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AuthorizationService> create(AuthorizationModule module) {
    return new AuthorizationServiceFactory(module);
  }
}
