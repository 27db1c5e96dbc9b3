/*
 * Drives the app's activities under Robolectric the way the device would. launch resolves the
 * launcher activity and passes its intent to start, which builds the activity and resumes it.
 * follow then drains the application's queue of started-activity intents, starting each one in
 * turn. until and waitFor interleave main-looper idling with their checks, so that work posted to
 * the looper can finish. texts walks a view tree and collects what is visible. All state is
 * Robolectric's per-test application, so each queued intent is consumed exactly once by whichever
 * caller pops it first.
 */
package au.gov.sa.my;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsService;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The device's part in tests and the start: launching the app, starting the screens it opens, waiting for work. */
public final class Screens {

    private Screens() {
    }

    /** Launches the app from its launcher intent, as the device's launcher would, and follows the screens it opens. */
    public static Activity launch() throws ClassNotFoundException {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity picks the activity in this package that declares MAIN and LAUNCHER; if
        // the manifest has none it returns null and the next line throws.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        // The component is set explicitly because start loads the activity class from
        // intent.getComponent().
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The launcher activity may queue other screens as it starts, so its result goes through
        // follow.
        return follow(start(intent));
    }

    /** Starts the activity an intent names and takes it to the resumed state. */
    public static Activity start(Intent intent) throws ClassNotFoundException {
        // This device has no browser that offers the custom tabs service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION);
        // A new test is a new process on a device: ButterKnife's click debouncer starts enabled.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // Only explicit intents can be started here; an intent with no component gives a
        // NullPointerException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // already resumed and its onResume work is posted.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts each screen that was asked for since the last call, and returns the last one (or the given one). */
    public static Activity follow(Activity current) throws ClassNotFoundException {
        Intent next;
        // getNextStartedActivity removes the oldest queued intent, so each intent is seen once; if
        // the queue is empty on entry, current comes back unchanged.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // Intents without a component, such as a VIEW of a web address, name no class to
            // build, so they are dropped and never started.
            if (next.getComponent() == null) {
                continue;
            }
            // The earlier activity is neither paused nor destroyed; only the newest one is kept
            // and returned.
            current = start(next);
        }
        return current;
    }

    /** Follows the screens the app opens, letting its clock run, until one of the given type shows. */
    public static Activity until(Activity current, Class<? extends Activity> type) throws InterruptedException {
        // A one-element array lets the lambda replace the current activity, which a captured local
        // variable cannot do.
        Activity[] now = {current};
        waitFor(() -> {
            // Advancing the looper clock half a second per pass lets delayed posts fire; the
            // idle() in waitFor only runs tasks that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                now[0] = follow(now[0]);
            } catch (ClassNotFoundException e) {
                // A BooleanSupplier cannot throw a checked exception, so it is wrapped in an
                // unchecked one.
                throw new IllegalStateException(e);
            }
            // For example, if the wanted screen appears on the third pass, the looper clock has
            // moved on 1.5 seconds.
            return type.isInstance(now[0]);
        });
        return now[0];
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, not looper time, so a condition that needs the looper
        // clock to move must advance it itself, as until does.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Idling before every check runs results that background threads have posted to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition true on the first pass
            // always returns; waitFor(() -> true) amounts to a single idle.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep gives background threads time to make progress between polls.
            Thread.sleep(20);
        }
    }

    /** The texts that the screen shows, top to bottom. */
    public static List<String> texts(Activity activity) {
        // Starting at the decor view also takes in the action bar title and other views outside
        // the content layout.
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that the view and the views inside it show, top to bottom. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown also requires every ancestor to be visible, so a hidden parent drops its whole
        // subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, so blank labels and empty fields add nothing to the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth first in child index order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
