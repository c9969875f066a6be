package com.meizu.flyme.mall.modules.goods.discount.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The coupon's add-on state: the tips line, the total of the vendor's cart goods and the amount
 * still missing to reach the coupon's threshold ("0.00" once met).
 */
@Keep
public class AddonInfo {
    @JSONField(name = "tips")
    public String tips;
    @JSONField(name = "total_price")
    public String totalPrice;
    @JSONField(name = "diff_price")
    public String diffPrice;
}
