/*
 * Supplies authentication objects: a new AccountSession on every call, and a PinManager that is
 * built on the first call and then reused by this module instance.
 */
package au.gov.sa.my.injection;

import android.content.Context;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.play.PinManager;

public class AuthModule
{
  private PinManager sessionStore = null;

  public AccountSession provideAuthManager(Context context, PreferenceStore accountStore) { return new AccountSession(context, accountStore); }

  public PinManager provideSessionStore(PreferenceStore accountStore, EncryptionManager tokenStore)
  {
    // After the first call, the stores passed in are ignored and the first PinManager is returned.
    if (this.sessionStore == null)
      this.sessionStore = new PinManager(accountStore, tokenStore);
    return this.sessionStore;
  }
}
