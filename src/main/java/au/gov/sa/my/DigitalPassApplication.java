/*
 * Application subclass that wires up dependency injection, logging, analytics, fonts and an
 * encrypted Realm database, and reacts to changes in the device's accounts. onCreate injects the
 * fields first, then initialises libraries, registers itself with AccountManager and opens the
 * database if an account exists. When an update includes the app's account type, setupRealm runs
 * again; when it does not, logoutCleanup cancels network calls, drops the user component, clears
 * preferences, the database key and the database file, and restarts at IntroActivity if the app is
 * in the foreground. appComponent lives for the whole process, while userComponent is rebuilt
 * after each logout.
 */
package au.gov.sa.my;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AppCompatDelegate;

import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.ActivityTracker;
import au.gov.sa.my.logging.FileLoggingTree;
import au.gov.sa.my.di.ActivityComponent;
import au.gov.sa.my.di.AppComponent;
import au.gov.sa.my.di.DaggerActivityComponent;
import au.gov.sa.my.di.DaggerAppComponent;
import au.gov.sa.my.injection.AuthModule;
import au.gov.sa.my.injection.NetworkModule;
import au.gov.sa.my.fingerprint.FingerprintAuthenticator;
import au.gov.sa.my.network.AuthenticatedApiClient;
import au.gov.sa.my.play.SafetyNetAttestation;
import au.gov.sa.my.repositories.EncryptionManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.activities.IntroActivity;

