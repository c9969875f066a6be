/*
 * Event name strings passed to the statistics proxy, grouped by screen. They follow a pattern of
 * action, page and target joined by underscores. Hyphens inside multi-word page parts match
 * PageNames values such as goods-list, search-list and order-list. PAGE_BODY_ONLOAD is the event
 * that trackPageLoad sends.
 */
package com.meizu.flyme.base.statistics.event;

/**
 * EventNames definitions
 */
public interface EventNames {

    /**
     * Sent by StatisticsManager.trackPageLoad for each page load, with the app source and page
     * source params and an optional funnel source.
     */
    String PAGE_BODY_ONLOAD = "page_body_onload";
    String BACK_ACTION = "back_action";

    String PAGE_STAY = "page_stay";

    String ADD_CART = "add_cart";
    String DEL_CART = "del_cart";
    String DEC_CART = "dec_cart";
    String PAY_ORDER = "pay_order";

    String CLICK_INDEX_SCENE_MODEL = "click_index_scene_model";
    String CLICK_CATEGORY = "click_category";

    // 搜索
    String CLICK_SEARCH = "click_search";
    String CLICK_SEARCH_HOT = "click_search_hot";
    String CLICK_SEARCH_HISTORY = "click_search_history";
    /**
     * The hyphen in search-list comes from the page name, while underscores separate the parts;
     * the value is the identifier that is sent, so it must stay exactly as written.
     */
    String CLICK_SEARCH_LIST_ARTICLES = "click_search-list_articles";
    String CLICK_SEARCH_LIST_GOODS = "click_search-list_goods";
    String CLICK_SEARCH_LIST_ARTICLES_MO = "click_search-list_articles_mo";
    String DROP_SEARCH_LIST_GOODS = "drop_search-list_goods";

    // 商品列表
    String CLICK_GOODS_LIST = "click_goods-list";
    // 从商品列表页到商品详情页
    String DROP_GOODS_LIST_DETAIL = "drop_goods-list_detail";

    /**
     * Contains %s, so it must go through String.format with a filter value before use;
     * unformatted, the literal placeholder would be sent as the name.
     */
    String CLICK_GOODS_LIST_FILTER = "click_goods-list_filter_%s";
    // 商品详情
    String CLICK_GOODS_DETAIL_SPE = "click_goods-detail_spe";
    String CLICK_GOODS_DETAIL_STOCK = "click_goods-detail_stock";
    String CLICK_GOODS_DETAIL_CS = "click_goods-detail_cs";
    String CLICK_GOODS_DETAIL_COM = "click_goods-detail_com";
    String CLICK_GOODS_DETAIL_OPE_COLL = "click_goods-detail_ope_coll";
    String CLICK_GOODS_DETAIL_OPE_CART = "click_goods-detail_ope_cart";
    String CLICK_GOODS_DETAIL_OPE_BUY = "click_goods-detail_ope_buy";

    // 文章详情
    String CLICK_ARTICLE_DETAIL_OPE_VIEW = "click_article-detail_ope_view";
    String CLICK_ARTICLE_DETAIL_OPE_COLL = "click_article-detail_ope_coll";
    String CLICK_ARTICLE_DETAIL_OPE_COM = "click_article-detail_ope_com";
    String CLICK_ARTICLE_GOODS_LIST = "click_article-goods_list";

    // 购物车
    String CLICK_CART_ACCOUNT = "click_cart_account";
    String CLICK_CART_GOODS = "click_cart_goods";

    // 提交订单
    String EDIT_SUB_ORDER_ADD = "edit_sub-order_add";
    String NEW_SUB_ORDER_ADD = "new_sub-order_add";
    String CLICK_SUB_ORDER_SUCC = "click_sub-order_succ";

    // 订单列表
    String CLICK_ORDER_LIST_DETAIL = "click_order-list_detail";
    String CLICK_ORDER_LIST_GOODS = "click_order-list_goods";
    /**
     * The order list operation names leave out the click_ prefix that most names here carry.
     */
    String ORDER_LIST_OPE_PAY = "order-list_ope_pay";
    String ORDER_LIST_OPE_DEL = "order-list_ope_del";
    String ORDER_LIST_OPE_LOGI = "order-list_ope_logi";
    String ORDER_LIST_OPE_CANCEL = "order-list_ope_cancel";
    String ORDER_LIST_OPE_COM = "order-list_ope_com";
    String CLICK_COM_LIST = "click_com-list";
    String ORDER_LIST_OPE_CS = "order-list_ope_cs";
    String CLICK_CS_IN = "click_cs-in";

    // 订单详情
    String CLICK_ORDER_DETAIL_INV = "click_order-detail_inv";

    // 用户界面
    String CLICK_USER_MESSAGE = "click_user_message";
    String CLICK_ORDER_LIST = "click_order-list";
    String CLICK_FAV_LIST = "click_fav-list";
    String CLICK_FAV_LIST_GOODS = "click_fav-list_goods";
    String CLICK_FAV_LIST_ARTICLE = "click_fav-list_article";
    String CLICK_CUSTOMER_SERVICE = "click_customer-service";
    String CLICK_SETTINGS = "click_settings";
    String CLICK_SETTINGS_LOGI = "click_settings_logi";
    String CLICK_SETTINGS_CONT = "click_settings_cont";

    // 设置
    String CLICK_SETTINGS_UPDATE = "click_settings_update";

    // 地址
    String CLICK_ADDRESS_LIST = "click_address-list";
    String CLICK_ADDRESS_NEW = "click_address-new";
    String CLICK_ADDRESS_EDIT = "click_address-edit";
}
