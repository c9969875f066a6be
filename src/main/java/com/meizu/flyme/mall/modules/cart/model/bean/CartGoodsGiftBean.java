/*
 * Holds one gift attached to a cart item, parsed from JSON. Several Java names differ from their
 * keys: gift_num maps to giftNumber, max_num to maxNumber, min_num to minNumber and num to number,
 * so search by JSON key when tracing server data.
 */
package com.meizu.flyme.mall.modules.cart.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class CartGoodsGiftBean {

    @JSONField(name = "end_time")
    public long endTime;
    @JSONField(name = "gift_num")
    public int giftNumber;
    @JSONField(name = "gift_type")
    public int giftType;
    @JSONField(name = "image")
    public String image;
    @JSONField(name = "max_num")
    public int maxNumber;
    @JSONField(name = "min_num")
    public int minNumber;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "num")
    public int number;
    @JSONField(name = "sku_id")
    public String skuId;
    @JSONField(name = "start_time")
    public long startTime;

}
