/*
 * Plain fastjson bean naming an order, one of its goods and a quantity; each field maps to its
 * snake_case key, so renaming a Java field does not change the JSON.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Which goods of which order, and how many, an application is for; sent as goods_info.
 */
@Keep
public class GoodsInfoBean {
    @JSONField(name = "order_id")
    private String orderId;
    @JSONField(name = "goods_id")
    private String goodsId;
    /**
     * Stored as an int, so an absent key reads as 0.
     */
    @JSONField(name = "goods_num")
    private int goodsNum;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
}
