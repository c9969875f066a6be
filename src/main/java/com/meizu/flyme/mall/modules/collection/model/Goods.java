/*
 * Maps a collected goods entry from JSON into public fields and serves it both as a collection
 * list item of type 1 and as the SimpleGoodsInfo that GoodsDetailActivity.createIntent reads to
 * build its detail URI.
 */
package com.meizu.flyme.mall.modules.collection.model;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;

/**
 * 商品
 */
@Keep
public class Goods implements SimpleGoodsInfo, CollectionItem {
    @JSONField(name = "id")
    public String id;//收藏id
    @JSONField(name = "goods_id")
    public String goodsId;//商品ID
    @JSONField(name = "name")
    public String name;//商品名称
    @JSONField(name = "sale_count")
    public int saleCount;//销售数量
    @JSONField(name = "comment_count")
    public int commentCount;//评论数量
    @JSONField(name = "price")
    public String price;//价格
    @JSONField(name = "image")
    public String image;//图片
    public int itemType;

    public String getId() {
        return id;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getName() {
        return name;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int getItemType() {
        // Fixed at 1 regardless of the itemType field, matching CollectionRequest's type 1 for
        // goods.
        return 1;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public String getItemId() {
        // Identifies the item by goodsId rather than by id, the collection record's own id.
        return goodsId;
    }

    @Override
    public String getSimpleInfoGoodsID() {
        // String concatenation turns a null goodsId into the text "null", so this never returns
        // null.
        return "" + goodsId;
    }

    @Override
    public String getSimpleInfoGoodsName() {
        return name;
    }

    @Override
    public String getSimpleInfoGoodsPrice() {
        return price;
    }

    @Override
    public String getSimpleInfoGoodsImg() {
        return image;
    }
}
