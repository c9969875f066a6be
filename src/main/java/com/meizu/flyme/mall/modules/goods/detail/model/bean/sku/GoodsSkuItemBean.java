/*
 * Describes one concrete SKU, parsed by fastjson: its goods id, image, price kept as a string, and
 * its list of spec values.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean.sku;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class GoodsSkuItemBean {
    @JSONField(name = "goods_id")
    public String goodsID; // sku商品id

    @JSONField(name = "goods_image")
    public String goodsImg;

    @JSONField(name = "sale_price")
    public String salePrice; // 商品售价

    @JSONField(name = "sku_value")
    public List<String> skuValue;
}
