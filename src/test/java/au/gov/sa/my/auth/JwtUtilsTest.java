/*
 * Checks that JwtUtils reads both a claim and the verified role from a token whose payload uses
 * the URL-safe base64 alphabet, where '-' and '_' take the places of '+' and '/'; a decoder for
 * the standard alphabet does not accept those characters.
 */
package au.gov.sa.my.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.authentication.JwtUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class JwtUtilsTest {

    /** A JWT's payload is base64url: this one's encoding holds both '-' and '_'. */
    private static final String TOKEN = "eyJhbGciOiJIUzI1NiIsInR5cCI6IkpXVCJ9"
            + ".eyJuYW1lIjoiYT4-PmI_Pz9jfn5-IiwicmVhbG1fYWNjZXNzIjp7InJvbGVzIjpbIkVaWVJFR19WRVJJRklFRCJdfX0.sig";

    @Test
    public void claimsAndTheVerifiedRoleAreReadFromABase64UrlPayload() {
        assertEquals("a>>>b???c~~~", JwtUtils.getClaim("name", TOKEN));
        assertTrue(JwtUtils.hasVerifiedRole(TOKEN));
    }
}
