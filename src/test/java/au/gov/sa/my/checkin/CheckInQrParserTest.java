/*
 * Checks CheckInQrParser on scanned texts. Only an https link to the portal's check-in path that
 * carries a venue name counts as a check-in, and parseCheckIn returns that link's query values
 * percent-decoded.
 */
package au.gov.sa.my.checkin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.connectivity.CheckInQrParser;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;

/** Which scanned texts and links are venue check-ins, and what is read from them. */
@RunWith(AppTestRunner.class)
public class CheckInQrParserTest {

    @Test
    public void aVenueLinkIsReadWithItsDecodedValues() {
        Map<String, String> venue = CheckInQrParser.parseCheckIn(
                " https://www.portal.example/app/checkin?planId=p-1&businessName=Corner%20Caf%C3%A9&businessAddress= ");
        assertEquals("p-1", venue.get("planId"));
        assertEquals("Corner Café", venue.get("businessName"));
        assertNull(venue.get("businessAddress"));
    }

    @Test
    public void otherTextsAndLinksWithoutAVenueNameAreNotCheckins() {
        // Rejected in turn: plain http, another host, another path, and a text that is no link at
        // all.
        assertFalse(CheckInQrParser.isCheckInUrl("http://www.portal.example/app/checkin?businessName=A"));
        assertFalse(CheckInQrParser.isCheckInUrl("https://evil.example/app/checkin?businessName=A"));
        assertFalse(CheckInQrParser.isCheckInUrl("https://www.portal.example/app/checkout?businessName=A"));
        assertFalse(CheckInQrParser.isCheckInUrl("WIFI:S:cafe;T:WPA;P:secret;;"));
        // A check-in link without a venue name yields null rather than a partial map.
        assertNull(CheckInQrParser.parseCheckIn("https://www.portal.example/app/checkin?planId=p-1"));
    }
}
