/*
 * Builds the status line for a credential from string resources. A cancelled credential gets its
 * own text whatever its date. Otherwise the EXPIRED display state chooses between the expired and
 * current wording, and the expiry date from DateTexts.formatDate is filled in when one is known.
 */
package au.gov.sa.my.connectivity;

import android.content.Context;

import au.gov.sa.my.R;
import au.gov.sa.my.repositories.models.Credential;
import au.gov.sa.my.repositories.models.DisplayStatus.DisplayState;

import javax.inject.Inject;

/**
 * Writes the one-line status shown under a credential's name, from its display state and expiry
 * date: "Expires 5 March 2024", "Expired 5 March 2024", "Cancelled", ...
 */
public class CredentialStatusFormatter {

    private final Context context;

    @Inject
    public CredentialStatusFormatter(Context context) {
        this.context = context;
    }

    public String describeStatus(Credential credential) {
        DisplayState state = credential.getDisplayState();
        // Cancelled is checked first, so a cancelled credential never shows an expiry date, even
        // when it has one.
        if (state == DisplayState.CANCELLED) {
            return context.getString(R.string.credential_status_cancelled);
        }

        boolean expired = state == DisplayState.EXPIRED;
        if (credential.getExpiryDate() == null) {
            return context.getString(expired ? R.string.credential_status_expired : R.string.credential_status_current);
        }
        String date = DateTexts.formatDate(credential.getExpiryDate());
        return context.getString(expired ? R.string.credential_status_expired_on : R.string.credential_status_expires_on, date);
    }
}
