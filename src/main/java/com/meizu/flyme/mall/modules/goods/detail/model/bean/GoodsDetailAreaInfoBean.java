/*
 * Carries the result of the area-info request: a stock flag to compare against StockState, a
 * delivery tip, and a gift list.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class GoodsDetailAreaInfoBean {
    @JSONField(name = "have_stock")
    public int haveStock;

    @JSONField(name = "delivery_tip")
    public String deliveryTip;

    /**
     * Gifts arrive as the same bean type that the gift list adapter displays.
     */
    @JSONField(name = "gift_data")
    public List<GoodsDetailGiftBean> giftList;

    public interface StockState {
        int outOfStock = 0;
        int inStock = 1;
    }
}
