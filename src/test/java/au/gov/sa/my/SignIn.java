/*
 * Plays the device around the app's sign-in so that tests can reach signed-in screens. as()
 * launches the app, taps Log in, waits for the intro screen to finish and follows what it opened;
 * until() keeps following screens and fills the PIN field when asked. logIn steps each activity of
 * the AppAuth flow through its own ActivityController. It pops every started intent from the
 * shared queue with next(), in the order the app issues them, and drives lifecycles so that only
 * one screen is in front at a time. The authorize step is an HTTP request made by the test itself,
 * and its redirect is handed back as a VIEW intent that the package manager resolves.
 */
package au.gov.sa.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import au.gov.sa.my.ui.activities.SetPinActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.Predicate;

/**
 * Signs a seeded user of the replacement server ("jane" and "alex" verified, "sam" unverified) in through the app's own flow:
 * the launcher opens the intro screen, Log in is tapped, the app's authenticator and LoginActivity run the AppAuth code
 * flow against the server. The device's parts are played here and no more: the account service (AccountServiceShadow)
 * and the browser (a browser app is installed; its part, following the authorize URL to the app's redirect, is done
 * with a plain GET). The intro screen is paused while the sign-in screens run and resumed after, as on the device.
 */
public final class SignIn {

    /**
     * The browser's package, used both for its package info and for its activity's component name.
     */
    private static final String BROWSER = "com.example.browser";

    private SignIn() {
    }

    /**
     * Signs the user in from the launcher and returns the screen the intro screen opens next (SetPinActivity while no
     * PIN is set; its target, from IntroActivity's routing, is in its intent). The account exists on return.
     */
    public static Activity as(String user) throws Exception {
        // launchIntro also installs the browser, which has to be present before Log in is tapped.
        ActivityController<? extends Activity> intro = launchIntro();
        logIn(intro, user);
        // The intro screen finishes once it has routed onward; the screen it started is still
        // queued for follow to pick up.
        Screens.waitFor(() -> intro.get().isFinishing());
        return Screens.follow(intro.get());
    }

