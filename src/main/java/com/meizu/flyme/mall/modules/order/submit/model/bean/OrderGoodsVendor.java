/*
 * Groups an order's goods by vendor as fastjson parses them. It carries the vendor name, the total
 * and shipping price, the express company, and the goods list read from goods_list.
 */
package com.meizu.flyme.mall.modules.order.submit.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class OrderGoodsVendor {
    @JSONField(name = "vendor")
    public String vendor;

    @JSONField(name = "total_price")
    public float totalPrice;

    @JSONField(name = "shipping_price")
    public float shippingPrice;

    @JSONField(name = "express_company")
    public String expressCompany;

    @JSONField(name = "goods_list")
    public List<OrderGoodsBean> goods;
}
