/*
 * Holds a cart response's totals and line items, each field bound to its JSON key through
 * fastjson's JSONField; sumPrice is read as a string while totalPrice is a float.
 */
package com.meizu.flyme.mall.modules.cart.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class CartBean {
    @JSONField(name = "cart_max_num")
    public int cartMaxNum;
    @JSONField(name = "cart_sku_num")
    public int cartSkuNum;
    @JSONField(name = "list")
    public List<CartGoodsBean> list;
    @JSONField(name = "num")
    public int num;
    @JSONField(name = "sel_num")
    public int selNum;
    @JSONField(name = "sum_price")
    public String sumPrice;
    @JSONField(name = "total_price")
    public float totalPrice;
}
