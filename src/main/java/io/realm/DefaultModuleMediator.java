/*
 * Routes each persistence operation for seven model classes to the matching RealmProxy class.
 * Apart from the no-argument a() and b(), each method takes a class or an object, compares its
 * class by equals against the same fixed list in the same order, and calls the proxy's static
 * method or constructor, passing its arguments through unchanged. A class not on the list reaches
 * a final else that throws d(clazz). The only shared state is the unmodifiable modelClasses set,
 * built once in the static initializer. Matching is by exact class, so the two object-based
 * methods map an object to a class before dispatching.
 */
package io.realm;

import android.util.JsonReader;

import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.config.entity.GoodsSortPopupEntity;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.RealmString;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonRealmBean;

import io.realm.annotations.RealmModule;
import io.realm.internal.Table;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adding or removing a model class means changing the set below and the branch chain in every
 * method, since each method repeats the list by hand; a class missing from one chain falls through
 * to d(clazz) in that method only.
 */
@RealmModule
class DefaultModuleMediator extends io.realm.internal.o {

    /**
     * Holds the seven model classes this mediator can dispatch; it is wrapped as unmodifiable, so
     * the reference returned by a() cannot be used to change it.
     */
    private static final Set<Class<? extends s>> modelClasses;
    static {
        // A HashSet is used, so iteration over modelClasses does not follow the add order below.
        Set<Class<? extends s>> set = new HashSet<Class<? extends s>>();
        set.add(GoodsSortEntity.class);
        set.add(TopicConfigBean.class);
        set.add(ReasonRealmBean.class);
        set.add(RealmString.class);
        set.add(GoodsSortPopupEntity.class);
        set.add(FiltrationItemBean.class);
        set.add(AreaNodeBean.class);
        modelClasses = Collections.unmodifiableSet(set);
    }

    /**
     * Gets a Table for the class from its proxy's initTable with the given transaction; c(clazz)
     * runs before any branch is chosen.
     */
    @Override
    public Table a(Class<? extends s> clazz, io.realm.internal.g transaction) {
        c(clazz);
        // Every branch either assigns table or throws, so the null start value is returned only if
        // initTable itself returns null.
        Table table = null;
        if (clazz.equals(GoodsSortEntity.class)) {
            table = GoodsSortEntityRealmProxy.initTable(transaction);
        } else if (clazz.equals(TopicConfigBean.class)) {
            table = TopicConfigBeanRealmProxy.initTable(transaction);
        } else if (clazz.equals(ReasonRealmBean.class)) {
            table = ReasonRealmBeanRealmProxy.initTable(transaction);
        } else if (clazz.equals(RealmString.class)) {
            table = RealmStringRealmProxy.initTable(transaction);
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            table = GoodsSortPopupEntityRealmProxy.initTable(transaction);
        } else if (clazz.equals(FiltrationItemBean.class)) {
            table = FiltrationItemBeanRealmProxy.initTable(transaction);
        } else if (clazz.equals(AreaNodeBean.class)) {
            table = AreaNodeBeanRealmProxy.initTable(transaction);
        } else {
            throw d(clazz);
        }
        return table;
    }

    /**
     * Same dispatch as above, but calls the proxy's validateTable and returns its b_2 result for
     * the class.
     */
    @Override
    public io.realm.internal.b_2 b(Class<? extends s> clazz, io.realm.internal.g transaction) {
        c(clazz);
        io.realm.internal.b_2 columnInfo = null;
        if (clazz.equals(GoodsSortEntity.class)) {
            columnInfo = GoodsSortEntityRealmProxy.validateTable(transaction);
        } else if (clazz.equals(TopicConfigBean.class)) {
            columnInfo = TopicConfigBeanRealmProxy.validateTable(transaction);
        } else if (clazz.equals(ReasonRealmBean.class)) {
            columnInfo = ReasonRealmBeanRealmProxy.validateTable(transaction);
        } else if (clazz.equals(RealmString.class)) {
            columnInfo = RealmStringRealmProxy.validateTable(transaction);
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            columnInfo = GoodsSortPopupEntityRealmProxy.validateTable(transaction);
        } else if (clazz.equals(FiltrationItemBean.class)) {
            columnInfo = FiltrationItemBeanRealmProxy.validateTable(transaction);
        } else if (clazz.equals(AreaNodeBean.class)) {
            columnInfo = AreaNodeBeanRealmProxy.validateTable(transaction);
        } else {
            throw d(clazz);
        }
        return columnInfo;
    }

