/*
 * Holds the path and query parameter names shared by the goods list and goods detail URIs.
 */
package com.meizu.flyme.mall.modules.goods;

public class GoodsConstants {
    public static final String LIST_PATH = "goods/list";
    public static final String SELECTION_LIST_PATH = "goods/selection_list";
    public static final String CATE_ID_PARAM = "cate_id";
    public static final String SORT_TYPE_PARAM = "sort_type";
    public static final String SELECTION_ID_PARAM = "selection_id";

    /**
     * GoodsDetailActivity.createIntent appends this path and all four keys below; the detail
     * fragment reads the name, price and image keys back.
     */
    public static final String DETAIL_PATH = "goods/detail";
    public static final String GOODS_ID_PARAM = "goods_id";
    public static final String GOODS_NAME_PARAM = "goods_name";
    public static final String GOODS_PRICE_PARAM = "goods_price";
    public static final String GOODS_IMG_PARAM = "goods_img";

}
