/*
 * Wraps a single string as a Realm object that can be stored and listed as a filter option.
 * Fastjson fills it from the JSON "value" field.
 */
package com.meizu.flyme.mall.modules.goods.list.model.filtrationbean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;

import io.realm.RealmObject;

@Keep
public class RealmString extends RealmObject implements FilterItem {
    @JSONField(name = "value")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A filter option shows its raw stored value, so a null value gives null display text.
     */
    @Override
    public String getShowText() {
        return value;
    }
}
