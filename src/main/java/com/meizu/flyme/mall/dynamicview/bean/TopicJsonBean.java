/*
 * Reports a topic item's view type from its own JSON field type. When that value cannot be read as
 * an int, it returns -1000.
 */
package com.meizu.flyme.mall.dynamicview.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONException;

@Keep
public class TopicJsonBean extends JsonObjectBean{
    @Override
    public int getItemType() {
        int type;
        try {
            type = getIntValue("type");
        } catch (JSONException e) {
            e.printStackTrace();
            // invalid item type
            type = -1000;
        }
        return type;
    }

    /**
     * The type comes only from the JSON, so this setter stores nothing.
     */
    @Override
    public void setItemType(int itemType) {

    }
}
