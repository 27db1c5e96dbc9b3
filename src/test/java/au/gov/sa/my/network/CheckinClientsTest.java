/*
 * Tests of the check-in flow through the app-wide CheckinManager and its two clients. Verification
 * first asks the server to send an SMS code, reads that code back from the stub server, and then
 * completes verification to get the check-in token that later check-ins carry. Each test uses its
 * own phone number, so what the server holds for one number never affects another test.
 */
package au.gov.sa.my.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.DigitalPassApplication;
import au.gov.sa.my.Screens;
import au.gov.sa.my.network.models.CheckinDetails;
import au.gov.sa.my.network.models.CompleteMobileVerificationResult;
import au.gov.sa.my.repositories.CheckinManager;
import au.gov.sa.my.repositories.RepositoryException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The check-in API through the app's own clients: PublicApiClient (mobile verification) and ApiClient (check-in). */
@RunWith(AppTestRunner.class)
public class CheckinClientsTest {

    private CheckinManager checkins;

    @Before
    public void startTheApp() throws Exception {
        // Launching the app creates the application component the manager comes from.
        Screens.launch();
        checkins = DigitalPassApplication.from(RuntimeEnvironment.getApplication()).getAppComponent().getCheckinManager();
    }

    @Test
    public void mobileVerificationThroughThePublicClientGivesTheCheckinToken() throws Exception {
        String token = verify("+61400000101");
        assertEquals(token, checkins.getToken());
        assertTrue(checkins.hasValidToken());
        // The subject the manager keeps is the verified phone number.
        assertEquals("+61400000101", checkins.getUserSubject());
    }

    @Test
    public void checkinThroughApiClientCarriesTheCheckinToken() throws Exception {
        verify("+61400000102");
        Result<CheckinDetails> checkin = new Result<>();
        checkins.performCheckin("plan-102", "Ann", "Lee", "Corner Cafe", "1 King William St", checkin);
        assertEquals("Ann Lee", checkin.value().displayName);
        // The server's recorded check-ins show the plan id and the verified subject reached it;
        // the full list is the failure message.
        String held = AppTestRunner.server().getCheckins().toString();
        assertTrue(held, held.contains("\"planId\":\"plan-102\"") && held.contains("\"subject\":\"+61400000102\""));
    }

    @Test
    public void theServersCheckinRefusalsComeBackWithTheirMessages() throws Exception {
        String code = sendCode("+61400000103");
        Result<CompleteMobileVerificationResult> wrongCode = new Result<>();
        // Picks a code sure to differ from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        checkins.completeMobileVerification("Ann", "Lee", code.equals("000000") ? "111111" : "000000", "+61400000103", wrongCode);
        assertEquals("The verification code is incorrect", wrongCode.error().getMessage());

        Result<Void> badNumber = new Result<>();
        checkins.sendVerificationCode("12", badNumber);
        assertEquals("Please enter a valid mobile number", badNumber.error().getMessage());

        Result<CheckinDetails> noToken = new Result<>();
        // No verification in this test succeeded, so the check-in has no token and fails with a
        // RepositoryException.
        checkins.performCheckin("plan-103", "Ann", "Lee", "Corner Cafe", "1 King William St", noToken);
        assertTrue(noToken.error() instanceof RepositoryException);
    }

    /** Verifies the number the way the app does: the SMS code request, then the code the server sent. */
    private String verify(String phone) throws Exception {
        Result<CompleteMobileVerificationResult> verified = new Result<>();
        checkins.completeMobileVerification("Ann", "Lee", sendCode(phone), phone, verified);
        return verified.value().token;
    }

    private String sendCode(String phone) throws Exception {
        Result<Void> sent = new Result<>();
        checkins.sendVerificationCode(phone, sent);
        // value() waits for the send and fails the test if the request was refused.
        sent.value();
        // The stub server keeps the code it sent for each number; null means none was sent.
        String code = AppTestRunner.server().getSmsCode(phone);
        assertNotNull("the server sent no SMS code", code);
        return code;
    }
}
