/*
 * String keys shared by intent extras, URI query parameters and statistics event params.
 * StatisticsManager reads APP_SOURCE, PAGE_SOURCE and FUNNEL_SOURCE from intents and URIs and
 * sends them with page-load events; the other keys name params that callers add to their own
 * events.
 */
package com.meizu.flyme.base.statistics;

/**
 * Params definitions
 */
public interface StatsParams {
    String PAY_CODE = "pay_code";
    String PAY_MESSAGE = "pay_message";
    String START_TIME = "start_time";
    String STOP_TIME = "stop_time";
    /**
     * These values are the exact keys that reach the stats proxy and the intent lookups, so
     * renaming one breaks the match between sender and reader.
     */
    String PAGE_SOURCE = "page_source";
    String APP_SOURCE = "app_source";
    String FUNNEL_SOURCE = "funnel_source";
    String CATEGORY_ID = "category_id";
    String MODEL_ID = "model_id";
    String SCENE_ID = "scene_id";
    String LINK_TYPE = "link_type";
    String POSITION_NUM = "position_num";
    String KEYWORD = "keyword";
    String GOODS_ID = "goods_id";
    String GOODS_IDS = "goods_ids";
    String CHANGE_NUM = "change_num";
    String ARTICLES_ID = "articles_id";
    String PROVINCE_ID = "province_id";
    String CITY_ID = "city_id";
    String GOODS_SUM = "goods_sum";
    String GOODS_SPECIFICATIONS = "goods_specifications";
    String BRAND_ID = "brand_id";
    String PAGE_NUM = "page_num";
    String CANCEL_TYPE = "cancel_type";
    String CS_TYPE = "cs_type";
    String NOTE_TYPE = "note_type";
    String ORDER_TYPE = "order_type";
    String ORDER_SN = "order_sn";
    String ORDER_ID = "order_id";
    String PAY_ORDER_INFO = "pay_order_info";
}
