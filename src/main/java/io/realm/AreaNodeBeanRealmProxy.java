/*
 * Maps AreaNodeBean's four fields (areaId, name, level, parentId) onto rows of the
 * class_AreaNodeBean table of a Realm. On a proxy, the getters and setters read and write the row
 * that its ProxyState points to, not Java fields. The static helpers work around that row. They
 * create or check the table schema, and turn a JSONObject or a JsonReader stream into managed
 * rows. They copy unmanaged beans in, reusing the row with the same areaId when an update is asked
 * for, and copy managed rows back out into plain beans. validateTable builds the
 * AreaNodeBeanColumnInfo whose cached indices every accessor uses.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;

import io.realm.exceptions.RealmMigrationNeededException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Table;
import io.realm.internal.h;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaNodeBeanRealmProxy extends AreaNodeBean
        implements RealmObjectProxy, AreaNodeBeanRealmProxyInterface {

    /**
     * Holds the column index of each of the four fields, looked up by field name in the given
     * table. The indices are kept as final fields for the accessors. They are also put into a
     * name-keyed map, which goes to the inherited a(...) once all four are filled in.
     */
    static final class AreaNodeBeanColumnInfo extends ColumnInfo {

        public final long areaIdIndex;
        public final long nameIndex;
        public final long levelIndex;
        public final long parentIdIndex;

        AreaNodeBeanColumnInfo(String path, Table table) {
            final Map<String, Long> indicesMap = new HashMap<String, Long>(4);
            this.areaIdIndex = a(path, table, "AreaNodeBean", "areaId");
            indicesMap.put("areaId", this.areaIdIndex);
            this.nameIndex = a(path, table, "AreaNodeBean", "name");
            indicesMap.put("name", this.nameIndex);
            this.levelIndex = a(path, table, "AreaNodeBean", "level");
            indicesMap.put("level", this.levelIndex);
            this.parentIdIndex = a(path, table, "AreaNodeBean", "parentId");
            indicesMap.put("parentId", this.parentIdIndex);

            a(indicesMap);
        }
    }

    /**
     * Column indices read by every getter and setter. The constructor casts it to this type.
     */
    private final AreaNodeBeanColumnInfo columnInfo;
    /**
     * Binds this proxy to a Realm and a row. createOrUpdateUsingJsonObject and copyOrUpdate set
     * both right after construction, through two a(...) calls.
     */
    private final ProxyState proxyState;
    /**
     * Field names in the same order that initTable adds the columns. The list is wrapped
     * unmodifiable, so getFieldNames can hand it out without a copy.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("areaId");
        fieldNames.add("name");
        fieldNames.add("level");
        fieldNames.add("parentId");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * Passing any ColumnInfo that is not an AreaNodeBeanColumnInfo fails here with a
     * ClassCastException. The new proxy has no Realm or row until its ProxyState is set.
     */
    AreaNodeBeanRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (AreaNodeBeanColumnInfo) columnInfo;
        this.proxyState = new ProxyState<AreaNodeBean>(AreaNodeBean.class, this);
    }

    /**
     * Every accessor in this class first calls proxyState.a().l(), and only then touches the row.
     * It uses the index cached in columnInfo, so columns are never looked up by name per call.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$areaId() {
        proxyState.a().l();
        return (int) proxyState.b().f(columnInfo.areaIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$areaId(int value) {
        proxyState.a().l();
        proxyState.b().a(columnInfo.areaIdIndex, value);
    }

    @Override
    @SuppressWarnings("cast")
    public String realmGet$name() {
        proxyState.a().l();
        return (java.lang.String) proxyState.b().k(columnInfo.nameIndex);
    }

    /**
     * A null name goes through c(nameIndex), while a non-null one goes through a(index, value).
     * initTable creates this column as nullable, and validateTable insists on that, so null is a
     * legal value here.
     */
    @Override
    @SuppressWarnings("cast")
    public void realmSet$name(String value) {
        proxyState.a().l();
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
        } else {
            proxyState.b().a(columnInfo.nameIndex, (java.lang.String) value);
        }
    }

    /**
     * level is an int column created non-nullable, so unlike name its setter has no null branch.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$level() {
        proxyState.a().l();
        return (int) proxyState.b().f(columnInfo.levelIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$level(int value) {
        proxyState.a().l();
        proxyState.b().a(columnInfo.levelIndex, value);
    }

    /**
     * parentId follows the same pattern as level, and initTable also gives it the index that
     * validateTable checks.
     */
    @Override
    @SuppressWarnings("cast")
    public int realmGet$parentId() {
        proxyState.a().l();
        return (int) proxyState.b().f(columnInfo.parentIdIndex);
    }

    @Override
    @SuppressWarnings("cast")
    public void realmSet$parentId(int value) {
        proxyState.a().l();
        proxyState.b().a(columnInfo.parentIdIndex, value);
    }

    /**
     * Creates and sets up the table only when a(...) reports that it does not exist yet. An
     * existing table is returned unchanged, and any mismatch is left for validateTable to report.
     */
    public static Table initTable(h realmTransaction) {
        if (!realmTransaction.a("class_AreaNodeBean")) {
            Table table = realmTransaction.c("class_AreaNodeBean");
            table.a(RealmFieldType.INTEGER, "areaId", false);
            // name is the only column created with the nullable flag set to true. areaId, level
            // and parentId must always hold a value.
            table.a(RealmFieldType.STRING, "name", true);
            table.a(RealmFieldType.INTEGER, "level", false);
            table.a(RealmFieldType.INTEGER, "parentId", false);
            // areaId and parentId get the per-column setting that validateTable later checks with
            // t(...) and reports as a missing index. level does not get it.
            table.q(table.a("areaId"));
            table.q(table.a("parentId"));
            // Makes areaId the column that validateTable compares against k() when it checks the
            // primary key.
            table.b("areaId");
            return table;
        }
        return realmTransaction.c("class_AreaNodeBean");
    }

    /**
     * Checks the existing table against this class and stops at the first mismatch, almost always
     * with RealmMigrationNeededException. The order of checks is: table exists, exactly four
     * columns, then for each field its presence, type, nullability and, for areaId and parentId,
     * the index. An extra column fails the count check just as a missing one does.
     */
    public static AreaNodeBeanColumnInfo validateTable(h realmTransaction) {
        if (!realmTransaction.a("class_AreaNodeBean")) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "The AreaNodeBean class is missing from the schema for this Realm.");
        }
        Table table = realmTransaction.c("class_AreaNodeBean");
        if (table.f() != 4) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Field count does not match - expected 4 but was " + table.f());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Reading only columns 0 to 3 is enough, because the count has just been checked to be
        // exactly 4.
        for (long i = 0; i < 4; i++) {
            columnTypes.put(table.f(i), table.g(i));
        }

        // Built before the per-field checks, because the nullability and null-key checks below
        // need the resolved column indices.
        final AreaNodeBeanColumnInfo columnInfo = new AreaNodeBeanColumnInfo(realmTransaction.m(), table);

        if (!columnTypes.containsKey("areaId")) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Missing field 'areaId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("areaId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Invalid type 'int' for field 'areaId' in existing Realm file.");
        }
        // -1 means no row with a null primary key was found
        if (table.a(columnInfo.areaIdIndex) && table.J(columnInfo.areaIdIndex) != -1L) {
            // This case throws IllegalStateException, not RealmMigrationNeededException, so
            // callers that catch only the latter will not see it.
            throw new IllegalStateException("Cannot migrate an object with null value in field 'areaId'. Either maintain the same type for primary key field 'areaId', or remove the object with null value before migration.");
        }
        // The table's key column must be the areaId column itself, not merely a column of the
        // right type.
        if (table.k() != table.a("areaId")) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Primary key not defined for field 'areaId' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.t(table.a("areaId"))) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Index not defined for field 'areaId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        // Here a false result from table.a(index) means the column is non-nullable, and that fails
        // for name. For level and parentId below the test is inverted: there a nullable column
        // fails.
        if (!table.a(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("level")) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Missing field 'level' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("level") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Invalid type 'int' for field 'level' in existing Realm file.");
        }
        if (table.a(columnInfo.levelIndex)) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Field 'level' does support null values in the existing Realm file. Use corresponding boxed type for field 'level' or migrate using RealmObjectSchema.setNullable().");
        }
        if (!columnTypes.containsKey("parentId")) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Missing field 'parentId' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("parentId") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Invalid type 'int' for field 'parentId' in existing Realm file.");
        }
        if (table.a(columnInfo.parentIdIndex)) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Field 'parentId' does support null values in the existing Realm file. Use corresponding boxed type for field 'parentId' or migrate using RealmObjectSchema.setNullable().");
        }
        // parentId must carry the same index that initTable gives it. level has no index check.
        if (!table.t(table.a("parentId"))) {
            throw new RealmMigrationNeededException(realmTransaction.m(), "Index not defined for field 'parentId' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }
        return columnInfo;
    }

    public static String getTableName() {
        return "class_AreaNodeBean";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * When update is true and the JSON holds an areaId that matches a row, that existing row is
     * edited in place. Otherwise a new object is created. After that, only the keys present in the
     * JSON are written, so absent keys keep their current or default values. Example: with update
     * true, row areaId 5 existing, and JSON {"areaId":5,"name":null}, row 5 gets a null name while
     * its level and parentId stay as they were.
     */
    @SuppressWarnings("cast")
    public static AreaNodeBean createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        AreaNodeBean obj = null;
        if (update) {
            Table table = realm.g(AreaNodeBean.class);
            long pkColumnIndex = table.k();
            long rowIndex = -1L;
            // org.json's isNull is also true for a missing key, so a JSON object without areaId
            // leaves rowIndex at -1 and goes on to creation.
            if (!json.isNull("areaId")) {
                rowIndex = table.r(pkColumnIndex, json.getLong("areaId"));
            }
            // -1L means no row has that key. In that case the new-object branch below runs.
            if (rowIndex != -1L) {
                // The proxy is built with the Realm's column info and then attached to the Realm
                // and to the found row, in that order.
                obj = new AreaNodeBeanRealmProxy(realm.g_3.a(AreaNodeBean.class));
                ((RealmObjectProxy) obj).realmGet$proxyState().a(realm);
                ((RealmObjectProxy) obj).realmGet$proxyState().a(table.n(rowIndex));
            }
        }
        // A present areaId is passed as the new object's key. With no areaId key at all, the
        // overload without a key is used.
        if (obj == null) {
            if (json.has("areaId")) {
                if (json.isNull("areaId")) {
                    obj = (AreaNodeBeanRealmProxy) realm.a(AreaNodeBean.class, (Object) null);
                } else {
                    obj = (AreaNodeBeanRealmProxy) realm.a(AreaNodeBean.class, json.getInt("areaId"));
                }
            } else {
                obj = (AreaNodeBeanRealmProxy) realm.a(AreaNodeBean.class);
            }
        }
        // areaId is written even for a row that was found by key. There the value is the same one
        // used in the lookup.
        if (json.has("areaId")) {
            if (json.isNull("areaId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field areaId to null.");
            } else {
                ((AreaNodeBeanRealmProxyInterface) obj).realmSet$areaId((int) json.getInt("areaId"));
            }
        }
        // name is the only field where a JSON null is stored. A null for any of the other three
        // fields throws IllegalArgumentException.
        if (json.has("name")) {
            if (json.isNull("name")) {
                ((AreaNodeBeanRealmProxyInterface) obj).realmSet$name(null);
            } else {
                ((AreaNodeBeanRealmProxyInterface) obj).realmSet$name((String) json.getString("name"));
            }
        }
        if (json.has("level")) {
            if (json.isNull("level")) {
                throw new IllegalArgumentException("Trying to set non-nullable field level to null.");
            } else {
                ((AreaNodeBeanRealmProxyInterface) obj).realmSet$level((int) json.getInt("level"));
            }
        }
        if (json.has("parentId")) {
            if (json.isNull("parentId")) {
                throw new IllegalArgumentException("Trying to set non-nullable field parentId to null.");
            } else {
                ((AreaNodeBeanRealmProxyInterface) obj).realmSet$parentId((int) json.getInt("parentId"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object with no key argument, and has no update path. It then applies
     * the fields in stream order, so a key that repeats overwrites the earlier value. Keys it does
     * not recognize are skipped.
     */
    @SuppressWarnings("cast")
    public static AreaNodeBean createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        AreaNodeBean obj = realm.a(AreaNodeBean.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("areaId")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader is left past the
                    // offending value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field areaId to null.");
                } else {
                    ((AreaNodeBeanRealmProxyInterface) obj).realmSet$areaId((int) reader.nextInt());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    ((AreaNodeBeanRealmProxyInterface) obj).realmSet$name((String) null);
                } else {
                    ((AreaNodeBeanRealmProxyInterface) obj).realmSet$name((String) reader.nextString());
                }
            } else if (name.equals("level")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field level to null.");
                } else {
                    ((AreaNodeBeanRealmProxyInterface) obj).realmSet$level((int) reader.nextInt());
                }
            } else if (name.equals("parentId")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field parentId to null.");
                } else {
                    ((AreaNodeBeanRealmProxyInterface) obj).realmSet$parentId((int) reader.nextInt());
                }
            } else {
                // Unknown names have their whole value skipped, including nested objects or
                // arrays, so parsing can carry on with the next name.
                reader.skipValue();
            }
        }
        // Input that is not a JSON object fails at beginObject. A missing closing brace fails at
        // endObject.
        reader.endObject();
        return obj;
    }

    /**
     * Two early exits come first. An object whose ProxyState belongs to a Realm with a different d
     * value throws. An object already managed by a Realm whose m() equals this Realm's m() is
     * returned unchanged. After that, update asks for a row lookup by areaId, and the result
     * decides between update and copy.
     */
    public static AreaNodeBean copyOrUpdate(Realm realm, AreaNodeBean object, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().a() != null && ((RealmObjectProxy)object).realmGet$proxyState().a().d != realm.d) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().a() != null && ((RealmObjectProxy)object).realmGet$proxyState().a().m().equals(realm.m())) {
            return object;
        }
        AreaNodeBean realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.g(AreaNodeBean.class);
            long pkColumnIndex = table.k();
            long rowIndex = table.r(pkColumnIndex, ((AreaNodeBeanRealmProxyInterface) object).realmGet$areaId());
            if (rowIndex != -1L) {
                realmObject = new AreaNodeBeanRealmProxy(realm.g_3.a(AreaNodeBean.class));
                ((RealmObjectProxy) realmObject).realmGet$proxyState().a(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().a(table.n(rowIndex));
                // The source object is cached as soon as its row is found, so later references to
                // the same source resolve to this managed object.
                cache.put(object, (RealmObjectProxy) realmObject);
            } else {
                // An update was asked for, but no row has this areaId, so the object is inserted
                // as new through copy.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's areaId as its key and caches it before copying fields. All
     * four values are then copied, areaId included.
     */
    public static AreaNodeBean copy(Realm realm, AreaNodeBean newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        AreaNodeBean realmObject = realm.a(AreaNodeBean.class, ((AreaNodeBeanRealmProxyInterface) newObject).realmGet$areaId());
        cache.put(newObject, (RealmObjectProxy) realmObject);
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$areaId(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$areaId());
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$name(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$name());
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$level(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$level());
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$parentId(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$parentId());
        return realmObject;
    }

    /**
     * Makes a plain AreaNodeBean with the row's current values. The cache maps each managed object
     * to its copy and the shallowest depth it was reached at. Example: with maxDepth 2, depth 3
     * returns null. A cached entry from depth 2, met again at depth 1, reuses the same bean,
     * lowers the recorded depth to 1, and rewrites its fields. If met again at depth 3, it is
     * returned as it is.
     */
    public static AreaNodeBean createDetachedCopy(AreaNodeBean realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        AreaNodeBean standaloneObject;
        if (cachedObject != null) {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.a) {
                return (AreaNodeBean)cachedObject.b;
            } else {
                standaloneObject = (AreaNodeBean)cachedObject.b;
                cachedObject.a = currentDepth;
            }
        } else {
            standaloneObject = new AreaNodeBean();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, standaloneObject));
        }
        ((AreaNodeBeanRealmProxyInterface) standaloneObject).realmSet$areaId(((AreaNodeBeanRealmProxyInterface) realmObject).realmGet$areaId());
        ((AreaNodeBeanRealmProxyInterface) standaloneObject).realmSet$name(((AreaNodeBeanRealmProxyInterface) realmObject).realmGet$name());
        ((AreaNodeBeanRealmProxyInterface) standaloneObject).realmSet$level(((AreaNodeBeanRealmProxyInterface) realmObject).realmGet$level());
        ((AreaNodeBeanRealmProxyInterface) standaloneObject).realmSet$parentId(((AreaNodeBeanRealmProxyInterface) realmObject).realmGet$parentId());
        return standaloneObject;
    }

    /**
     * Copies name, level and parentId onto the row that was already found. areaId is left alone,
     * because the row was chosen by that value.
     */
    static AreaNodeBean update(Realm realm, AreaNodeBean realmObject, AreaNodeBean newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$name(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$name());
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$level(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$level());
        ((AreaNodeBeanRealmProxyInterface) realmObject).realmSet$parentId(((AreaNodeBeanRealmProxyInterface) newObject).realmGet$parentId());
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hashes the same three values that equals compares: the m() string, the table name from q(),
     * and the row index from c(). It uses the usual 17/31 scheme. The long row index is folded
     * into an int by XOR with its upper 32 bits. For example, row 5 gives 5 ^ 0 = 5.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.a().m();
        String tableName = proxyState.b().b().q();
        long rowIndex = proxyState.b().c();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Requires the exact same runtime class, so a plain AreaNodeBean never equals a proxy. Two
     * proxies are equal when the m() strings, the table names and the row indices all match,
     * whatever their field values are.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AreaNodeBeanRealmProxy aAreaNodeBean = (AreaNodeBeanRealmProxy)o;

        String realmName = proxyState.a().m();
        String otherRealmName = aAreaNodeBean.proxyState.a().m();
        if (realmName != null ? !realmName.equals(otherRealmName) : otherRealmName != null) return false;

        String tableName = proxyState.b().b().q();
        String otherTableName = aAreaNodeBean.proxyState.b().b().q();
        if (!(tableName != null ? tableName.equals(otherTableName) : otherTableName == null)) return false;

        if (proxyState.b().c() != aAreaNodeBean.proxyState.b().c()) return false;

        return true;
    }

}
