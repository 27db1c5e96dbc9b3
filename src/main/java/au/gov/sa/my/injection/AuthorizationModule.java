/*
 * Builds AppAuth AuthorizationService instances bound to the Activity given at construction. Each
 * is configured with a browser allow-list and the library's default HTTP connection builder.
 */
package au.gov.sa.my.injection;

import android.app.Activity;

public class AuthorizationModule
{
  private Activity activity;

  public AuthorizationModule(Activity activity) {
    this.activity = activity;
  }

  public net.openid.appauth.AuthorizationService provideAuthorizationService() {
    // The allow-list names Chrome custom tabs, Chrome and Firefox, then AnyBrowserMatcher, which
    // matches every browser. As a result, no installed browser is left out.
    net.openid.appauth.AppAuthConfiguration config = new net.openid.appauth.AppAuthConfiguration.Builder()
      .setBrowserMatcher(new net.openid.appauth.browser.BrowserAllowList(net.openid.appauth.browser.VersionedBrowserMatcher.CHROME_CUSTOM_TAB, net.openid.appauth.browser.VersionedBrowserMatcher.CHROME_BROWSER,
        net.openid.appauth.browser.VersionedBrowserMatcher.FIREFOX_BROWSER, net.openid.appauth.browser.AnyBrowserMatcher.INSTANCE))
      .setConnectionBuilder(net.openid.appauth.connectivity.DefaultConnectionBuilder.INSTANCE)
      .build();
    return new net.openid.appauth.AuthorizationService(activity, config);
  }
}
