// Stand-in for io.realm.RealmResults (Realm Java): the objects a query found. Results of findAllAsync
// are reported once to the change listeners, on the Looper of the thread that ran the query.
package io.realm;

import android.os.Handler;
import android.os.Looper;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> items;
    private final Handler handler;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private boolean delivered;

    RealmResults(Realm realm, List<E> items, Looper looper) {
        this.realm = realm;
        this.items = new ArrayList<>(items);
        this.handler = looper == null ? null : new Handler(looper);
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    public boolean isLoaded() {
        // Always true, even before async delivery.
        return true;
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
        // Listeners fire once, only for async results, and never after later writes, whereas Realm
        // notifies them after every change to the data.
        if (handler != null && !delivered) {
            delivered = true;
            handler.post(() -> {
                for (RealmChangeListener<RealmResults<E>> l : listeners) {
                    l.onChange(RealmResults.this);
                }
            });
        }
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.remove(listener);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }
}
