/*
 * Builds the expiry-reminder settings screen, with one tick option per reminder interval and a
 * divider after each; an option is ticked when the stored warning times contain its interval.
 * Toggling an option adds or removes that number of days in the preference store at once, with no
 * separate save step. An autostart caption and button appear only when AutoStartPermissionHelper
 * reports that the device supports autostart, and the button opens that permission screen.
 */
package au.gov.sa.my.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import au.gov.sa.my.AppConstants;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.R;
import au.gov.sa.my.di2.SettingsComponent;
import au.gov.sa.my.repositories.PreferenceStore;
import au.gov.sa.my.ui.custom_views.TickLabelView;

import com.judemanutd.autostarter.AutoStartPermissionHelper;

import java.util.TreeSet;

import javax.inject.Inject;

public class LocalNotificationsSettingsActivity extends AppCompatActivity {

    private LinearLayout optionsContainer;
    private TextView autostartCheckText;
    private Button autostartCheckButton;

    @Inject
    protected PreferenceStore preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_local_notifications_settings);

        optionsContainer = findViewById(R.id.options_container);
        autostartCheckText = findViewById(R.id.autostart_check_text);
        autostartCheckButton = findViewById(R.id.autostart_check_button);

        // Injection must come before the loop below, because addDayOption reads preferences.
        SettingsComponent.builder()
                .userComponent(DigitalPassApplication.from(this).getUserComponent())
                .build()
                .inject(this);

        // The TreeSet sorts the intervals in ascending order and drops duplicates, so for example
        // {7, 0, 30} is shown as 0, 7, 30.
        final TreeSet<Integer> sortedDays = new TreeSet<>(AppConstants.REMINDER_INTERVAL_DAYS);
        for (final Integer day : sortedDays) {
            addDayOption(day);
        }

        // Show the autostart caption and "check" button only where autostart is supported
        final boolean appAutostartIsSupported = AutoStartPermissionHelper.getInstance().isAutoStartPermissionAvailable(this);
        autostartCheckText.setVisibility(appAutostartIsSupported ? View.VISIBLE : View.GONE);
        autostartCheckButton.setVisibility(appAutostartIsSupported ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden; a view set to GONE gets no taps.
        autostartCheckButton.setOnClickListener(v -> onAutostartButtonClick(v));
    }

    private void onAutostartButtonClick(View v) {
        AutoStartPermissionHelper.getInstance().getAutoStartPermission(this);
    }

    private void addDayOption(int days) {
        final TickLabelView labelView = new TickLabelView(this);
        labelView.setChecked(preferences.getExpiryWarningTimes().contains(days));
        // Zero days uses the on-the-day label; any other value fills the days-in-advance string,
        // so 7 shows the 7-days-in-advance text.
        labelView.setLabelText(
                days == 0
                ? getString(R.string.settings_local_notifications_label_on_day)
                : getString(
                        R.string.settings_local_notifications_label_days_in_advance,
                        days
                ));
        // Each listener captures its own days value, so toggling one option changes only that
        // interval in the stored set.
        labelView.setOnCheckedStateChangedListener(new TickLabelView.CheckedStateChangedListener() {
            @Override
            public void onCheckedStateChanged(TickLabelView sender, final boolean newState) {
                if(newState) {
                    preferences.addExpiryWarningTime(days);
                } else {
                    preferences.removeExpiryWarningTime(days);
                }
            }
        });
        optionsContainer.addView(labelView);

        // add divider after option
        getLayoutInflater().inflate(
                R.layout.horizontal_divider,
                optionsContainer
        );
    }
}