import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import io.github.inflationx.viewpump.ViewPump;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.realm.exceptions.RealmFileException;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class DigitalPassApplication extends Application implements OnAccountsUpdateListener {
	protected SafetyNetAttestation safetyNetAttestation;
	protected AccountSession authenticationManager;
	protected PreferenceStore preferenceStore;
	protected EncryptionManager encryptionKeyRepository;

	protected AuthenticatedApiClient networkClient;

	private AppComponent appComponent;
	private ActivityComponent userComponent;
	private RealmConfiguration realmConfiguration;
	/**
	 * Set by markAutoLogout and consumed only by a foreground logoutCleanup, which resets it and
	 * adds the show_auto_logout_message extra; a logout in the background leaves it set.
	 */
	private boolean autoLogoutPending = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// Must run first: authenticationManager and preferenceStore are used later in this method
		// and are null until injected.
		getAppComponent().injectApplication(this);

		// Analytics and the Timber trees are set up before the remaining steps, so warnings logged
		// later, such as those from setupRealm, reach them.
		initAnalytics();

		pl.tajchert.nammu.Nammu.init(this);
		Realm.init(this);

		FingerprintAuthenticator.initialize(this);
		ActivityTracker.track(this);

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

		// Configure the Calligraphy font library
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(
						new CalligraphyConfig.Builder()
								.setDefaultFontPath("fonts/Roboto-RobotoRegular.ttf")
								.setFontAttrId(R.attr.fontPath)
								.build()))
				.build());

		// A null handler delivers callbacks on the main thread, and updateImmediately false means
		// no callback arrives now, so the hasAccount check below handles the current state.
		AccountManager.get(this).addOnAccountsUpdatedListener(this, null, false);

		if (authenticationManager.hasAccount()) {
			setupRealm();
		}

		// Seeds warning times 0 and 7 whenever first load is not complete, so this block runs on
		// each launch until that flag is set.
		if (!preferenceStore.isFirstLoadComplete()) {
			preferenceStore.addExpiryWarningTime(0);
			preferenceStore.addExpiryWarningTime(7);
		}
	}

	@Override
	public void onTerminate() {
		AccountManager.get(this).removeOnAccountsUpdatedListener(this);

		ActivityTracker.untrack(this);

		super.onTerminate();
	}

	public void clearUserData() {
		preferenceStore.clear();

		timber.log.Timber.d("User data cleared.");
	}

	public void clearDatabaseKey() {
		try {
			// Failures are logged and swallowed so that logout cleanup goes on to delete the
			// database.
			encryptionKeyRepository.clear();
		} catch (Exception e) {
			timber.log.Timber.w(e, "Unable to clear database encryption key.");
		}
	}

	public boolean deleteRealmDatabase() {
		try {
			// Realm refuses to delete a file that still has open instances, so a non-zero count
			// returns false without touching the file.
			if (Realm.getGlobalInstanceCount(realmConfiguration) > 0) {
				timber.log.Timber.e("Unable to delete Realm database. Non-Zero ref count");
				return false;
			} else {
				Realm.deleteRealm(realmConfiguration);
				return true;
			}
		} catch (Exception e) {
			// Any exception falls through to deleting the file directly below.
			timber.log.Timber.w(e, "Attempting forceful delete of Realm database.");

		}

		// A missing file counts as deleted, and so does a database never set up (no configuration).
		if (realmConfiguration != null && new File(realmConfiguration.getPath()).exists()) {
			try {
				org.apache.commons.io.FileUtils.forceDelete(new File(realmConfiguration.getPath()));
			} catch (IOException e) {
				timber.log.Timber.i(e, "Unable to force delete Realm database.");

				return false;
			}
		}

		return true;
	}

	public AppComponent getAppComponent() {
		// Created lazily and kept for the lifetime of the application
		if (appComponent == null) {
			// The first caller is onCreate's injection step, so every later call reuses that
			// instance.
			appComponent = DaggerAppComponent.builder()
					.setAppModule(new NetworkModule(this))
					.setRepositoryModule(new AuthModule())
					.build();
		}

		return appComponent;
	}

	public ActivityComponent getUserComponent() {
		// Created lazily; cleared on logout so a new instance is built after the next login
		if (userComponent == null) {
			// Calls getAppComponent, so it also creates the app component if that does not exist
			// yet.
			userComponent = DaggerActivityComponent.builder()
					.setAppComponent(getAppComponent())
					.build();
		}

		return userComponent;
	}

	@Override
	public void onAccountsUpdated(Account[] accounts) {
		// Only the first account with the app's own type counts; accounts of any other type are
		// ignored.
		Account appAccount = findAppAccount(accounts);

		if (appAccount == null) {
			logoutCleanup();
		} else {
			// The account info result is not used here; setupRealm reuses the stored database
			// path, or makes a new one if none is stored.
			authenticationManager.getAccountInfo();
			setupRealm();
		}
	}

	public void markAutoLogout() {
		this.autoLogoutPending = true;
	}

	@Override
	protected void attachBaseContext(Context ctx) {
		super.attachBaseContext(ctx);
		androidx.multidex.MultiDex.install(this);
	}

	private void logoutCleanup() {
		timber.log.Timber.d("Cleaning up after user logout");

		// Cancels queued and running calls before user data is cleared, so requests still in
		// flight don't run against the cleared state.
		OkHttpClient httpClient = networkClient.getHttpClient();
		if (httpClient != null) {
			httpClient.dispatcher().cancelAll();
		}

		// With the field null, the next getUserComponent call builds a new component.
		userComponent = null;
		clearUserData();
		clearDatabaseKey();
		deleteRealmDatabase();

		// NEW_TASK is required to start an activity from the application context, and CLEAR_TASK
		// removes the existing back stack so the earlier screens can't be returned to.
		if (ActivityTracker.isInForeground(this)) {
			Intent intent = new Intent(this, IntroActivity.class);

			if (autoLogoutPending) {
				autoLogoutPending = false;

				intent.putExtra("show_auto_logout_message", true);
			}

			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	private void setupRealm() {
		String databaseFileName;

		// A random name of the form <uuid>.database is made only when no path is stored; saving it
		// back lets later setups, including the retry below, reopen the same file.
		if (preferenceStore.getDatabasePath() == null) {
			databaseFileName = UUID.randomUUID().toString() + ".database";
		} else {
			databaseFileName = preferenceStore.getDatabasePath();
		}

		preferenceStore.setDatabasePath(databaseFileName);

		RealmConfiguration.Builder configBuilder = new RealmConfiguration.Builder()
				.name(databaseFileName)
				.deleteRealmIfMigrationNeeded();

		// If the key can't be loaded, the configuration is built without an encryption key.
		try {
			configBuilder.encryptionKey(encryptionKeyRepository.loadDatabaseKey());
		} catch (Exception e) {
			timber.log.Timber.w(e, "Unable to create database key.");
		}

		realmConfiguration = configBuilder.build();

		// After this, Realm.getDefaultInstance anywhere in the app uses this file name and key.
		Realm.setDefaultConfiguration(realmConfiguration);

		try {
			// Opening and closing an instance checks that the file is usable. On
			// RealmFileException the file is deleted and, once it is gone, setup runs again with the
			// stored path.
			Realm.getDefaultInstance().close();
		} catch (RealmFileException e) {
			// Retries only after a successful delete; a failed delete returns with this
			// configuration still the default. The recursion repeats as long as opening keeps
			// failing and deleting keeps succeeding.
			if (deleteRealmDatabase()) {
				setupRealm();
			}
		}
	}

	private void initAnalytics() {
		AppCenter.start(this,
				"YOUR_APP_CENTER_SECRET",
				Analytics.class, Crashes.class);

		// Sends only Log.WARN and higher priorities to analytics, while FileLoggingTree is planted
		// with no level filter here.
		timber.log.Timber.plant(AnalyticsLogTree.forPriority(Log.WARN));
		timber.log.Timber.plant(new FileLoggingTree(this));
	}

	private Account findAppAccount(Account[] accounts) {
		for (Account account : accounts) {
			if (account.type.equals("au.gov.sa.my")) {
				return account;
			}
		}

		return null;
	}

	public static class AnalyticsLogTree extends timber.log.Timber.Tree {
		private final int minPriority;

		private AnalyticsLogTree(int minPriority) {
			this.minPriority = minPriority;
		}

		@Override
		protected void log(int priority, String tag, String message, Throwable throwable) {
			// Priorities are the android.util.Log levels, from VERBOSE (2) to ASSERT (7); with
			// WARN (5), a DEBUG (3) call returns here.
			if (priority < this.minPriority) {
				return;
			}

			Map<String, String> properties = new HashMap<>();

			// The throwable is not sent; only the priority as a string, the tag and the message go
			// out under the event name "log".
			properties.put("priority", String.valueOf(priority));
			properties.put("tag", tag);
			properties.put("message", message);

			Analytics.trackEvent("log", properties);
		}

		public static AnalyticsLogTree forPriority(int priority) {
			return new AnalyticsLogTree(priority);
		}
	}

	public static class DelegatingLogTree extends timber.log.Timber.Tree {
		@Override
		protected void log(int priority, String tag, String message, Throwable throwable) {
			// Passes every call through unfiltered to the Logger library.
			com.orhanobut.logger.Logger.log(priority, tag, message, throwable);
		}
	}

	public static DigitalPassApplication from(Context ctx) {
		// Throws ClassCastException if the context's application is not this class.
		return (DigitalPassApplication) ctx.getApplicationContext();
	}
}