    /**
     * Returns the proxy's field-name list for the class, as the proxy supplies it.
     */
    @Override
    public List<String> a(Class<? extends s> clazz) {
        c(clazz);
        List<String> fieldNames = null;
        if (clazz.equals(GoodsSortEntity.class)) {
            fieldNames = GoodsSortEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(TopicConfigBean.class)) {
            fieldNames = TopicConfigBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(ReasonRealmBean.class)) {
            fieldNames = ReasonRealmBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(RealmString.class)) {
            fieldNames = RealmStringRealmProxy.getFieldNames();
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            fieldNames = GoodsSortPopupEntityRealmProxy.getFieldNames();
        } else if (clazz.equals(FiltrationItemBean.class)) {
            fieldNames = FiltrationItemBeanRealmProxy.getFieldNames();
        } else if (clazz.equals(AreaNodeBean.class)) {
            fieldNames = AreaNodeBeanRealmProxy.getFieldNames();
        } else {
            throw d(clazz);
        }
        return fieldNames;
    }

    /**
     * Returns the table name reported by the class's proxy, for example
     * GoodsSortEntityRealmProxy.getTableName() when clazz is GoodsSortEntity.class.
     */
    @Override
    public String b(Class<? extends s> clazz) {
        c(clazz);
        String tableName = null;
        if (clazz.equals(GoodsSortEntity.class)) {
            tableName = GoodsSortEntityRealmProxy.getTableName();
        } else if (clazz.equals(TopicConfigBean.class)) {
            tableName = TopicConfigBeanRealmProxy.getTableName();
        } else if (clazz.equals(ReasonRealmBean.class)) {
            tableName = ReasonRealmBeanRealmProxy.getTableName();
        } else if (clazz.equals(RealmString.class)) {
            tableName = RealmStringRealmProxy.getTableName();
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            tableName = GoodsSortPopupEntityRealmProxy.getTableName();
        } else if (clazz.equals(FiltrationItemBean.class)) {
            tableName = FiltrationItemBeanRealmProxy.getTableName();
        } else if (clazz.equals(AreaNodeBean.class)) {
            tableName = AreaNodeBeanRealmProxy.getTableName();
        } else {
            throw d(clazz);
        }
        return tableName;
    }

    /**
     * Builds a new proxy instance for the class from the given columnInfo on each call; the (E)
     * cast is unchecked because the constructors are chosen by comparing clazz rather than by
     * type.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends s> E a(Class<E> clazz, io.realm.internal.b_2 columnInfo) {
        c(clazz);

        E model = null;
        if (clazz.equals(GoodsSortEntity.class)) {
            model = (E) new GoodsSortEntityRealmProxy(columnInfo);
        } else if (clazz.equals(TopicConfigBean.class)) {
            model = (E) new TopicConfigBeanRealmProxy(columnInfo);
        } else if (clazz.equals(ReasonRealmBean.class)) {
            model = (E) new ReasonRealmBeanRealmProxy(columnInfo);
        } else if (clazz.equals(RealmString.class)) {
            model = (E) new RealmStringRealmProxy(columnInfo);
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            model = (E) new GoodsSortPopupEntityRealmProxy(columnInfo);
        } else if (clazz.equals(FiltrationItemBean.class)) {
            model = (E) new FiltrationItemBeanRealmProxy(columnInfo);
        } else if (clazz.equals(AreaNodeBean.class)) {
            model = (E) new AreaNodeBeanRealmProxy(columnInfo);
        } else {
            throw d(clazz);
        }
        return model;
    }

    /**
     * Returns the shared unmodifiable set itself, not a copy.
     */
    @Override
    public Set<Class<? extends s>> a() {
        return modelClasses;
    }

