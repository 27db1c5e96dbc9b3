package au.gov.sa.my.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.ListView;

import au.gov.sa.my.AppTestRunner;
import au.gov.sa.my.R;
import au.gov.sa.my.Screens;
import au.gov.sa.my.SignIn;
import au.gov.sa.my.ui.activities.CredentialListActivity;
import au.gov.sa.my.ui.activities.SetPinActivity;

import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;

/** The user's way to the settings entries, and the other people's part on the server (scanning a licence). */
public final class Wallet {

    private Wallet() {
    }

    /**
     * Signs jane in from the app's start (launcher, Log in, the PIN set), then opens the credential list's menu, its
     * Settings, and taps the settings entry with the given key; returns the screen it opens.
     */
    public static Activity openSetting(String key) throws Exception {
        Activity pin = Screens.until(SignIn.as("jane"), SetPinActivity.class);
        for (int round = 0; round < 2; round++) {
            ((EditText) pin.findViewById(R.id.txt_pin)).append("1357");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        return openSetting(Screens.until(pin, CredentialListActivity.class), key);
    }

    /**
     * With the user's account already in the device's account store (as a sign-in leaves it), starts the credential
     * list and opens the settings entry with the given key from its menu.
     */
    public static Activity openSetting(String user, String email, String key) throws Exception {
        AccountManager accounts = AccountManager.get(RuntimeEnvironment.getApplication());
        Account account = new Account(email, "au.gov.sa.my");
        Bundle data = new Bundle();
        data.putString("email", email);
        accounts.addAccountExplicitly(account, null, data);
        accounts.setAuthToken(account, "id", AppTestRunner.server().issueAccessToken(user));
        // The account service tells the app of the new account.
        shadowOf(Looper.getMainLooper()).idle();
        return openSetting(Screens.start(new Intent(RuntimeEnvironment.getApplication(), CredentialListActivity.class)), key);
    }

    private static Activity openSetting(Activity list, String key) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_settings);
        Activity settings = Screens.follow(list);
        ListView entries = settings.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(android.R.id.list);
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            Object item = entries.getAdapter().getItem(i);
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                entries.performItemClick(null, i, i);
            }
        }
        return Screens.follow(settings);
    }


    /** Lets the screen draw a few frames (layout, scroll listeners) and run what it posted. */
    public static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Jane shows her driver's licence and the validator scans it, as many times as asked. */
    static void scanJanesLicence(String validator, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            String ota = call("PUT", "credentials/DL-100001/ota", "jane", "{}");
            byte[] bytes = Base64.getDecoder().decode(ota.replaceAll(".*\"ota\"\\s*:\\s*\"([^\"]+)\".*", "$1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                hex.append(String.format("%02x", b));
            }
            call("POST", "validations", validator, "{\"ota\":\"" + hex + "\"}");
        }
    }

    /** A call to the server's API as the given user; returns the answer's body. */
    static String call(String method, String path, String user, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(AppTestRunner.server().getApiBaseUrl() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + AppTestRunner.server().issueAccessToken(user));
        if (body != null) {
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(method + " " + path, 2, connection.getResponseCode() / 100);
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
