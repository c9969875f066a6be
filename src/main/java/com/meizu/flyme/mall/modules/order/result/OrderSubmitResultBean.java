/*
 * Holds an order-submit response: the order number, item count, payment deadline, payment string
 * and the SKUs involved. isValid accepts it only when the payment string and order number are
 * non-empty and the count is not negative. KEY_TOTAL_FEE names the field the presenter reads from
 * the parsed payment JSON.
 */
package com.meizu.flyme.mall.modules.order.result;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

@Keep
public class OrderSubmitResultBean {
    public static final String KEY_TOTAL_FEE = "total_fee";

    private String order_sn;
    private int order_num;
    private long order_expiry_time;// 时间戳, 订单的支付时限过期时间

    private String order_payment;

    private List<OrderGoodsSku> sku;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public long getOrder_expiry_time() {
        return order_expiry_time;
    }

    public void setOrder_expiry_time(long order_expiry_time) {
        this.order_expiry_time = order_expiry_time;
    }

    public String getOrder_payment() {
        return order_payment;
    }

    public void setOrder_payment(String order_payment) {
        this.order_payment = order_payment;
    }

    public List<OrderGoodsSku> getSku() {
        return sku;
    }

    public void setSku(List<OrderGoodsSku> sku) {
        this.sku = sku;
    }

    public boolean isValid() {
        // order_num 0 passes and -1 fails. A null or empty order_payment or order_sn fails
        // whatever the count is.
        return !TextUtils.isEmpty(order_payment) && !TextUtils.isEmpty(order_sn) && order_num >= 0;
    }
}
