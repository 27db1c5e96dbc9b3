/*
 * Main settings screen. Once an account is present, a preference fragment wires each entry to its
 * action: changing the PIN, toggling fingerprint unlock, opening the notification, history,
 * feedback and about screens, signing out, and opening a troubleshooting page in a Chrome custom
 * tab. The activity raises the PinManager pin-request counter in onStart and lowers it in onStop.
 * The fragment reads AccountInfo first; if it is missing, the user is logged out and no entry gets
 * a listener. While started, the fragment keeps a Custom Tabs connection that pre-fetches the
 * troubleshooting URL. On each resume it syncs the fingerprint switch with the stored setting.
 */
package au.gov.sa.my.ui.activities;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.AppConstants;
import au.gov.sa.my.authentication.AccountInfo;
import au.gov.sa.my.authentication.AccountSession;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.di2.SettingsComponent;
import au.gov.sa.my.fingerprint.FingerprintAuthenticator;
import au.gov.sa.my.fingerprint.FingerprintCallback;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.UserRepository;

import com.github.ajalt.reprint.core.Reprint;

public class SettingsActivity extends DelegatingPreferenceActivity {

    PinManager pinStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsComponent.builder()
                .userComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        // The fragment replaces the activity's whole content view.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new SettingsPreferenceFragment())
                .commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start is matched by one decrement in onStop.
        pinStore.incrementPinRequest();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pinStore.decrementPinRequest();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static class SettingsPreferenceFragment extends PreferenceFragment {

        AccountSession authManager;

        PreferenceStore userRepository;

        UserRepository securitySettings;

        AccountChecker connectivityChecker;

        AccountInfo accountInfo;

        boolean fingerprintEnabled;

        /**
         * Shows the fingerprint dialog when the user turns the switch on.
         */
        FingerprintAuthenticator fingerprintHelper;

        CustomTabsServiceConnection connection;
        CustomTabsClient client;
        CustomTabsSession session;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.pref_settings);

