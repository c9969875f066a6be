/*
 * Page code strings used as page names in statistics, such as the pageCode passed to onPageStart,
 * onPageStop and trackPageLoad. Multi-word names are joined with hyphens, and several match the
 * page part of EventNames values.
 */
package com.meizu.flyme.base.statistics.event;

/**
 * PageNames definitions
 */
public interface PageNames {

    String DEFAULT_PAGE = "default";

    String INDEX_PAGE = "index";
    String CART_PAGE = "cart";
    String USER_PAGE = "user";
    String SIGN_IN_PAGE = "sign-in";
    String REGISTER_PAGE = "register";
    String CATEGORY_PAGE = "category";
    String SEARCH_PAGE = "search";
    String SEARCH_LIST_PAGE = "search-list";
    String GOODS_LIST_PAGE = "goods-list";
    String GOODS_DETAIL_PAGE = "goods-detail";
    String GOODS_COM_PAGE = "goods-com";
    String ARTICLE_DETAIL_PAGE = "article-detail";
    String ARTICLE_GOODS_PAGE = "article-goods";
    String SUBMIT_ORDER_PAGE = "submit-order";
    String ORDER_OUT_PAGE = "order-out";
    String INVOICE_PAGE = "invoice";

    String LOGI_PAGE = "logi";
    String ORDER_LIST_PAGE = "order-list";
    String ORDER_DETAIL_PAGE = "order-detail";
    String CS_IN_PAGE = "cs-in";
    String COM_LIST_PAGE = "com-list";
    String FAV_LIST_PAGE = "fav-list";
    String ADDRESS_LIST_PAGE = "address-list";
    String ADDRESS_NEW_PAGE = "address-new";
    String ADDRESS_EDIT_PAGE = "address-edit";
    String SETTINGS_PAGE = "settings";

    /**
     * The value differs in form from the constant's name, so match reports against the value
     * rather than the name.
     */
    String CUSTOMER_SERVICE_PAGE = "cus-ser";

    String AFTER_SALE_PAGE = "after-sale";

    String ARTICLE_LIST_PAGE ="article-list";

    String COM_DETAIL_PAGE = "com-detail";
    String COM_RESULT_PAGE = "com-result";

    String CS_GOODS_PAGE = "cs-goods";

    String CHOOSE_EXP_PAGE = "choose-exp";
    String REFUNDS_MODE_PAGE = "refunds-mode";
    String EDIT_LOGI_PAGE = "edit-logi";
    String RECOMMEND_GOODS_PAGE = "recommend-goods";

    String ADDRESS_CHOOSE_PAGE = "address-choose";
}
