// Stand-in for io.realm.RealmObject (Realm Java). The in-memory stand-in keeps the model object itself
// in the Realm's store; a stored object knows its store so that deleteFromRealm can remove it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    transient Realm.Store realmStore;

    public final boolean isManaged() {
        return realmStore != null;
    }

    public final boolean isValid() {
        return realmStore == null || realmStore.contains(this);
    }

    /** Removes this object from its Realm. Must run inside a write transaction. */
    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realmStore.checkInTransaction();
        realmStore.remove(this);
        // Realm leaves deleted objects managed and invalid; here they become unmanaged and valid.
        realmStore = null;
    }
}