    /**
     * Unlike the class-based methods, there is no c(clazz) call here; the class comes from obj.
     */
    @SuppressWarnings("unchecked")
    @Override
    public <E extends s> E a(m realm, E obj, boolean update, Map<s, io.realm.internal.n> cache) {
        // For an obj that is an n, the branch is picked by its superclass, so a
        // GoodsSortEntityRealmProxy instance would route to the GoodsSortEntity branch if that
        // proxy extends GoodsSortEntity; any other obj is matched by its exact class, so a plain
        // subclass of a model class reaches d(clazz).
        Class<?> clazz = (obj instanceof io.realm.internal.n) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(GoodsSortEntity.class)) {
            // clazz is Class<?> here, so clazz.cast yields an untyped result and the extra (E)
            // cast is needed; clazz.cast still throws ClassCastException if copyOrUpdate returns
            // something that is not an instance of clazz.
            return (E) clazz.cast(GoodsSortEntityRealmProxy.copyOrUpdate(realm, (GoodsSortEntity) obj, update, cache));
        } else if (clazz.equals(TopicConfigBean.class)) {
            return (E) clazz.cast(TopicConfigBeanRealmProxy.copyOrUpdate(realm, (TopicConfigBean) obj, update, cache));
        } else if (clazz.equals(ReasonRealmBean.class)) {
            return (E) clazz.cast(ReasonRealmBeanRealmProxy.copyOrUpdate(realm, (ReasonRealmBean) obj, update, cache));
        } else if (clazz.equals(RealmString.class)) {
            return (E) clazz.cast(RealmStringRealmProxy.copyOrUpdate(realm, (RealmString) obj, update, cache));
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            return (E) clazz.cast(GoodsSortPopupEntityRealmProxy.copyOrUpdate(realm, (GoodsSortPopupEntity) obj, update, cache));
        } else if (clazz.equals(FiltrationItemBean.class)) {
            return (E) clazz.cast(FiltrationItemBeanRealmProxy.copyOrUpdate(realm, (FiltrationItemBean) obj, update, cache));
        } else if (clazz.equals(AreaNodeBean.class)) {
            return (E) clazz.cast(AreaNodeBeanRealmProxy.copyOrUpdate(realm, (AreaNodeBean) obj, update, cache));
        } else {
            throw d(clazz);
        }
    }

    /**
     * Creates or updates an object from a JSONObject through the proxy's
     * createOrUpdateUsingJsonObject, passing the update flag through; JSONException from the proxy
     * propagates to the caller.
     */
    @Override
    public <E extends s> E a(Class<E> clazz, m realm, JSONObject json, boolean update)
        throws JSONException {
        c(clazz);
        if (clazz.equals(GoodsSortEntity.class)) {
            // clazz is Class<E> in this method, so clazz.cast already returns E and no unchecked
            // cast is needed.
            return clazz.cast(GoodsSortEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(TopicConfigBean.class)) {
            return clazz.cast(TopicConfigBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(ReasonRealmBean.class)) {
            return clazz.cast(ReasonRealmBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            return clazz.cast(GoodsSortPopupEntityRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(FiltrationItemBean.class)) {
            return clazz.cast(FiltrationItemBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(AreaNodeBean.class)) {
            return clazz.cast(AreaNodeBeanRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            throw d(clazz);
        }
    }

    /**
     * Streaming counterpart of the JSONObject method: it takes no update flag and calls
     * createUsingJsonStream, letting IOException from the reader propagate.
     */
    @Override
    public <E extends s> E a(Class<E> clazz, m realm, JsonReader reader)
        throws IOException {
        c(clazz);
        if (clazz.equals(GoodsSortEntity.class)) {
            return clazz.cast(GoodsSortEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(TopicConfigBean.class)) {
            return clazz.cast(TopicConfigBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(ReasonRealmBean.class)) {
            return clazz.cast(ReasonRealmBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            return clazz.cast(GoodsSortPopupEntityRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(FiltrationItemBean.class)) {
            return clazz.cast(FiltrationItemBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else if (clazz.equals(AreaNodeBean.class)) {
            return clazz.cast(AreaNodeBeanRealmProxy.createUsingJsonStream(realm, reader));
        } else {
            throw d(clazz);
        }
    }

    /**
     * Only the superclass is checked, so an argument whose own class is a listed model class
     * matches only if its parent is also listed; otherwise it reaches d(clazz).
     */
    @Override
    public <E extends s> E a(E realmObject, int maxDepth, Map<s, io.realm.internal.n.a_2<s>> cache) {
        // The object is a generated proxy, so its superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(GoodsSortEntity.class)) {
            // The copy starts at depth 0 with the caller's maxDepth, and the same cache map is
            // handed down so the proxy can share entries across the copy.
            return clazz.cast(GoodsSortEntityRealmProxy.createDetachedCopy((GoodsSortEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(TopicConfigBean.class)) {
            return clazz.cast(TopicConfigBeanRealmProxy.createDetachedCopy((TopicConfigBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ReasonRealmBean.class)) {
            return clazz.cast(ReasonRealmBeanRealmProxy.createDetachedCopy((ReasonRealmBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RealmString.class)) {
            return clazz.cast(RealmStringRealmProxy.createDetachedCopy((RealmString) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(GoodsSortPopupEntity.class)) {
            return clazz.cast(GoodsSortPopupEntityRealmProxy.createDetachedCopy((GoodsSortPopupEntity) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(FiltrationItemBean.class)) {
            return clazz.cast(FiltrationItemBeanRealmProxy.createDetachedCopy((FiltrationItemBean) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(AreaNodeBean.class)) {
            return clazz.cast(AreaNodeBeanRealmProxy.createDetachedCopy((AreaNodeBean) realmObject, 0, maxDepth, cache));
        } else {
            throw d(clazz);
        }
    }

    /**
     * Returns a constant true; no field or argument of this mediator affects the result.
     */
    @Override
    public boolean b() {
        return true;
    }
}
