/*
 * Realm-persisted record that pairs a name, used as its primary key, with a list of
 * FiltrationItemBean entries and an integer type; fastjson fills sortList from the JSON key
 * "sort_list". The public getters and setters route every access through the realmGet$/realmSet$
 * accessors, which read and write the fields directly in this class.
 */
package com.meizu.flyme.mall.config.entity;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Keep
public class GoodsSortEntity extends RealmObject {

    /**
     * Primary key: names must be unique among stored GoodsSortEntity rows.
     */
    @PrimaryKey
    private String name;

    @JSONField(name = "sort_list")
    private RealmList<FiltrationItemBean> sortList;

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

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String realmGet$name() {
        return name;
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

    public void realmSet$sortList(RealmList sortList) {
        this.sortList = sortList;
    }

    public void realmSet$type(int type) {
        this.type = type;
    }
}
