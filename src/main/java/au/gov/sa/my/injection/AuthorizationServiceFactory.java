package au.gov.sa.my.injection;

import c.a.b_2;
import c.a.d_2;
import net.openid.appauth.h_2;

/**
 * Each b() call asks the module again, so this factory keeps no instance.
 */
public final class AuthorizationServiceFactory implements b_2<h_2> {
  private final AuthorizationModule module;

  public AuthorizationServiceFactory(AuthorizationModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public h_2 b() {
    return provideAuthorizationService();
  }

  /**
   * The message passed with the result says this provider may not yield null.
   */
  public h_2 provideAuthorizationService() {
    return d_2.a(
        module.provideAuthorizationService(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static b_2<h_2> create(AuthorizationModule module) {
    return new AuthorizationServiceFactory(module);
  }
}
