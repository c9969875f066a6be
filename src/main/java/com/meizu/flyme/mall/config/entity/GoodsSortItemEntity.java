/*
 * Realm-persisted name/value pair keyed by name that also serves as a FilterItem, so a filter view
 * can show it. Accessors go through realmGet$/realmSet$ methods that touch the fields directly.
 */
package com.meizu.flyme.mall.config.entity;

import android.support.annotation.Keep;

import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Keep
public class GoodsSortItemEntity extends RealmObject implements FilterItem {
    @PrimaryKey
    private String name;
    private String value;

    public String getValue() {
        return realmGet$value();
    }

    public void setValue(String value) {
        realmSet$value(value);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    /**
     * The displayed text is the value field, while name stays the key.
     */
    @Override
    public String getShowText() {
        return realmGet$value();
    }

    public String realmGet$name() {
        return name;
    }

    public String realmGet$value() {
        return value;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
