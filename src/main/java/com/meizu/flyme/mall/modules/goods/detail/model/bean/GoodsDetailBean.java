/*
 * Holds the goods detail returned by the detail endpoint, which fastjson maps from snake_case keys
 * onto public fields. @Keep preserves the class through code shrinking so that parsing can still
 * find it. The status and like flags are plain ints meant to be compared against the constants in
 * GoodsStatus and LikeState.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class GoodsDetailBean {
    @JSONField(name = "goods_status")
    public int goodsStatus; // 商品状态

    @JSONField(name = "brand_id")
    public String brandID; // 品牌id

    @JSONField(name = "category_id")
    public String categoryID; // 商品分类id

    @JSONField(name = "name")
    public String name; // 商品名称

    /**
     * Kept as a string, so the value is used exactly as the server sent it, with no numeric
     * parsing or rounding.
     */
    @JSONField(name = "sale_price")
    public String salePrice; // 每个商品的实际售价

    @JSONField(name = "sale_unit")
    public String saleUnit;

    @JSONField(name = "cart_num")
    public int cartNum; // 购物车数量

    @JSONField(name = "is_like")
    public int isLike; // 是否点过赞

    @JSONField(name = "images")
    public List<GoodsDetailImageBean> images;

    @JSONField(name = "service_description")
    public List<String> serviceDescription;

    @JSONField(name = "spec_description")
    public String specDescription;

    @JSONField(name = "comment_count")
    public int commentCount;

    @JSONField(name = "address")
    public String address; // 地址

    @JSONField(name = "address_id")
    public int addressId; // 地址Id

    /**
     * Uses the same bean type as the paged comments endpoint.
     */
    @JSONField(name = "comment_list")
    public List<GoodsDetailCommentBean> commentList;

    /**
     * These four ids use the same keys as the region parameters of the area-info request.
     */
    @JSONField(name = "province_id")
    public int provinceID; // 省

    @JSONField(name = "city_id")
    public int cityID; // 地级市

    @JSONField(name = "county_id")
    public int countyID; // 区 县

    @JSONField(name = "town_id")
    public int townID; // 街道

    /**
     * An int that matches neither 0 nor 1 fits neither constant, so callers decide how to treat
     * it.
     */
    public interface GoodsStatus {
        int offSale = 0;
        int onSale = 1;
    }

    public interface LikeState {
        int notLiked = 0;
        int liked = 1;
    }

}
