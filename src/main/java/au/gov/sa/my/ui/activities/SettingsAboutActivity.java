/*
 * Shows the About settings screen, a preference fragment with entries for the terms of use, the
 * acknowledgements screen and a version line. The activity raises the PinManager pin-request
 * counter in onStart and lowers it in onStop, so the two calls stay paired. While it is started,
 * the fragment binds to the Chrome Custom Tabs service. Once connected, it warms the browser and
 * pre-fetches the terms URL. The terms entry then opens that URL in a custom tab through the same
 * session.
 */
package au.gov.sa.my.ui.activities;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.SettingsComponent;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;

public class SettingsAboutActivity extends DelegatingPreferenceActivity {

    PinManager pinStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SettingsComponent.builder()
                .userComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        // Replacing android.R.id.content puts the fragment in place of the activity's whole
        // content view.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new AboutPreferenceFragment())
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
    public static class AboutPreferenceFragment extends PreferenceFragment {

        int versionTapCount;

        PreferenceStore userRepository;

        /**
         * A new connection is made on every start. The client and session stay null until
         * onCustomTabsServiceConnected runs.
         */
        CustomTabsServiceConnection connection;
        CustomTabsClient client;
        CustomTabsSession session;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            this.versionTapCount = 0;

            addPreferencesFromResource(R.xml.pref_about);

            // Injection runs after the XML preferences are inflated and before setupPreferences
            // looks entries up and attaches listeners.
            SettingsComponent.builder()
                    .userComponent(DigitalPassApplication.from(getActivity()).getUserComponent())
                    .build()
                    .inject(this);

            setupPreferences();
        }

        @Override
        public void onStart() {
            super.onStart();
            // Pairs with the unbindService call in onStop. Each start binds a fresh connection
            // object.
            bindCustomTabsService();
        }

        @Override
        public void onStop() {
            super.onStop();
            //unbind from the custom tabs service
            getActivity().unbindService(connection);
        }

        private void bindCustomTabsService() {
            connection = new CustomTabsServiceConnection() {
                @Override
                public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                    AboutPreferenceFragment.this.client = client;
                    // warmup and mayLaunchUrl let the browser prepare the terms page before the
                    // user taps the entry.
                    AboutPreferenceFragment.this.client.warmup(0L);
                    session = AboutPreferenceFragment.this.client.newSession(null);
                    session.mayLaunchUrl(AppConstants.TERMS_OF_USE_URL, null, null);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                }
            };
            // Binds only to the Chrome package. If that service never connects, session stays
            // null.
            CustomTabsClient.bindCustomTabsService(getActivity(), "com.android.chrome", connection);
        }

        private void setupPreferences() {
            setupTermsPreference();
            setupAcknowledgementsPreference();
            setupVersionPreference();
        }

        public void setupTermsPreference() {
            findPreference("pref_terms").setOnPreferenceClickListener(this::openTerms);
        }

        /**
         * If the service has not connected yet, session is still null and the tab opens without
         * the pre-fetched page.
         */
        private boolean openTerms(final Preference pref) {
            //use the tabs activity
            (new CustomTabsIntent.Builder(session)).build().launchUrl(getActivity(), AppConstants.TERMS_OF_USE_URL);
            // Returning true marks the click as handled.
            return true;
        }

        public void setupAcknowledgementsPreference() {
            findPreference("pref_acknowledgements").setOnPreferenceClickListener(this::openAcknowledgements);
        }

        private boolean openAcknowledgements(final Preference pref) {
            startActivity(new Intent(getActivity(), AcknowledgementsActivity.class));
            return true;
        }

        public void setupVersionPreference() {
            final Preference versionPref = findPreference("pref_version");
            // Made selectable so the entry can take taps. Its summary is a fixed string.
            versionPref.setSelectable(true);
            versionPref.setSummary("1.7.3 (42)");
        }
    }
}
