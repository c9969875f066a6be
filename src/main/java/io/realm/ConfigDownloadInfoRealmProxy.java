/*
 * Maps the ConfigDownloadInfo model onto a Realm table named "class_ConfigDownloadInfo" with five
 * string columns and one long column, keyed on the "type" string. ConfigDownloadInfoColumnInfo
 * resolves each column index once, and every proxy's accessors then reach its bound row through
 * those cached indexes via proxyState. Static helpers create or check the table schema, build
 * managed objects from a JSONObject or a streaming JsonReader, copy or update plain objects into a
 * Realm by matching "type", and make unmanaged detached copies. A proxy made with the constructor
 * must have its Realm and row set on proxyState before any accessor is called.
 */
package io.realm;

import android.util.JsonReader;
import android.util.JsonToken;

import com.meizu.flyme.base.config.download.data.ConfigDownloadInfo;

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

public class ConfigDownloadInfoRealmProxy extends ConfigDownloadInfo
    implements RealmObjectProxy, ConfigDownloadInfoRealmProxyInterface {

    /**
     * Resolves the six field names to column indexes in the given table once, so each accessor can
     * read a stored long instead of looking the column up by name.
     */
    static final class ConfigDownloadInfoColumnInfo extends ColumnInfo {
        public final long typeIndex;
        public final long savePathIndex;
        public final long urlIndex;
        public final long md5Index;
        public final long nameIndex;
        public final long manifestLastUpdateTimeIndex;

        ConfigDownloadInfoColumnInfo(String path, Table table) {
            // Capacity 6 matches the six fields; each index is both kept in a final field and put
            // under its name, so the map and the fields always agree.
            final Map<String, Long> indices = new HashMap<String, Long>(6);
            this.typeIndex = getValidColumnIndex(path, table, "ConfigDownloadInfo", "type");
            indices.put("type", this.typeIndex);
            this.savePathIndex = getValidColumnIndex(path, table, "ConfigDownloadInfo", "savePath");
            indices.put("savePath", this.savePathIndex);
            this.urlIndex = getValidColumnIndex(path, table, "ConfigDownloadInfo", "url");
            indices.put("url", this.urlIndex);
            this.md5Index = getValidColumnIndex(path, table, "ConfigDownloadInfo", "md5");
            indices.put("md5", this.md5Index);
            this.nameIndex = getValidColumnIndex(path, table, "ConfigDownloadInfo", "name");
            indices.put("name", this.nameIndex);
            this.manifestLastUpdateTimeIndex = getValidColumnIndex(path, table, "ConfigDownloadInfo", "manifestLastUpdateTime");
            indices.put("manifestLastUpdateTime", this.manifestLastUpdateTimeIndex);

            // Runs after all six entries are in the map, so the map it receives is complete.
            setIndicesMap(indices);
        }
    }

    /**
     * Shared column positions, cast once in the constructor and used by every getter and setter
     * below.
     */
    private final ConfigDownloadInfoColumnInfo columnInfo;
    private final ProxyState<ConfigDownloadInfo> proxyState;

    /**
     * Same six names, in the same order as the columns initTable adds; wrapped unmodifiable so
     * callers of getFieldNames cannot change it.
     */
    private static final List<String> FIELD_NAMES;
    static {
        List<String> fieldNames = new ArrayList<String>();
        fieldNames.add("type");
        fieldNames.add("savePath");
        fieldNames.add("url");
        fieldNames.add("md5");
        fieldNames.add("name");
        fieldNames.add("manifestLastUpdateTime");
        FIELD_NAMES = Collections.unmodifiableList(fieldNames);
    }

    /**
     * The cast throws ClassCastException if given another ColumnInfo subtype. The new ProxyState
     * is not yet bound; createOrUpdateUsingJsonObject and copyOrUpdate set its Realm and row right
     * after construction.
     */
    ConfigDownloadInfoRealmProxy(ColumnInfo columnInfo) {
        this.columnInfo = (ConfigDownloadInfoColumnInfo) columnInfo;
        this.proxyState = new ProxyState<ConfigDownloadInfo>(ConfigDownloadInfo.class, this);
    }

    /**
     * Each accessor first calls proxyState.a().l() and only then reads or writes the row at the
     * cached column index, so that call always comes before any row access.
     */
    @Override
    public String realmGet$type() {
        proxyState.a().l();
        return proxyState.b().k(columnInfo.typeIndex);
    }

    @Override
    public void realmSet$type(String value) {
        proxyState.a().l();
        // Null goes through c(index) rather than the string overload of a(index, value); the same
        // split appears in every string setter.
        if (value == null) {
            proxyState.b().c(columnInfo.typeIndex);
            return;
        }
        proxyState.b().a(columnInfo.typeIndex, value);
    }

    @Override
    public String realmGet$savePath() {
        proxyState.a().l();
        return proxyState.b().k(columnInfo.savePathIndex);
    }

    @Override
    public void realmSet$savePath(String value) {
        proxyState.a().l();
        if (value == null) {
            proxyState.b().c(columnInfo.savePathIndex);
            return;
        }
        proxyState.b().a(columnInfo.savePathIndex, value);
    }

    @Override
    public String realmGet$url() {
        proxyState.a().l();
        return proxyState.b().k(columnInfo.urlIndex);
    }

    @Override
    public void realmSet$url(String value) {
        proxyState.a().l();
        if (value == null) {
            proxyState.b().c(columnInfo.urlIndex);
            return;
        }
        proxyState.b().a(columnInfo.urlIndex, value);
    }

    @Override
    public String realmGet$md5() {
        proxyState.a().l();
        return proxyState.b().k(columnInfo.md5Index);
    }

    @Override
    public void realmSet$md5(String value) {
        proxyState.a().l();
        if (value == null) {
            proxyState.b().c(columnInfo.md5Index);
            return;
        }
        proxyState.b().a(columnInfo.md5Index, value);
    }

    @Override
    public String realmGet$name() {
        proxyState.a().l();
        return proxyState.b().k(columnInfo.nameIndex);
    }

    @Override
    public void realmSet$name(String value) {
        proxyState.a().l();
        if (value == null) {
            proxyState.b().c(columnInfo.nameIndex);
            return;
        }
        proxyState.b().a(columnInfo.nameIndex, value);
    }

    /**
     * A primitive long column, so the getter reads with f(index) and has no null branch.
     */
    @Override
    public long realmGet$manifestLastUpdateTime() {
        proxyState.a().l();
        return proxyState.b().f(columnInfo.manifestLastUpdateTimeIndex);
    }

    /**
     * No null check is needed: the parameter is a primitive long and the column is created
     * non-nullable in initTable.
     */
    @Override
    public void realmSet$manifestLastUpdateTime(long value) {
        proxyState.a().l();
        proxyState.b().a(columnInfo.manifestLastUpdateTimeIndex, value);
    }

    /**
     * Builds the table only when the transaction lacks it. The third argument of each column call
     * is true for the five strings and false for the long, the same nullability that validateTable
     * later demands.
     */
    public static Table initTable(h transaction) {
        if (!transaction.a("class_ConfigDownloadInfo")) {
            Table table = transaction.c("class_ConfigDownloadInfo");
            table.a(RealmFieldType.STRING, "type", true);
            table.a(RealmFieldType.STRING, "savePath", true);
            table.a(RealmFieldType.STRING, "url", true);
            table.a(RealmFieldType.STRING, "md5", true);
            table.a(RealmFieldType.STRING, "name", true);
            table.a(RealmFieldType.INTEGER, "manifestLastUpdateTime", false);
            // Both calls act on the "type" column, which validateTable later checks for
            // primary-key and index status.
            table.q(table.a("type"));
            table.b("type");
            return table;
        }
        // An existing table is returned as is; its columns are not checked here, that is
        // validateTable's job.
        return transaction.c("class_ConfigDownloadInfo");
    }

    /**
     * Checks run in a fixed order and the first failure throws RealmMigrationNeededException;
     * later checks assume the earlier ones passed.
     */
    public static ConfigDownloadInfoColumnInfo validateTable(h transaction) {
        if (!transaction.a("class_ConfigDownloadInfo")) {
            throw new RealmMigrationNeededException(transaction.m(), "The ConfigDownloadInfo class is missing from the schema for this Realm.");
        }
        Table table = transaction.c("class_ConfigDownloadInfo");
        // Exactly six columns are required, so a file holding a seventh column fails here before
        // any name is checked.
        if (table.f() != 6) {
            throw new RealmMigrationNeededException(transaction.m(), "Field count does not match - expected 6 but was " + table.f());
        }
        Map<String, RealmFieldType> columnTypes = new HashMap<String, RealmFieldType>();
        // Collects name to type over positions 0 to 5; this stays within range because the count
        // was just confirmed to be 6.
        for (long i = 0; i < 6; i++) {
            columnTypes.put(table.f(i), table.g(i));
        }

        // Built before the per-field checks, so getValidColumnIndex runs on all six names before
        // presence, type and nullability are tested one field at a time.
        final ConfigDownloadInfoColumnInfo columnInfo = new ConfigDownloadInfoColumnInfo(transaction.m(), table);

        // Each field is checked in three steps: present, of the expected type, then nullability as
        // seen through table.a(index).
        if (!columnTypes.containsKey("type")) {
            throw new RealmMigrationNeededException(transaction.m(), "Missing field 'type' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("type") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.m(), "Invalid type 'String' for field 'type' in existing Realm file.");
        }
        // For the key field the nullability test must be true, as for the other string fields.
        if (!table.a(columnInfo.typeIndex)) {
            throw new RealmMigrationNeededException(transaction.m(), "@PrimaryKey field 'type' does not support null values in the existing Realm file. Migrate using RealmObjectSchema.setNullable(), or mark the field as @Required.");
        }
        // The column given by table.k() must be the same column that table.a("type") returns.
        if (table.k() != table.a("type")) {
            throw new RealmMigrationNeededException(transaction.m(), "Primary key not defined for field 'type' in existing Realm file. Add @PrimaryKey.");
        }
        if (!table.t(table.a("type"))) {
            throw new RealmMigrationNeededException(transaction.m(), "Index not defined for field 'type' in existing Realm file. Either set @Index or migrate using io.realm.internal.Table.removeSearchIndex().");
        }

        if (!columnTypes.containsKey("savePath")) {
            throw new RealmMigrationNeededException(transaction.m(), "Missing field 'savePath' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("savePath") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.m(), "Invalid type 'String' for field 'savePath' in existing Realm file.");
        }
        if (!table.a(columnInfo.savePathIndex)) {
            throw new RealmMigrationNeededException(transaction.m(), "Field 'savePath' is required. Either set @Required to field 'savePath' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("url")) {
            throw new RealmMigrationNeededException(transaction.m(), "Missing field 'url' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("url") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.m(), "Invalid type 'String' for field 'url' in existing Realm file.");
        }
        if (!table.a(columnInfo.urlIndex)) {
            throw new RealmMigrationNeededException(transaction.m(), "Field 'url' is required. Either set @Required to field 'url' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("md5")) {
            throw new RealmMigrationNeededException(transaction.m(), "Missing field 'md5' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("md5") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.m(), "Invalid type 'String' for field 'md5' in existing Realm file.");
        }
        if (!table.a(columnInfo.md5Index)) {
            throw new RealmMigrationNeededException(transaction.m(), "Field 'md5' is required. Either set @Required to field 'md5' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("name")) {
            throw new RealmMigrationNeededException(transaction.m(), "Missing field 'name' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("name") != RealmFieldType.STRING) {
            throw new RealmMigrationNeededException(transaction.m(), "Invalid type 'String' for field 'name' in existing Realm file.");
        }
        if (!table.a(columnInfo.nameIndex)) {
            throw new RealmMigrationNeededException(transaction.m(), "Field 'name' is required. Either set @Required to field 'name' or migrate using RealmObjectSchema.setNullable().");
        }

        if (!columnTypes.containsKey("manifestLastUpdateTime")) {
            throw new RealmMigrationNeededException(transaction.m(), "Missing field 'manifestLastUpdateTime' in existing Realm file. Either remove field or migrate using io.realm.internal.Table.addColumn().");
        }
        if (columnTypes.get("manifestLastUpdateTime") != RealmFieldType.INTEGER) {
            throw new RealmMigrationNeededException(transaction.m(), "Invalid type 'long' for field 'manifestLastUpdateTime' in existing Realm file.");
        }
        // The test is inverted for the long field: table.a(index) must be false, matching the
        // false flag used in initTable.
        if (table.a(columnInfo.manifestLastUpdateTimeIndex)) {
            throw new RealmMigrationNeededException(transaction.m(), "Field 'manifestLastUpdateTime' does support null values in the existing Realm file. Use corresponding boxed type for field 'manifestLastUpdateTime' or migrate using RealmObjectSchema.setNullable().");
        }
        // Every field check has passed; this instance is what the constructor of each proxy
        // receives.
        return columnInfo;
    }

    public static String getTableName() {
        return "class_ConfigDownloadInfo";
    }

    public static List<String> getFieldNames() {
        return FIELD_NAMES;
    }

    /**
     * With update true, an existing row whose "type" matches the JSON is reused; otherwise a new
     * object is created. Only keys present in the JSON are then written, so absent keys keep their
     * current values. Example: {"type":"a","url":null} with a row "a" already stored reuses that
     * row, sets type to "a" again, clears url and leaves savePath, md5, name and the long
     * unchanged.
     */
    public static ConfigDownloadInfo createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update)
        throws JSONException {
        ConfigDownloadInfoRealmProxy obj = null;
        if (update) {
            Table table = realm.g(ConfigDownloadInfo.class);
            long pkColumnIndex = table.k();
            long rowIndex = Table.NO_MATCH;
            // A JSON null "type" is looked up with J(pk), a string with c(pk, value); a missing
            // "type" key also takes the J branch, because isNull is true for absent keys.
            if (json.isNull("type")) {
                rowIndex = table.J(pkColumnIndex);
            } else {
                rowIndex = table.c(pkColumnIndex, json.getString("type"));
            }
            if (rowIndex != Table.NO_MATCH) {
                // The column info comes from realm.g_3 keyed by the model class, not from
                // validateTable directly.
                ColumnInfo columnInfo = realm.g_3.a(ConfigDownloadInfo.class);
                obj = new ConfigDownloadInfoRealmProxy(columnInfo);
                // The Realm is set before the row, and both are set before any setter below
                // touches the object.
                obj.realmGet$proxyState().a(realm);
                obj.realmGet$proxyState().a(table.n(rowIndex));
            }
        }
        if (obj == null) {
            // A missing "type" key calls the one-argument realm.a, while an explicit null passes
            // null as the key value.
            if (json.has("type")) {
                if (json.isNull("type")) {
                    obj = (ConfigDownloadInfoRealmProxy) realm.a(ConfigDownloadInfo.class, (Object) null);
                } else {
                    obj = (ConfigDownloadInfoRealmProxy) realm.a(ConfigDownloadInfo.class, (Object) json.getString("type"));
                }
            } else {
                obj = (ConfigDownloadInfoRealmProxy) realm.a(ConfigDownloadInfo.class);
            }
        }
        if (json.has("type")) {
            if (json.isNull("type")) {
                obj.realmSet$type(null);
            } else {
                obj.realmSet$type(json.getString("type"));
            }
        }
        if (json.has("savePath")) {
            if (json.isNull("savePath")) {
                obj.realmSet$savePath(null);
            } else {
                obj.realmSet$savePath(json.getString("savePath"));
            }
        }
        if (json.has("url")) {
            if (json.isNull("url")) {
                obj.realmSet$url(null);
            } else {
                obj.realmSet$url(json.getString("url"));
            }
        }
        if (json.has("md5")) {
            if (json.isNull("md5")) {
                obj.realmSet$md5(null);
            } else {
                obj.realmSet$md5(json.getString("md5"));
            }
        }
        if (json.has("name")) {
            if (json.isNull("name")) {
                obj.realmSet$name(null);
            } else {
                obj.realmSet$name(json.getString("name"));
            }
        }
        // Throws after the earlier fields have already been written to obj, so a failing call can
        // leave those changes in place.
        if (json.has("manifestLastUpdateTime")) {
            if (json.isNull("manifestLastUpdateTime")) {
                throw new IllegalArgumentException("Trying to set non-nullable field manifestLastUpdateTime to null.");
            } else {
                obj.realmSet$manifestLastUpdateTime(json.getLong("manifestLastUpdateTime"));
            }
        }
        return obj;
    }

    /**
     * Always creates a new object with the one-argument realm.a; there is no lookup by "type", so
     * a stream cannot update an existing row. Fields are applied in stream order, so a repeated
     * key leaves its last value.
     */
    public static ConfigDownloadInfo createUsingJsonStream(Realm realm, JsonReader reader)
        throws IOException {
        ConfigDownloadInfo obj = realm.a(ConfigDownloadInfo.class);
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("type")) {
                // Each null token is consumed with skipValue before the setter runs, keeping the
                // reader on the next name.
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$type(null);
                } else {
                    obj.realmSet$type(reader.nextString());
                }
            } else if (name.equals("savePath")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$savePath(null);
                } else {
                    obj.realmSet$savePath(reader.nextString());
                }
            } else if (name.equals("url")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$url(null);
                } else {
                    obj.realmSet$url(reader.nextString());
                }
            } else if (name.equals("md5")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$md5(null);
                } else {
                    obj.realmSet$md5(reader.nextString());
                }
            } else if (name.equals("name")) {
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                    obj.realmSet$name(null);
                } else {
                    obj.realmSet$name(reader.nextString());
                }
            } else if (name.equals("manifestLastUpdateTime")) {
                if (reader.peek() == JsonToken.NULL) {
                    // The null token is consumed before throwing, so the reader's position after
                    // the exception is past the value.
                    reader.skipValue();
                    throw new IllegalArgumentException("Trying to set non-nullable field manifestLastUpdateTime to null.");
                } else {
                    obj.realmSet$manifestLastUpdateTime(reader.nextLong());
                }
            } else {
                // Unknown keys are skipped whole, including nested objects or arrays, so the loop
                // stays in step with the stream.
                reader.skipValue();
            }
        }
        reader.endObject();
        return obj;
    }

    /**
     * Returns a managed object for the given one. It throws when the source's Realm differs from
     * this one in d; objects already managed here come back unchanged; otherwise, with update
     * true, a row whose "type" matches is reused and overwritten, or else a new row is copied.
     */
    public static ConfigDownloadInfo copyOrUpdate(Realm realm, ConfigDownloadInfo object, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().a() != null && ((RealmObjectProxy)object).realmGet$proxyState().a().d != realm.d) {
            throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
        }
        // Objects already managed by this Realm are returned as they are.
        if (object instanceof RealmObjectProxy && ((RealmObjectProxy)object).realmGet$proxyState().a() != null && ((RealmObjectProxy)object).realmGet$proxyState().a().m().equals(realm.m())) {
            return object;
        }
        ConfigDownloadInfo realmObject = null;
        boolean canUpdate = update;
        if (canUpdate) {
            Table table = realm.g(ConfigDownloadInfo.class);
            long pkColumnIndex = table.k();
            String value = ((ConfigDownloadInfoRealmProxyInterface) object).realmGet$type();
            long rowIndex = Table.NO_MATCH;
            // A null "type" is matched with J(pk) and a string with c(pk, value), the same lookup
            // as in the JSON path.
            if (value == null) {
                rowIndex = table.J(pkColumnIndex);
            } else {
                rowIndex = table.c(pkColumnIndex, value);
            }
            if (rowIndex != Table.NO_MATCH) {
                ColumnInfo columnInfo = realm.g_3.a(ConfigDownloadInfo.class);
                realmObject = new ConfigDownloadInfoRealmProxy(columnInfo);
                // The source is mapped to the reused proxy in the cache before that proxy is
                // bound, so callers can look the managed object up by source.
                cache.put(object, (RealmObjectProxy) realmObject);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().a(realm);
                ((RealmObjectProxy) realmObject).realmGet$proxyState().a(table.n(rowIndex));
            } else {
                // No matching row, so the copy branch creates one instead of updating.
                canUpdate = false;
            }
        }

        if (canUpdate) {
            return update(realm, (ConfigDownloadInfoRealmProxy)realmObject, object, cache);
        } else {
            return copy(realm, object, update, cache);
        }
    }

    /**
     * Creates the row with the source's "type" as its key value, records the source in the cache,
     * then writes all six fields, including "type" again; the update flag is not read here.
     */
    public static ConfigDownloadInfo copy(Realm realm, ConfigDownloadInfo newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache) {
        ConfigDownloadInfo realmObject = realm.a(ConfigDownloadInfo.class, (Object) ((ConfigDownloadInfoRealmProxyInterface)newObject).realmGet$type());
        cache.put(newObject, (RealmObjectProxy)realmObject);
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$type(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$type());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$savePath(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$savePath());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$url(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$url());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$md5(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$md5());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$name(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$name());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$manifestLastUpdateTime(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$manifestLastUpdateTime());
        return realmObject;
    }

    /**
     * Returns null once currentDepth exceeds maxDepth or the source is null. The cache holds one
     * unmanaged copy per source; a copy reached at the same or a greater depth is returned as is,
     * while a shallower visit refills it. Example: cached at minDepth 2 and reached at depth 1,
     * the copy is reused, minDepth becomes 1 and every field is copied again; reached at depth 3,
     * it is returned unchanged.
     */
    public static ConfigDownloadInfo createDetachedCopy(ConfigDownloadInfo realmObject, int currentDepth, int maxDepth, Map<RealmModel, CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        ConfigDownloadInfo unmanagedObject;
        CacheData<RealmModel> cachedObject = cache.get(realmObject);
        if (cachedObject != null) {
            if (currentDepth >= cachedObject.minDepth) {
                return (ConfigDownloadInfo)cachedObject.object;
            } else {
                unmanagedObject = (ConfigDownloadInfo)cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        } else {
            // First visit: the new copy is cached before its fields are filled, at the depth where
            // it was first seen.
            unmanagedObject = new ConfigDownloadInfo();
            cache.put(realmObject, new CacheData<RealmModel>(currentDepth, unmanagedObject));
        }
        ((ConfigDownloadInfoRealmProxyInterface) unmanagedObject).realmSet$type(((ConfigDownloadInfoRealmProxyInterface) realmObject).realmGet$type());
        ((ConfigDownloadInfoRealmProxyInterface) unmanagedObject).realmSet$savePath(((ConfigDownloadInfoRealmProxyInterface) realmObject).realmGet$savePath());
        ((ConfigDownloadInfoRealmProxyInterface) unmanagedObject).realmSet$url(((ConfigDownloadInfoRealmProxyInterface) realmObject).realmGet$url());
        ((ConfigDownloadInfoRealmProxyInterface) unmanagedObject).realmSet$md5(((ConfigDownloadInfoRealmProxyInterface) realmObject).realmGet$md5());
        ((ConfigDownloadInfoRealmProxyInterface) unmanagedObject).realmSet$name(((ConfigDownloadInfoRealmProxyInterface) realmObject).realmGet$name());
        ((ConfigDownloadInfoRealmProxyInterface) unmanagedObject).realmSet$manifestLastUpdateTime(((ConfigDownloadInfoRealmProxyInterface) realmObject).realmGet$manifestLastUpdateTime());
        return unmanagedObject;
    }

    /**
     * Copies every field except "type"; the target row was found by that value in copyOrUpdate, so
     * it already matches. The cache and Realm arguments are not used.
     */
    static ConfigDownloadInfo update(Realm realm, ConfigDownloadInfo realmObject, ConfigDownloadInfo newObject, Map<RealmModel, RealmObjectProxy> cache) {
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$savePath(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$savePath());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$url(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$url());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$md5(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$md5());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$name(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$name());
        ((ConfigDownloadInfoRealmProxyInterface) realmObject).realmSet$manifestLastUpdateTime(((ConfigDownloadInfoRealmProxyInterface) newObject).realmGet$manifestLastUpdateTime());
        return realmObject;
    }

    @Override
    public ProxyState realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Combines three values with the usual 17/31 pattern: the string from proxyState.a().m(), the
     * table name and the row index. The long index is folded into an int by XOR of its high and
     * low 32 bits; for row 5 the high half is 0, so the term is 5.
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
     * Two proxies are equal only when they are the same class and share the proxyState.a().m()
     * string, the table name and the row index, the same three values hashCode uses, so equal
     * objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConfigDownloadInfoRealmProxy aConfigDownloadInfo = (ConfigDownloadInfoRealmProxy)o;

        String path = proxyState.a().m();
        String otherPath = aConfigDownloadInfo.proxyState.a().m();
        // Null-tolerant comparison: two null strings count as equal, one null and one non-null do
        // not.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = proxyState.b().b().q();
        String otherTableName = aConfigDownloadInfo.proxyState.b().b().q();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Compares the raw long row indexes, not the fields, so two rows holding identical values
        // are still unequal.
        if (proxyState.b().c() != aConfigDownloadInfo.proxyState.b().c()) return false;

        return true;
    }
}
