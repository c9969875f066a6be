/*
 * Stores a named sort and popup configuration as a Realm object that fastjson can also fill from
 * JSON. The public getters and setters go through the realmGet$ and realmSet$ accessors, which
 * here read and write the plain fields.
 */
package com.meizu.flyme.mall.config.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.RealmString;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Keep
public class GoodsSortPopupEntity extends RealmObject {
    /**
     * As the primary key, name must be unique among stored entities, and Realm's update operations
     * match existing rows by it.
     */
    @PrimaryKey
    private String name;
    @JSONField(name = "sort_list")
    private RealmList<FiltrationItemBean> sortList;
    @JSONField(name = "popup_list")
    private RealmList<RealmString> popupList;
    private int type;


    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public RealmList<FiltrationItemBean> getSortList() {
        return realmGet$sortList();
    }

    public void setSortList(RealmList<FiltrationItemBean> sortList) {
        realmSet$sortList(sortList);
    }

    public RealmList<RealmString> getPopupList() {
        return realmGet$popupList();
    }

    public void setPopupList(RealmList<RealmString> popupList) {
        realmSet$popupList(popupList);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String realmGet$name() {
        return name;
    }

    /**
     * These accessors use raw RealmList types, so only the typed getters and setters above enforce
     * the element types.
     */
    public RealmList realmGet$popupList() {
        return popupList;
    }

    public RealmList realmGet$sortList() {
        return sortList;
    }

    public int realmGet$type() {
        return type;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$popupList(RealmList popupList) {
        this.popupList = popupList;
    }

    public void realmSet$sortList(RealmList sortList) {
        this.sortList = sortList;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }
}
