/*
 * Reuses the cart gift fields for order goods and exposes the inherited name and number through
 * gift-specific getters.
 */
package com.meizu.flyme.mall.modules.order.detail.model.bean;

import android.support.annotation.Keep;

import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsGiftBean;

/**
 * 订单商品的赠品，字段与购物车赠品相同。
 */
@Keep
public class Gift extends CartGoodsGiftBean {

    public String getGiftName() {
        return name;
    }

    public int getGiftNum() {
        return number;
    }
}
