// Stand-in for io.realm.RealmQuery (Realm Java): conditions on a model class's fields (joined by AND),
// answered from the Realm's in-memory store.
package io.realm;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E extends RealmModel> {
    private interface Condition {
        boolean matches(Object object);
    }

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        final Field field = Realm.findField(clazz, fieldName);
        conditions.add(object -> Objects.equals(Realm.readField(field, object), value));
        return this;
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        final Field field = Realm.findField(clazz, fieldName);
        conditions.add(object -> !Objects.equals(Realm.readField(field, object), value));
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, query(), null);
    }

    /** Results are delivered to change listeners later, on the calling thread's Looper. */
    public RealmResults<E> findAllAsync() {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            throw new IllegalStateException("Async queries need a Looper thread.");
        }
        // The query runs now on this thread and the results are already filled; Realm runs it in
        // the background and starts with empty, unloaded results.
        return new RealmResults<>(realm, query(), looper);
    }

    public E findFirst() {
        List<E> found = query();
        return found.isEmpty() ? null : found.get(0);
    }

    private List<E> query() {
        realm.checkIfValid();
        List<E> found = new ArrayList<>();
        for (RealmObject object : realm.store.all(clazz)) {
            boolean matches = true;
            for (Condition condition : conditions) {
                if (!condition.matches(object)) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                found.add(clazz.cast(object));
            }
        }
        return found;
    }
}
