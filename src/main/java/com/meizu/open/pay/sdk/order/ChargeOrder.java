/*
 * Holds a charge order's id, query and payment type, filled either from a PayResult (orderId,
 * payInfo, channelName) or from JSON. toJson writes the same three keys that the JSON constructor
 * reads.
 */
package com.meizu.open.pay.sdk.order;

import com.meizu.pay_base_channel.PayResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeOrder {
    
    public String chargeOrderId;
    public String query;
    public String paymentType;
    
    public ChargeOrder(PayResult payResult) {
        this.chargeOrderId = payResult.orderId;
        this.query = payResult.payInfo;
        this.paymentType = payResult.channelName;
    }
    
    public ChargeOrder(JSONObject jsonObject) throws JSONException {
        // getString throws JSONException if any of the three keys is missing.
        chargeOrderId = jsonObject.getString("chargeOrderId");
        query = jsonObject.getString("query");
        paymentType = jsonObject.getString("paymentType");
    }
    
    public String toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("chargeOrderId", chargeOrderId);
        jsonObject.put("query", query);
        jsonObject.put("paymentType", paymentType);
        return jsonObject.toString();
    }

}
