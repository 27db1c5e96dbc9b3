/*
 * Opens two separate private SharedPreferences files, named differently so that their keys never
 * collide, and combines them into a SharedPreferenceStore. AppPreferencesFactory,
 * UserPreferencesFactory and SettingsRepositoryFactory call these methods.
 */
package au.gov.sa.my.injection;

import android.content.Context;
import android.content.SharedPreferences;

import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.repositories.SharedPreferenceStore;

public class PreferencesModule {

    protected static SharedPreferences provideAppPreferences(Context context) {
        return context.getSharedPreferences("au.gov.sa.my_application_preferences", Context.MODE_PRIVATE);
    }

    protected static SharedPreferences provideUserPreferences(Context context) {
        return context.getSharedPreferences("au.gov.sa.my_preferences", Context.MODE_PRIVATE);
    }

    protected PreferenceStore provideSettingsRepository(SharedPreferences appPreferences, SharedPreferences userPreferences) {
        // The first argument is passed first and the second second; swapping them would swap the
        // files the store reads.
        return new SharedPreferenceStore(appPreferences, userPreferences);
    }

}