    /** Follows the screens the app opens, the user typing a new PIN (1357) where asked, until one matches. */
    public static Activity until(Activity screen, Predicate<Activity> wanted) throws Exception {
        // Sixty seconds of real time, longer than waitFor's ten, because several screens and
        // server calls may pass before the predicate holds.
        long end = System.currentTimeMillis() + 60_000;
        while (!wanted.test(screen)) {
            if (screen instanceof SetPinActivity) {
                TextView pin = screen.findViewById(R.id.txt_pin);
                // The PIN is typed only into an empty field, so the same digits go in again
                // whenever the field has been cleared, and text already present is left alone.
                if (pin.getText().length() == 0) {
                    pin.setText("1357");
                }
            }
            // Advancing the looper 100 ms per pass lets delayed posts fire; the sleep gives
            // background threads time between passes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // follow starts any queued screens, so the predicate is next tested against the newest
            // screen.
            screen = Screens.follow(screen);
            // The deadline is checked after following, so the failure message names the last
            // screen reached.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("stuck on " + screen);
            }
        }
        // A final idle runs work that the matching screen posted while starting, before the caller
        // inspects it.
        Screens.waitFor(() -> true);
        return screen;
    }

    /** Launches the app from its launcher intent and returns the intro screen it opens. */
    public static ActivityController<? extends Activity> launchIntro() throws Exception {
        installBrowser();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher activity is resolved as in Screens.launch, but the intro screen it opens is
        // built through a controller so its lifecycle can be driven here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The launcher activity itself is not kept; the intro screen is the next intent it queues.
        Screens.start(launcher);
        return controller(next());
    }

    /**
     * Taps Log in on the intro screen and runs the sign-in screens with the browser signing in the given user (an
     * unknown name is refused by the server); then resumes the intro screen.
     */
    public static void logIn(ActivityController<? extends Activity> intro, String user) throws Exception {
        // Each controller's lifecycle is stepped by hand below, in the device's order, so every
        // screen is paused before the next one is brought to the front.
        ActivityController<? extends Activity> login = tapLogIn(intro);
        // LoginActivity fetches the OpenID configuration and hands the authorization request to AppAuth.
        Screens.waitFor(() -> login.get().isFinishing());
        // The intent LoginActivity queued before finishing starts the activity AppAuth uses to
        // manage the request, which in turn queues the browser intent.
        ActivityController<? extends Activity> management = controller(next());
        login.pause().stop().destroy();
        // The next queued intent is the browser's VIEW of the authorize URL, and its data is that
        // URL.
        String redirect = browse(next().getData(), user);
        // Stopped while the browser is in front, so that the redirect later brings it back through
        // restart and resume.
        management.pause().stop();

        // The system hands the redirect to the app that registered its scheme.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(redirect)).addCategory(Intent.CATEGORY_BROWSABLE);
        // The redirect's scheme selects the app's activity registered for it; with no match,
        // receiver is null and the next line throws.
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        view.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
        Screens.start(view);
        // The next queued intent goes to the management activity as a new intent, followed by
        // restart and resume, the order the device uses for an activity brought back to the front.
        management.newIntent(next()).restart().resume();
        management.pause().stop().destroy();

        // The authorization result comes back to LoginActivity, which exchanges the code for tokens.
        ActivityController<? extends Activity> completion = controller(next());
        // The token exchange runs in the background, and waitFor gives it ten seconds of real time
        // to finish.
        Screens.waitFor(() -> completion.get().isFinishing());
        completion.pause().stop().destroy();
        // The intro screen comes back to the front last, once every sign-in screen is gone.
        intro.restart().resume();
    }

    /** Taps Log in on the intro screen and returns the sign-in screen it opens, with the intro screen below it. */
    public static ActivityController<? extends Activity> tapLogIn(ActivityController<? extends Activity> intro) throws Exception {
        // performClick runs the listener at once; next() then idles until the started intent is
        // queued.
        intro.get().findViewById(R.id.btn_login).performClick();
        ActivityController<? extends Activity> login = controller(next());
        // The intro screen is paused and stopped only after the new screen is set up, matching the
        // order Android uses when one activity covers another.
        intro.pause().stop();
        return login;
    }

    /** The browser's part: follows the authorize URL, where the user signs in, and returns the redirect it ends on. */
    private static String browse(Uri authorize, String user) throws Exception {
        // login_hint is appended to the authorize query so the server knows which user signs in,
        // and no sign-in page has to be filled in.
        URL url = new URL(authorize.buildUpon().appendQueryParameter("login_hint", user).build().toString());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Redirects are not followed: the Location of the first 3xx response is the app's
        // redirect, which this connection could not fetch anyway.
        connection.setInstanceFollowRedirects(false);
        try {
            // Integer division maps any status from 300 to 399 to 3; for example, 302 passes,
            // while 200 or 404 fails with its code.
            if (connection.getResponseCode() / 100 != 3) {
                throw new AssertionError("the sign-in page answered " + connection.getResponseCode());
            }
            // This is null if a 3xx response carries no Location header.
            return connection.getHeaderField("Location");
        } finally {
            connection.disconnect();
        }
    }

    /** A browser app, as the device has, so that AppAuth finds one to open the authorize URL in. */
    private static void installBrowser() {
        PackageInfo browser = new PackageInfo();
        browser.packageName = BROWSER;
        // AppAuth's browser matching reads the package's signatures, so the package is given one.
        browser.signatures = new Signature[]{new Signature("00")};
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(browser);
        ComponentName activity = new ComponentName(BROWSER, BROWSER + ".Browser");
        packages.addActivityIfNotPresent(activity);
        // VIEW of http and https with DEFAULT and BROWSABLE is what a web browser declares, and it
        // is what AppAuth searches for.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(activity, filter);
    }

    /** The next screen the app asked for, waiting for it while the app's background work runs. */
    public static Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        // The popped intent is stored inside the lambda because each intent is handed out only
        // once, and a second call would return the next one.
        Screens.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static ActivityController<? extends Activity> controller(Intent intent) throws ClassNotFoundException {
        // The intent must name a component, whose class is loaded by name.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() leaves the activity resumed; callers then pause, stop and destroy it themselves.
        return Robolectric.buildActivity(type, intent).setup();
    }
}
