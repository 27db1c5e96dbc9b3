/*
 * Lets the signed-in user choose which notification categories to receive and whether by email or
 * push, with the choices kept on the server. On every onStart the fragment loads the user through
 * UserRepository and copies its notification types and methods into a category list and two
 * switches. Later changes to the category, email or push keys in the default shared preferences
 * reach onSharedPreferenceChanged. That method sends the whole set of choices back with
 * updateNotificationPreferences. The filling flag keeps values copied from the server from being
 * sent straight back. When a load or save fails, the controls are disabled and a snackbar offers
 * to retry the same operation.
 */
package au.gov.sa.my.ui.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.view.View;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.connectivity.AccountChecker;
import au.gov.sa.my.di2.SettingsComponent;
import au.gov.sa.my.network.models.User;
import au.gov.sa.my.play.PinManager;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.Callback;
import au.gov.sa.my.repositories.UserRepository;

import com.google.android.material.snackbar.Snackbar;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import timber.log.Timber;

public class SettingsNotificationActivity extends DelegatingPreferenceActivity {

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
                .replace(android.R.id.content, new NotificationPreferenceFragment())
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
    public static class NotificationPreferenceFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        /**
         * Loads the user and sends the notification choices to the server.
         */
        UserRepository securitySettings;

        PreferenceStore userRepository;

        AccountChecker connectivityChecker;

        /**
         * Looked up once in onCreate. setPreferencesEnabled and the change listener both use them,
         * so they must be set before either one runs.
         */
        ListPreference categoryPreference;
        SwitchPreference emailPreference;
        SwitchPreference pushPreference;
        SwitchPreference vehiclePreference;

