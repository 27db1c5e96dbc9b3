/*
 * Declares injection entry points for the settings screens and three preference fragments nested
 * in SettingsActivity, SettingsNotificationActivity and SettingsAboutActivity. Java picks the
 * overload from the argument's static type, so an activity and its fragment each need their own
 * call.
 */
package au.gov.sa.my.di2;

import au.gov.sa.my.ui.activities.LocalNotificationsSettingsActivity;
import au.gov.sa.my.ui.activities.SettingsAboutActivity;
import au.gov.sa.my.ui.activities.SettingsActivity;
import au.gov.sa.my.ui.activities.SettingsNotificationActivity;

public interface SettingsInjector {
    void inject(SettingsActivity activity);

    void inject(SettingsActivity.SettingsPreferenceFragment fragment);

    void inject(SettingsNotificationActivity.NotificationPreferenceFragment fragment);

    void inject(SettingsAboutActivity activity);

    void inject(SettingsAboutActivity.AboutPreferenceFragment fragment);

    void inject(SettingsNotificationActivity activity);

    void inject(LocalNotificationsSettingsActivity activity);
}
