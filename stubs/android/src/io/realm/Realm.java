// Stand-in for io.realm.Realm (Realm Java), whose native library can't run here. Each configuration
// (path) has one store that lives in memory for the life of the process: model objects are kept as
// they are, keyed by their @PrimaryKey field (or by identity without one). As in Realm, a thread gets
// the same reference-counted instance for a configuration until it closes it as often as it opened
// it. Writes need a write transaction, which holds the store's write lock; cancelTransaction (or the
// last close during a transaction) rolls the store back to its state at beginTransaction.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmFileException;

import java.io.Closeable;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    static volatile Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    private static final Map<String, Store> stores = new HashMap<>();
    private static final ThreadLocal<Map<String, Realm>> threadInstances = new ThreadLocal<Map<String, Realm>>() {
        @Override
        protected Map<String, Realm> initialValue() {
            return new HashMap<>();
        }
    };

    final Store store;
    private final RealmConfiguration configuration;
    private boolean closed;
    private boolean inTransaction;
    private int references = 1;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    /**
     * Unlike Realm, whose init also sets a default configuration, this stub only records the
     * context, so getDefaultInstance throws until setDefaultConfiguration has been called.
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            Context app = context.getApplicationContext();
            applicationContext = app != null ? app : context;
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `RealmConfiguration.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (Realm.class) {
            Realm cached = threadInstances.get().get(configuration.getPath());
            if (cached != null && !cached.closed) {
                cached.references++;
                cached.store.instanceCount++;
                return cached;
            }
            Store store = stores.get(configuration.getPath());
            if (store == null) {
                store = new Store(configuration.getEncryptionKey());
                stores.put(configuration.getPath(), store);
            } else if (!Arrays.equals(store.key, configuration.getEncryptionKey())) {
                throw new RealmFileException("Unable to open a realm at path '" + configuration.getPath()
                        + "': invalid key or not a Realm file.");
            }
            store.instanceCount++;
            Realm realm = new Realm(configuration, store);
            threadInstances.get().put(configuration.getPath(), realm);
            return realm;
        }
    }

    public static int getGlobalInstanceCount(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            Store store = stores.get(configuration.getPath());
            return store == null ? 0 : store.instanceCount;
        }
    }

    /** Deletes the Realm's data (and its file, if any). Fails while an instance is open. */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (Realm.class) {
            Store store = stores.get(configuration.getPath());
            if (store != null && store.instanceCount > 0) {
                throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                        + "Remember to close() all the instances of the Realm before deleting its file: "
                        + configuration.getPath());
            }
            stores.remove(configuration.getPath());
        }
        File file = new File(configuration.getPath());
        return !file.exists() || file.delete();
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    public boolean isClosed() {
        return closed;
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        synchronized (store) {
            store.snapshot = store.copyData();
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed: not in a write transaction.");
        }
        synchronized (store) {
            store.snapshot = null;
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be cancelled: not in a write transaction.");
        }
        synchronized (store) {
            // Only the maps of stored objects are restored, so field values changed on stored
            // objects during the transaction stay changed, whereas Realm reverts them.
            store.rollBack();
        }
        inTransaction = false;
        store.writeLock.unlock();
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    /** Stores the object, replacing a stored object with the same primary key. */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkIfValid();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        checkInTransaction();
        if (primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (store) {
            store.put(object);
        }
        // The argument itself is returned and stays the stored object, so later field changes on
        // it are seen by queries; Realm instead returns a separate managed copy.
        return object;
    }

    /** Deletes every stored object of the class. */
    public void delete(Class<? extends RealmModel> clazz) {
        checkIfValid();
        checkInTransaction();
        synchronized (store) {
            Map<Object, RealmObject> rows = store.data.remove(clazz);
            if (rows != null) {
                for (RealmObject object : rows.values()) {
                    // Deleted objects are left unmanaged, so isManaged gives false and isValid
                    // gives true, where Realm keeps them managed and reports them invalid.
                    object.realmStore = null;
                }
            }
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        // Unlike Realm, close does not check that it runs on the thread that opened the instance.
        synchronized (Realm.class) {
            store.instanceCount--;
            if (--references > 0) {
                return;
            }
            if (threadInstances.get().get(configuration.getPath()) == this) {
                threadInstances.get().remove(configuration.getPath());
            }
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    void checkIfValid() {
        // Only closing is checked here; Realm also throws when an instance is used from a thread
        // other than the one that opened it.
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    field.setAccessible(true);
                    return field;
                }
            }
        }
        return null;
    }

    static Field findField(Class<?> clazz, String fieldName) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The objects of one Realm path, shared by all of its instances. */
    static final class Store {
        final byte[] key;
        final ReentrantLock writeLock = new ReentrantLock();
        int instanceCount;
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> data = new HashMap<>();
        Map<Class<?>, LinkedHashMap<Object, RealmObject>> snapshot;

        Store(byte[] key) {
            this.key = key;
        }

        synchronized List<RealmObject> all(Class<?> clazz) {
            LinkedHashMap<Object, RealmObject> rows = data.get(clazz);
            return rows == null ? new ArrayList<>() : new ArrayList<>(rows.values());
        }

        synchronized boolean contains(RealmObject object) {
            LinkedHashMap<Object, RealmObject> rows = data.get(object.getClass());
            return rows != null && rows.get(keyOf(object)) == object;
        }

        synchronized void checkInTransaction() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        synchronized void put(Object object) {
            if (!(object instanceof RealmObject)) {
                return;
            }
            RealmObject realmObject = (RealmObject) object;
            LinkedHashMap<Object, RealmObject> rows = data.get(object.getClass());
            if (rows == null) {
                rows = new LinkedHashMap<>();
                data.put(object.getClass(), rows);
            }
            RealmObject previous = rows.put(keyOf(realmObject), realmObject);
            if (previous != null && previous != realmObject) {
                previous.realmStore = null;
            }
            realmObject.realmStore = this;
            // Objects held in RealmList and RealmObject fields are stored too, as Realm stores linked rows.
            for (Class<?> c = object.getClass(); c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (RealmList.class.isAssignableFrom(field.getType()) || RealmObject.class.isAssignableFrom(field.getType())) {
                        field.setAccessible(true);
                        Object value = readField(field, object);
                        if (value instanceof RealmList) {
                            for (Object item : (RealmList<?>) value) {
                                if (item instanceof RealmObject && ((RealmObject) item).realmStore != this) {
                                    put(item);
                                }
                            }
                        } else if (value instanceof RealmObject && ((RealmObject) value).realmStore != this) {
                            put(value);
                        }
                    }
                }
            }
        }

        synchronized void remove(RealmObject object) {
            LinkedHashMap<Object, RealmObject> rows = data.get(object.getClass());
            if (rows != null && rows.get(keyOf(object)) == object) {
                rows.remove(keyOf(object));
            }
        }

        Map<Class<?>, LinkedHashMap<Object, RealmObject>> copyData() {
            Map<Class<?>, LinkedHashMap<Object, RealmObject>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmObject>> e : data.entrySet()) {
                copy.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
            return copy;
        }

        void rollBack() {
            if (snapshot == null) {
                return;
            }
            for (LinkedHashMap<Object, RealmObject> rows : data.values()) {
                for (RealmObject object : rows.values()) {
                    object.realmStore = null;
                }
            }
            data = snapshot;
            snapshot = null;
            for (LinkedHashMap<Object, RealmObject> rows : data.values()) {
                for (RealmObject object : rows.values()) {
                    object.realmStore = this;
                }
            }
        }

        private static Object keyOf(Object object) {
            Field key = primaryKeyField(object.getClass());
            return key == null ? new IdentityKey(object) : readField(key, object);
        }
    }

    /** Key of an object without a primary key: the object's identity. */
    private static final class IdentityKey {
        private final Object object;

        IdentityKey(Object object) {
            this.object = object;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof IdentityKey && ((IdentityKey) o).object == object;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(object);
        }
    }
}