        /**
         * True while the server's values are filled in, so the listener saves none of them back.
         */
        boolean filling;

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.pref_notification);
            setHasOptionsMenu(true);

            SettingsComponent.builder()
                    .userComponent(DigitalPassApplication.from(getActivity()).getUserComponent())
                    .build()
                    .inject(this);
            // These keys must match pref_notification.xml, because findPreference returns null for
            // a key it cannot find.
            this.categoryPreference = (ListPreference) findPreference("pref_notification_category");
            this.emailPreference = (SwitchPreference) findPreference("pref_type_email");
            this.pushPreference = (SwitchPreference) findPreference("pref_type_push");
            this.vehiclePreference = (SwitchPreference) findPreference("pref_vehicle_notifications");

            // The listener is attached to the default shared preferences, where these preference
            // entries store their values. It is removed again in onDestroy.
            PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
            // Turns the controls on before the first load. A later load or save failure turns them
            // off again.
            setPreferencesEnabled(true);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        }

        @Override
        public void onStart() {
            super.onStart();

            // Reloads every time the screen starts, so the controls show the server's current
            // values when the user comes back.
            loadUserPreferences();
        }

        private void setPreferencesEnabled(final boolean enabled) {
            this.categoryPreference.setEnabled(enabled);
            // The type switches are enabled only when a category is chosen. A category value of
            // "none" keeps them disabled even when enabled is true.
            final boolean typeEnabled = enabled && !this.categoryPreference.getValue().equals("none");
            this.emailPreference.setEnabled(typeEnabled);
            this.pushPreference.setEnabled(typeEnabled);
            this.vehiclePreference.setEnabled(typeEnabled);
        }

        /**
         * Unlike setPreferencesEnabled, this leaves the category list alone. It is used when only
         * the category value has changed.
         */
        private void setTypePreferencesEnabled(final boolean enabled) {
            this.emailPreference.setEnabled(enabled);
            this.pushPreference.setEnabled(enabled);
            this.vehiclePreference.setEnabled(enabled);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            final int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up starts SettingsActivity as a new screen instead of just closing this one.
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        private void loadUserPreferences() {
            this.securitySettings.loadUser(new Callback<User>() {
                @Override
                public void onSuccess(User user) {
                    // A null view means the fragment's view is gone, so the result is dropped.
                    if (getView() == null) {
                        return;
                    }

                    // Re-enables controls that an earlier failure switched off.
                    setPreferencesEnabled(true);

                    Timber.d("User refresh complete: %s, %s", user.notificationMethods, user.notificationTypes);

                    // If either list is missing, the controls keep whatever values they already
                    // show.
                    if (user.notificationMethods == null || user.notificationTypes == null) {
                        return;
                    }

                    Set<String> types = user.notificationTypes;
                    Set<String> methods = user.notificationMethods;

                    boolean other = false;
                    boolean renewal = false;

                    // Any type other than "other" and "renewal" is ignored.
                    for (String type : types) {
                        if (type.equals("other")) {
                            other = true;
                        } else if (type.equals("renewal")) {
                            renewal = true;
                        }
                    }

                    boolean email = false;
                    boolean push = false;

                    for (String method : methods) {
                        if (method.equals("email")) {
                            email = true;
                        } else if (method.equals("push")) {
                            push = true;
                        }
                    }

                    // If these calls change the stored values, the shared-preference listener
                    // fires; filling keeps it from sending them straight back.
                    filling = true;
                    emailPreference.setChecked(email);
                    pushPreference.setChecked(push);
                    // The two flags map to list indexes: both gives 0, renewal only gives 1, other
                    // only gives 2, neither gives 3. saveUserPreferences uses the same indexes.
                    // Example: types {"renewal", "sms"} gives renewal true and other false, so
                    // index 1.
                    if (!other && !renewal) {
                        categoryPreference.setValueIndex(3);
                    } else if (other && !renewal) {
                        categoryPreference.setValueIndex(2);
                    } else if (!other && renewal) {
                        categoryPreference.setValueIndex(1);
                    } else {
                        categoryPreference.setValueIndex(0);
                    }
                    filling = false;
                }

                @Override
                public void onError(Throwable error) {
                    final View view = getView();

                    if (view == null) {
                        return;
                    }

                    Timber.i(error, "Unable to refresh user");
                    // Disables editing while the server's values are unknown, so no stale choices
                    // get saved.
                    setPreferencesEnabled(false);
                    // hasNetworkConnection only picks which message is shown; both retry actions reload the
                    // same way.
                    if (connectivityChecker.hasNetworkConnection()) {
                        Snackbar.make(view, R.string.settings_notification_server_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_try_again, this::onServerErrorRetry)
                                .show();
                    } else {
                        Snackbar.make(view, R.string.settings_notification_no_internet_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_try_again, this::onNoInternetRetry)
                                .show();
                    }
                }

                private void onServerErrorRetry(final View view) {
                    // Runs the same load again.
                    loadUserPreferences();
                }

                private void onNoInternetRetry(final View view) {
                    loadUserPreferences();
                }
            });
        }

        /**
         * Builds complete method and type sets from the controls and sends them in one request. It
         * returns false only when the category value is not in notification_option_values, and
         * then no request is sent. It returns true once the request is sent, before any reply
         * arrives.
         */
        private boolean saveUserPreferences() {

            Set<String> methods = new HashSet<>();
            Set<String> types = new HashSet<>();

            // A value's position in this array decides the types. The array order must match the
            // indexes that loadUserPreferences sets.
            final List<String> entityList = Arrays.asList(getResources().getStringArray(R.array.notification_option_values));

            if (!entityList.contains(this.categoryPreference.getValue())) {
                Timber.e("Selected category was not found in the entity list %s", this.categoryPreference.getValue());
                return false;
            }

            // Update values of array to reflect type in user object
            int category = entityList.indexOf(this.categoryPreference.getValue());
            // Example: index 1 sends {"renewal"}. Index 3 matches no branch and sends an empty
            // type set.
            if (category == 0) {
                types.add("other");
                types.add("renewal");
            } else if (category == 1) {
                types.add("renewal");
            } else if (category == 2) {
                types.add("other");
            }

            SwitchPreference emailPreference = (SwitchPreference) findPreference("pref_type_email");

            if (emailPreference.isChecked()) {
                methods.add("email");
            }

            SwitchPreference pushPreference = (SwitchPreference) findPreference("pref_type_push");

            if (pushPreference.isChecked()) {
                methods.add("push");
            }

            Timber.d("Updating user preferences: %s, %s", methods, types);

            this.securitySettings.updateNotificationPreferences(methods, types, new Callback<User>() {
                @Override
                public void onSuccess(User user) {
                    if (getView() == null) {
                        return;
                    }
                    // Re-enables controls that an earlier failed save switched off.
                    setPreferencesEnabled(true);
                }

                @Override
                public void onError(Throwable error) {
                    final View view = getView();

                    if (view == null) {
                        return;
                    }

                    if (connectivityChecker.hasNetworkConnection()) {
                        Snackbar.make(view, R.string.settings_notification_server_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_try_again, this::onServerErrorRetry)
                                .show();
                    } else {
                        Snackbar.make(view, R.string.settings_notification_no_internet_error, Snackbar.LENGTH_INDEFINITE)
                                .setAction(R.string.snackbar_try_again, this::onNoInternetRetry)
                                .show();
                    }
                    // Controls stay disabled until a retry succeeds. A retry reads the controls
                    // again, so it sends whatever values they hold at that moment.
                    setPreferencesEnabled(false);
                }

                private void onServerErrorRetry(final View view) {
                    // Runs the same save again with the controls' current values.
                    saveUserPreferences();
                }

                private void onNoInternetRetry(final View view) {
                    saveUserPreferences();
                }
            });
            return true;
        }

        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // If the category key has no stored value, the default "none" applies and the type
            // switches are disabled.
            if (key.equals("pref_notification_category")) {
                final boolean enabled = !sharedPreferences.getString("pref_notification_category", "none").equals("none");
                setTypePreferencesEnabled(enabled);
            }

            // Only these three keys trigger a save, and none of them do while filling is set.
            if (!filling && (key.equals("pref_notification_category") || key.equals("pref_type_email") || key.equals("pref_type_push"))) {
                saveUserPreferences();
            }
        }
    }
}
