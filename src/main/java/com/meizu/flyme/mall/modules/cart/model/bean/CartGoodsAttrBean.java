/*
 * Holds one spec key and value read from JSON; toString joins them with a separator character and
 * ends with a space, so several can be concatenated.
 */
package com.meizu.flyme.mall.modules.cart.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 属性
 */
@Deprecated
@Keep
public class CartGoodsAttrBean {
    @JSONField(name = "spec_key")
    public String specKey;
    @JSONField(name = "spec_value")
    public String specValue;

    @Override
    public String toString() {
        return specKey + "\uff1a" + specValue + " ";
    }
}
