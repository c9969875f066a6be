/*
 * Describes one spec type, parsed by fastjson: its key and the list of values allowed for it.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean.sku;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class GoodsSkuSpecBean {
    @JSONField(name = "spec_key")
    public String specKey; // 规格

    @JSONField(name = "spec_value")
    public List<String> specValue; // 规格的值
}
