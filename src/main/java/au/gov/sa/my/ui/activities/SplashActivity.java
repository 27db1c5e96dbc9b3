/*
 * Entry screen that routes the app's launch. When it is started by a VIEW intent whose data is a
 * check-in URL that CheckInQrParser can parse, it opens the check-in flow with the plan id,
 * business name and address from the link. Otherwise it opens IntroActivity. A stored valid token
 * together with non-empty first and last names sends the user to the confirmation screen with
 * their saved details. Without those, the user goes to the details entry screen. Every path
 * finishes this activity.
 */
package au.gov.sa.my.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.connectivity.CheckInQrParser;
import au.gov.sa.my.repositories.CheckinManager;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SplashActivity extends AppCompatActivity {

    CheckinManager checkinRepository;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before checkinRepository is used below.
        DigitalPassApplication.from(this).getAppComponent().injectSplashActivity(this);

        final Intent intent = getIntent();

        if (Intent.ACTION_VIEW.equals(intent.getAction()) && CheckInQrParser.isCheckInUrl(intent.getDataString())) {
            Map<String, String> checkInValues = CheckInQrParser.parseCheckIn(intent.getDataString());
            // If parsing returns null, control falls through to IntroActivity.
            if (checkInValues != null) {
                if (hasActiveSession()) {
                    checkinRepository.setRememberMe(true);
                    openConfirmCheckinDetails(checkInValues.get("planId"), checkInValues.get("businessName"), checkInValues.get("businessAddress"));
                } else {
                    openCheckinDetails(checkInValues.get("planId"), checkInValues.get("businessName"), checkInValues.get("businessAddress"));
                }
                // Returning here skips the finish call below, because both open methods already
                // call finish.
                return;
            }
        }
        startActivity(new Intent(this, IntroActivity.class));
        finish();
    }

    private boolean hasActiveSession() {
        // StringUtils.isEmpty treats null and "" alike, so both count as a missing name.
        return checkinRepository.hasValidToken() && !StringUtils.isEmpty(checkinRepository.getFirstName()) && !StringUtils.isEmpty(checkinRepository.getLastName());
    }

    private void openCheckinDetails(final String planId, final String businessName, final String businessAddress) {
        final Intent intent = new Intent(this, CheckinDetailsActivity.class);
        // A null plan id or address is left out of the extras. The business name is always put,
        // even when it is null.
        if (planId != null) {
            intent.putExtra("plan_id", planId);
        }
        if (businessAddress != null) {
            intent.putExtra("business_address", businessAddress);
        }
        intent.putExtra("business_name", businessName);
        startActivity(intent);
        finish();
    }

    private void openConfirmCheckinDetails(final String planId, final String businessName, final String businessAddress) {
        final Intent intent = new Intent(this, ConfirmCheckinDetailsActivity.class);

        if (planId != null) {
            intent.putExtra("plan_id", planId);
        }
        if (businessAddress != null) {
            intent.putExtra("business_address", businessAddress);
        }
        intent.putExtra("business_name", businessName);
        // The name extras come from the stored values that hasActiveSession has just checked are
        // non-empty.
        intent.putExtra("first_name", checkinRepository.getFirstName());
        intent.putExtra("last_name", checkinRepository.getLastName());
        //Set the presented number to the saved phone number
        intent.putExtra("phone", checkinRepository.getUserSubject());
        startActivity(intent);
        finish();
    }
}
