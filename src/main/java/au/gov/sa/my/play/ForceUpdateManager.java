/*
 * Keeps registered listeners and a one-way flag: forceUpdate sets the flag and calls every
 * listener at once on the calling thread, and isForceUpdating reports the flag afterwards.
 */
package au.gov.sa.my.play;

import java.util.HashMap;

/**
 * Simple class used to manage force updates and allow for notification methods
 * to be invoked instantly
 */
public class ForceUpdateManager {
    /**
     * Keyed by each listener's hashCode: registering the same listener twice keeps one entry, a
     * listener with the same hash replaces an earlier one, and removal matches by hash alone.
     */
    private HashMap<Integer, ForceUpdateListener> listeners = new HashMap<>();
    private boolean forceUpdating = false;

    public void addListener(ForceUpdateListener listener) {
        listeners.put(listener.hashCode(), listener);
    }

    public void removeListener(ForceUpdateListener listener) {
        listeners.remove(listener.hashCode());
    }

    /**
     * Marks a force update as in progress and notifies every registered listener
     */
    public void forceUpdate() {
        timber.log.Timber.d("Performing force update");
        // Set before the listeners run, so one that calls isForceUpdating already sees true;
        // nothing resets it.
        forceUpdating = true;
        // Calls follow the HashMap's order, not the order listeners were added.
        for (ForceUpdateListener listener : listeners.values()) {
            listener.onForceUpdate();
        }
    }

    /*
     * @return Whether this was a forced update
     */
    public boolean isForceUpdating() {
        return forceUpdating;
    }

    public interface ForceUpdateListener {
        void onForceUpdate();
    }
}
