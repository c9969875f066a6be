/*
 * Holds order route paths and the string keys for values passed with them. OrderDetailActivity
 * builds its launch URI from DETAIL_PATH, ORDER_ID_KEY and ORDER_SN_KEY and stores a state under
 * ORDER_STATE_KEY.
 */
package com.meizu.flyme.mall.modules.order;

public class OrderConstants {

    public static final String LIST_PATH = "order/list";

    public static final String RESULT_OR_PAY_KEY = "order_result_or_pay";
    public static final String ORDER_STATE_KEY = "order_state";
    public static final String PAY_WAY_KEY = "pay_way";
    public static final String ORDER_STATUS_KEY = "order_status";

    /**
     * OrderDetailActivity.createIntent appends this as the URI path. The order id and serial
     * number become query parameters, named by the two keys below, only when they are non-empty.
     */
    public static final String DETAIL_PATH = "order/detail";

    public static final String ORDER_ID_KEY = "order_id";
    public static final String ORDER_SN_KEY = "order_sn";

    public static final String CANCEL_ORDER_PATH = "order/cancel_order";

    public static final String SUBMIT_PATH = "order/submit";

    public static final String SUBMIT_RESULT_PATH = "order/submit_result";

    public static final String RESULT_KEY = "result";
    public static final String TOTAL_FEE_KEY = "total_fee";
    public static final String EXPIRY_TIME_KEY = "order_expiry_time";
    public static final String ORDER_NUM_KEY = "order_num";
    public static final String PAYMENT_KEY = "order_payment";

    public static final String GOODS_DATA_KEY = "goods_data";
    public static final String ADDRESS_ID_KEY = "user_address_id";

    public static final String INVOICE_PATH = "order/invoice";
    /**
     * Unlike the snake_case keys above, these invoice and shipping keys are camelCase, so the
     * exact spelling matters wherever they are matched.
     */
    public static final String INVOICE_TYPE_KEY = "invoiceType";
    public static final String INVOICE_NAME_KEY = "invoiceName";

    public static final String LOGISTICS_PATH = "order/logistics";
    public static final String SHIPPING_COUNT_KEY = "shippingCount";
    public static final String SHIPPING_NUMBER_LIST_KEY = "shippingNumberList";
    public static final String SHIPPING_DATA_KEY = "shippingData";

    public static final String REASONS_KEY = "reasons";

}
