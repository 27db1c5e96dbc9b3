/*
 * Holds the DisplayState enum, whose parse method turns server text into a state and falls back to
 * ACTIVE instead of failing.
 */
package au.gov.sa.my.repositories.models;

import java.util.Locale;

public class DisplayStatus
{
    public static enum DisplayState
    {
        ACTIVE,

        CANCELLED,

        EXPIRED;

        /**
         * Parses the state case-insensitively, falling back to ACTIVE for unknown values.
         */
        public static DisplayState parse(String displayState)
        {
            try
            {
                // English locale keeps upper-casing independent of the device locale, so "expired"
                // gives EXPIRED; a null or unknown value such as "revoked" is caught, logged, and
                // becomes ACTIVE.
                return DisplayState.valueOf(displayState.toUpperCase(Locale.ENGLISH));
            }
            catch (Exception e)
            {
                timber.log.Timber.e("Unknown Display State: %s", displayState);
                return ACTIVE;
            }
        }
    }
}
