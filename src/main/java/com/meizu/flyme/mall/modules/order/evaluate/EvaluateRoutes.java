/*
 * Route path segments and parameter keys shared by the evaluate list, detail and result pages when
 * they build and read intents.
 */
package com.meizu.flyme.mall.modules.order.evaluate;

public class EvaluateRoutes {
    public static final String LIST_PATH = "evaluate/list";
    public static final String DETAIL_PATH = "evaluate/detail";
    public static final String RESULT_PATH = "evaluate/result";

    public static final String PARAM_ORDER_ID = "order_id";
    public static final String PARAM_GOODS_ITEM = "goods_item";
}
