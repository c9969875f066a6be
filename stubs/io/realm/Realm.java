/*
 * Stands in for Realm Java (in-memory): Realm's runtime needs native libraries that can't load
 * here. Each configuration name has one store for the whole process, with a table per model class;
 * a Realm is a handle onto it. Rows are model objects, whose fields are read and written by
 * reflection. The store lives as long as the process, so migrations are never run. Other threads
 * see a write transaction's changes before it commits, and setting a managed object's field
 * outside a transaction is not refused.
 */
package io.realm;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;
import io.realm.exceptions.RealmException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    private static final Map<String, Store> STORES = new HashMap<>();

    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();

    private final Store store;

    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Store store = STORES.get(configuration.getName());
            // A changed schema version throws IllegalStateException in this stub, even when the
            // configuration sets a migration. Realm instead runs the configured migration, and
            // without one it throws RealmMigrationNeededException.
            if (store != null && store.schemaVersion != configuration.getSchemaVersion()) {
                if (!configuration.shouldDeleteRealmIfMigrationNeeded()) {
                    throw new IllegalStateException("Migration is required for " + configuration.getName());
                }
                store = null;
            }
            if (store == null) {
                store = new Store(configuration.getSchemaVersion());
                STORES.put(configuration.getName(), store);
            }
            // Every call makes a new handle with its own closed flag. Realm instead hands back one
            // reference-counted instance per thread and configuration, and that instance closes
            // only after each getInstance has a matching close.
            return new Realm(store);
        }
    }

    public boolean isInTransaction() {
        checkOpen();
        // This is true only for the handle that began the write. A second handle opened on the
        // same thread reports false. In Realm both calls share one instance, so both would report
        // true.
        return store.writer == this;
    }

    public void beginTransaction() {
        checkOpen();
        store.begin(this);
    }

    public void commitTransaction() {
        checkInTransaction();
        store.end(false);
    }

    public void cancelTransaction() {
        checkInTransaction();
        store.end(true);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        synchronized (store) {
            for (RealmObject row : store.table(clazz)) {
                row.store = null;
            }
            store.table(clazz).clear();
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        synchronized (store) {
            return copy(object, store, new IdentityHashMap<RealmObject, RealmObject>());
        }
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        checkInTransaction();
        synchronized (store) {
            return copyAll(objects, store);
        }
    }

    /**
     * In this stub, unmanaged or deleted objects are copied like any other. Realm throws
     * IllegalArgumentException unless every object is a valid managed one.
     */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        synchronized (store) {
            return copyAll(realmObjects, null);
        }
    }

    /**
     * Rolls back a transaction that is still open, as Realm does when it is closed.
     */
    public void close() {
        if (!closed && isInTransaction()) {
            cancelTransaction();
        }
        closed = true;
    }

    List<RealmObject> rows(Class<?> clazz) {
        checkOpen();
        synchronized (store) {
            return new ArrayList<>(store.table(clazz));
        }
    }

    /**
     * Only the closed flag is checked. Realm also throws IllegalStateException when an instance is
     * used from a thread other than the one that opened it.
     */
    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkInTransaction() {
        if (!isInTransaction()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }

    private static <E extends RealmObject> List<E> copyAll(Iterable<E> objects, Store target) {
        Map<RealmObject, RealmObject> copies = new IdentityHashMap<>();
        List<E> copied = new ArrayList<>();
        for (E object : objects) {
            copied.add(copy(object, target, copies));
        }
        return copied;
    }

    /**
     * Copies the object with the objects and lists it links to: into the target's tables, or
     * unmanaged when the target is null. An object met twice is copied once.
     */
    @SuppressWarnings("unchecked")
    private static <E extends RealmObject> E copy(E object, Store target, Map<RealmObject, RealmObject> copies) {
        if (target != null && object.store == target) {
            return object;
        }
        E copy = (E) copies.get(object);
        if (copy != null) {
            return copy;
        }
        Class<E> clazz = (Class<E>) object.getClass();
        if (target != null) {
            target.checkPrimaryKey(object);
        }
        copy = newInstance(clazz);
        copies.put(object, copy);
        for (Field field : fields(clazz)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, target, copies);
            } else if (value instanceof RealmList) {
                RealmList<RealmObject> list = new RealmList<>();
                for (RealmObject element : (RealmList<?>) value) {
                    list.add(copy(element, target, copies));
                }
                value = list;
            }
            set(field, copy, value);
        }
        if (target != null) {
            copy.store = target;
            target.table(clazz).add(copy);
        }
        return copy;
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RealmException("Could not create a " + clazz.getName(), e);
        }
    }

    /**
     * The stored fields of a model class: all but static, synthetic and @Ignore fields.
     */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = FIELDS.get(clazz);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> type = clazz; type != RealmObject.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            FIELDS.put(clazz, fields);
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not read " + field.getName(), e);
        }
    }

    private static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new RealmException("Could not write " + field.getName(), e);
        }
    }

    /**
     * The data behind one configuration name. A write transaction holds its lock from begin to
     * commit or cancel, and keeps what it needs to roll back: each table's rows, each row's field
     * values and each list's elements.
     */
    static final class Store {

        final long schemaVersion;

        private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

        private final ReentrantLock writeLock = new ReentrantLock();

        Realm writer;

        private Map<Class<?>, List<RealmObject>> savedTables;

        private Map<RealmObject, Object[]> savedValues;

        private Map<RealmList<?>, List<Object>> savedLists;

        Store(long schemaVersion) {
            this.schemaVersion = schemaVersion;
        }

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        void begin(Realm realm) {
            if (writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("The Realm is already in a write transaction");
            }
            writeLock.lock();
            synchronized (this) {
                writer = realm;
                savedTables = new HashMap<>();
                savedValues = new IdentityHashMap<>();
                savedLists = new IdentityHashMap<>();
                for (Map.Entry<Class<?>, List<RealmObject>> table : tables.entrySet()) {
                    savedTables.put(table.getKey(), new ArrayList<>(table.getValue()));
                    for (RealmObject row : table.getValue()) {
                        List<Field> fields = fields(row.getClass());
                        Object[] values = new Object[fields.size()];
                        for (int i = 0; i < values.length; i++) {
                            values[i] = get(fields.get(i), row);
                            if (values[i] instanceof RealmList) {
                                savedLists.put((RealmList<?>) values[i], new ArrayList<Object>((RealmList<?>) values[i]));
                            }
                        }
                        savedValues.put(row, values);
                    }
                }
            }
        }

        @SuppressWarnings("unchecked")
        void end(boolean rollback) {
            synchronized (this) {
                if (rollback) {
                    for (List<RealmObject> table : tables.values()) {
                        for (RealmObject row : table) {
                            row.store = null;
                        }
                    }
                    tables.clear();
                    tables.putAll(savedTables);
                    for (Map.Entry<RealmObject, Object[]> saved : savedValues.entrySet()) {
                        List<Field> fields = fields(saved.getKey().getClass());
                        for (int i = 0; i < fields.size(); i++) {
                            set(fields.get(i), saved.getKey(), saved.getValue()[i]);
                        }
                        saved.getKey().store = this;
                    }
                    for (Map.Entry<RealmList<?>, List<Object>> saved : savedLists.entrySet()) {
                        RealmList<RealmObject> list = (RealmList<RealmObject>) saved.getKey();
                        list.clear();
                        for (Object element : saved.getValue()) {
                            list.add((RealmObject) element);
                        }
                    }
                }
                writer = null;
                savedTables = null;
                savedValues = null;
                savedLists = null;
            }
            writeLock.unlock();
        }

        synchronized void delete(RealmObject row) {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
            }
            List<RealmObject> table = table(row.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == row) {
                    table.remove(i);
                    break;
                }
            }
            row.store = null;
        }

        void checkPrimaryKey(RealmObject object) {
            for (Field field : fields(object.getClass())) {
                if (field.isAnnotationPresent(PrimaryKey.class)) {
                    Object key = get(field, object);
                    for (RealmObject row : table(object.getClass())) {
                        if (Objects.equals(get(field, row), key)) {
                            throw new RealmException("Primary key value already exists: " + key);
                        }
                    }
                }
            }
        }
    }
}
