/*
 * Keeps one process-wide count of started activities to tell whether the app is in the foreground.
 * track registers the single instance for lifecycle callbacks, onActivityStarted and
 * onActivityStopped move the count, and isInForeground reads it. After untrack the count stops
 * changing and keeps its last value.
 */
package au.gov.sa.my.connectivity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the activities between onStart and onStop, so the app is in the foreground while at
 * least one of its activities is started. DigitalPassApplication registers it in onCreate.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * The one instance that track, untrack and isInForeground all use, so they share a single
     * count.
     */
    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private int startedActivities = 0;

    private ActivityTracker() {
    }

    public static void track(Application application) {
        application.registerActivityLifecycleCallbacks(INSTANCE);
    }

    public static void untrack(Application application) {
        application.unregisterActivityLifecycleCallbacks(INSTANCE);
    }

    /**
     * The count is kept for the whole process, so any Context of the app answers the same.
     */
    public static boolean isInForeground(Context context) {
        // Locking INSTANCE takes the same monitor as the synchronized callbacks, so this read sees
        // their latest update.
        synchronized (INSTANCE) {
            return INSTANCE.startedActivities > 0;
        }
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // A stop with no counted start, as when tracking begins after an activity has started,
        // would otherwise push the count below zero.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
