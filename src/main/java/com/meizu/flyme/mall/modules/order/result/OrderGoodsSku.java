/*
 * Plain SKU record holding an id and a stock count, kept by @Keep and listed inside
 * OrderSubmitResultBean.
 */
package com.meizu.flyme.mall.modules.order.result;

import android.support.annotation.Keep;

/**
 * @desc 商品sku, 在订单提交结果中使用
 */
@Keep
public class OrderGoodsSku {
    public String id;
    public int stocks;
}
