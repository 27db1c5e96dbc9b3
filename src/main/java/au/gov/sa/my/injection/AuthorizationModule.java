package au.gov.sa.my.injection;

import android.app.Activity;

public class AuthorizationModule
{
  /**
   * Held for the module's lifetime and passed to every service built here.
   */
  private Activity activity;

  public AuthorizationModule(Activity activity) {
    this.activity = activity;
  }

  /**
   * Builds a new config and service on each call; nothing is cached.
   */
  public net.openid.appauth.h_2 provideAuthorizationService() {
    net.openid.appauth.b_2 config = new net.openid.appauth.b_2.a_2()
      .a(new net.openid.appauth.a.e_2(net.openid.appauth.a.j.a, net.openid.appauth.a.j.b,
        net.openid.appauth.a.j.d, net.openid.appauth.a.a_2.a))
      .a(net.openid.appauth.b.b_2.a)
      .a();
    return new net.openid.appauth.h_2(activity, config);
  }
}
