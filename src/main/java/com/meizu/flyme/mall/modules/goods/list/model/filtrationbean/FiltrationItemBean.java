/*
 * A Realm-stored filter option keyed by name, whose value also serves as the text a filter view
 * shows through FilterItem.getShowText.
 */
package com.meizu.flyme.mall.modules.goods.list.model.filtrationbean;

import android.support.annotation.Keep;

import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@Keep
public class FiltrationItemBean extends RealmObject implements FilterItem {

    private String value;

    /**
     * As the Realm primary key, name identifies the stored record, so two beans with the same name
     * cannot be stored as separate rows.
     */
    @PrimaryKey
    private String name;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getShowText() {
        return value;
    }

}