            SettingsComponent.builder()
                    .userComponent(DigitalPassApplication.from(getActivity()).getUserComponent())
                    .build()
                    .inject(this);
            // Created before setupSignedInState, so the fingerprint listener already has a helper
            // when it first fires.
            fingerprintHelper = new FingerprintAuthenticator(getActivity());
            fingerprintEnabled = false;
            setupSignedInState();
        }

        private void setupSignedInState() {
            // Every setup step below depends on accountInfo. setupSignOutPreference reads the
            // display name from it.
            accountInfo = authManager.getAccountInfo();

            // With no account, logout runs and the inflated entries are left without click or
            // change listeners.
            if (accountInfo == null) {
                authManager.logout();
                return;
            }
            // Each setup step looks up its entry by key in pref_settings. A key missing from that
            // XML would make findPreference return null.
            setupSetPinPreference();
            setupFingerprintPreference();
            setupLocalNotificationsPreference();
            setupSignOutPreference();
            setupHistoryPreference();
            setupFeedbackPreference();
            setupAboutPreference();
            setupTroubleshootingPreference();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Pairs with unbindService in onStop. A new connection object is bound on every start.
            bindCustomTabsService();
        }

        @Override
        public void onStop() {
            super.onStop();
            //unbind from the custom tabs service
            getActivity().unbindService(connection);
        }

        @Override
        public void onResume() {
            super.onResume();

            // The stored fingerprint setting can change in screens opened from here. For example,
            // SetPinActivity, reached through the set-PIN entry, clears it and may set it again,
            // so the switch is synced whenever this screen comes back.
            refreshFingerprintPreference();
        }

        private void bindCustomTabsService() {
            connection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                    SettingsPreferenceFragment.this.client = client;
                    // Warming up and calling mayLaunchUrl let the browser prepare the
                    // troubleshooting page before it is tapped.
                    SettingsPreferenceFragment.this.client.warmup(0L);
                    session = SettingsPreferenceFragment.this.client.newSession(null);
                    session.mayLaunchUrl(AppConstants.TROUBLESHOOTING_URL, null, null);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // Binds only to the Chrome package. Until the service connects, session stays null.
            CustomTabsClient.bindCustomTabsService(getActivity(), "com.android.chrome", connection);
        }

        private void refreshFingerprintPreference() {
            // Without a sensor or an enrolled finger, setupFingerprintPreference has removed the switch.
            SwitchPreference fingerprint = (SwitchPreference) findPreference("pref_fingerprint");
            if (fingerprint != null) {
                fingerprint.setChecked(userRepository.isFingerprintEnabled());
            }
        }

        private void setupSetPinPreference() {
            findPreference("pref_set_pin").setOnPreferenceClickListener(this::openSetPin);
        }

        private boolean openSetPin(final Preference preference) {
            // Goes through UnlockSetPinActivity, which checks the current PIN before it opens
            // SetPinActivity.
            startActivityForResult(new Intent(getActivity(), UnlockSetPinActivity.class), 0);
            return true;
        }

        private void setupFingerprintPreference() {
            // Reprint checks both for a sensor and for at least one enrolled fingerprint. If
            // either is missing, the switch is removed, which refreshFingerprintPreference checks
            // for with its null test.
            if (!Reprint.isHardwarePresent() || !Reprint.hasFingerprintRegistered()) {
                getPreferenceScreen().removePreference(findPreference("pref_fingerprint"));
            } else {
                findPreference("pref_fingerprint").setOnPreferenceChangeListener(this::onFingerprintToggled);
            }
        }

        private boolean onFingerprintToggled(Preference preference, Object o) {
            // The change listener runs before the switch changes, so the new state is the opposite
            // of isChecked. Example: the switch is off and the user taps it; isChecked is false,
            // so isNewStateEnabled is true and the dialog is shown.
            boolean isNewStateEnabled = !((SwitchPreference) findPreference("pref_fingerprint")).isChecked();

            if (isNewStateEnabled) {
                this.fingerprintHelper.showDialog(true, new FingerprintCallback() {
                    @Override
                    public void onSuccess() {
                        (((SwitchPreference) findPreference("pref_fingerprint"))).setChecked(true);
                    }

                    @Override
                    public void onCancel() {
                        //No-op
                    }

                    @Override
                    public void onDismissed() {
                        //No-op
                    }
                });
                // Returning false rejects the tap, so the switch stays off until onSuccess checks
                // it.
                return false;
            } else {
                // Turning the switch off needs no dialog. Returning true lets the switch apply and
                // store the change.
                return true;
            }
        }

        private void setupLocalNotificationsPreference() {
            findPreference("pref_local_notifications").setOnPreferenceClickListener(this::openLocalNotifications);
        }

        private boolean openLocalNotifications(final Preference preference) {
            startActivity(new Intent(getActivity(), LocalNotificationsSettingsActivity.class));
            return true;
        }

        private void setupSignOutPreference() {
            final Preference signOutPreference = findPreference("pref_signout");
            // accountInfo is non-null here because setupSignedInState returns early when it is
            // null.
            signOutPreference.setSummary("Signed in as " + accountInfo.getDisplayName());
            signOutPreference.setOnPreferenceClickListener(this::confirmLogout);
        }

        private boolean confirmLogout(final Preference preference) {
            // Logout happens only through the positive button. Cancel closes the dialog without
            // any other effect.
            new AlertDialog.Builder(getActivity())
                    .setMessage("Are you sure you wish to log out of the app?")
                    .setPositiveButton("Log Out", this::onLogoutConfirmed)
                    .setNegativeButton("Cancel", SettingsPreferenceFragment::onLogoutCancelled)
                    .show();
            return true;
        }

        private static void onLogoutCancelled(final DialogInterface dialog, int which) {
            // Nothing to see here
        }

        private void onLogoutConfirmed(final DialogInterface dialog, int which) {
            // Runs only after the user confirms in the dialog from confirmLogout.
            authManager.logout();
        }

        private void setupHistoryPreference() {
            findPreference("pref_history").setOnPreferenceClickListener(this::openHistory);
        }

        private boolean openHistory(final Preference preference) {
            startActivity(new Intent(getActivity(), AccessHistoryActivity.class));
            return true;
        }

        private void setupFeedbackPreference() {
            findPreference("pref_feedback").setOnPreferenceClickListener(this::openFeedback);
        }

        private boolean openFeedback(final Preference preference) {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
            return true;
        }

        private void setupAboutPreference() {
            findPreference("pref_about").setOnPreferenceClickListener(this::openAbout);
        }

        private boolean openAbout(final Preference preference) {
            startActivity(new Intent(getActivity(), SettingsAboutActivity.class));
            return true;
        }

        private void setupTroubleshootingPreference() {
            findPreference("pref_troubleshooting").setOnPreferenceClickListener(this::openTroubleshooting);
        }

        private boolean openTroubleshooting(final Preference preference) {
            (new CustomTabsIntent.Builder(session)).build().launchUrl(getActivity(), AppConstants.TROUBLESHOOTING_URL);
            return true;
        }
    }
}
