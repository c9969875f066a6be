/*
 * Bean for a recommended product nested under a content item's goods_data key and filled by
 * fastjson through the JSONField names. Prices and the comment count are kept as strings exactly
 * as sent, while likes and views are ints that stay 0 when absent. The style adapters pass the
 * sale price straight to PriceFormatter.formatPriceWithSize, so any numeric handling happens
 * there.
 */
package com.meizu.flyme.mall.modules.home.topic.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 推荐商品
 */
@Keep
public class GoodsData {
    @JSONField(name = "goods_id")
    private String goodsId;
    @JSONField(name = "product_id")
    private String productId;
    /**
     * Both prices are strings; this class never converts or checks them.
     */
    @JSONField(name = "market_price")
    private String marketPrice;
    @JSONField(name = "sale_price")
    private String salePrice;
    /**
     * A string, unlike the like and view counts, so callers must convert it before doing any
     * arithmetic.
     */
    @JSONField(name = "comment_count")
    private String commentCount;
    @JSONField(name = "like_count")
    private int likeCount;
    @JSONField(name = "view_count")
    private int viewCount;
    /**
     * Separate from the name on Contents; the adapters here show the Contents name, not this one.
     */
    @JSONField(name = "name")
    private String name;

    public void setGoodsId(String goodsId){
        this.goodsId = goodsId;
    }

    public String getGoodsId(){
        return goodsId;
    }

    public void setProductId(String productId){
        this.productId = productId;
    }

    public String getProductId(){
        return productId;
    }

    public void setMarketPrice(String marketPrice){
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice(){
        return marketPrice;
    }

    public void setSalePrice(String salePrice){
        this.salePrice = salePrice;
    }

    public String getSalePrice(){
        return salePrice;
    }

    public void setCommentCount(String commentCount){
        this.commentCount = commentCount;
    }

    public String getCommentCount(){
        return commentCount;
    }

    public void setLikeCount(int likeCount){
        this.likeCount = likeCount;
    }

    public int getLikeCount(){
        return likeCount;
    }

    public void setViewCount(int viewCount){
        this.viewCount = viewCount;
    }

    public int getViewCount(){
        return viewCount;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return name;
    }

}
