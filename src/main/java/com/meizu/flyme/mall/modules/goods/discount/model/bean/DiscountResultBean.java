/*
 * Holds a discount response parsed by fastjson, with the JSON "addon" field mapped to addonInfo
 * and "goods" to goods.
 */
package com.meizu.flyme.mall.modules.goods.discount.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.modules.search.result.data.GoodsList;

@Keep
public class DiscountResultBean {
    @JSONField(name = "addon")
    public AddonInfo addonInfo;
    @JSONField(name = "goods")
    public GoodsList goods;
}
