/*
 * Provides the check-in dependencies: the mobile verification API from the public client, the
 * check-in API from ApiClient, an encrypted SharedPreferences store, and a CheckinManager built
 * from these together with the session and the preference store.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.network.ApiClient;
import au.gov.sa.my.network.PublicApiClient;
import au.gov.sa.my.network.api.CheckinApi;
import au.gov.sa.my.network.api.MobileVerificationApi;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.PreferenceStore;

public class CheckinModule
{
  /**
   * Built from PublicApiClient rather than ApiClient, so these calls do not go through the client
   * that adds the check-in bearer token.
   */
  public MobileVerificationApi provideSecureService(PublicApiClient publicApiClient) { return publicApiClient.create(MobileVerificationApi.class); }

  /**
   * Calls on this service go through ApiClient's interceptors, so each request carries the
   * check-in token held by the AccountSession.
   */
  public CheckinApi provideAuthService(ApiClient apiClient) { return apiClient.create(CheckinApi.class); }

  /**
   * If the encrypted store cannot be built, this falls back to plain private preferences under the
   * same file name.
   */
  public SharedPreferences provideSharedPreferences(Context context) {
    // The encrypted store and the fallback use this one name, so whichever of them is built reads
    // and writes the same preferences file.
    String prefsName = "check_in_details";
    // Building the MasterKey creates the key in the Android Keystore, or loads it if it already
    // exists; a failure there throws inside this try.
    try {
      // SIV for keys makes the same name always encrypt to the same string, so lookups work;
      // values use GCM.
      return EncryptedSharedPreferences.create(context,
        prefsName,
        new MasterKey.Builder(context)
          .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
          .build(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
      );
    } catch (Exception e) {
      // Any exception lands here, including key store failures. Values written through the
      // fallback are not encrypted.
      timber.log.Timber.w(e, "Failed to create secure shared preferences; check-in token is persisted in shared preferences");
      // The caller receives a SharedPreferences either way and cannot tell which kind it got.
      return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
  }

  /**
   * This is static, so its factory can call it without a module instance.
   */
  public static CheckinManager provideCheckInRepository(CheckinApi authService,
                                                        MobileVerificationApi secureService,
                                                        AccountSession authManager,
                                                        PreferenceStore accountStore,
                                                        SharedPreferences sharedPreferences)
  {
    return new CheckinManager(authService, secureService, authManager, accountStore, sharedPreferences);
  }
}
