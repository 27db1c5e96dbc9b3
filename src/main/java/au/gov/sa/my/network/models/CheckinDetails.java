/*
 * Holds a venue name, a display name and a check-in time as public fields; toString prints the
 * time in Date's default string form.
 */
package au.gov.sa.my.network.models;

import java.util.Date;

public class CheckinDetails {

    public String venueName;
    public String displayName;
    public Date checkinTime;

    @Override
    public String toString() {
        return "CheckinDetails{" +
                "venueName='" + venueName + '\'' +
                "displayName='" + displayName + '\'' +
                ", checkinTime='" + checkinTime + '\'' +
                '}';
    }
}
