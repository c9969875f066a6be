/*
 * One goods entry. fastjson fills it from JSON under the snake_case keys named in each @JSONField.
 * It serves both as a list row and as a goods summary. As a MultiHolderAdapter item it reports
 * itemType, which starts at 1 and can be changed per instance. The SimpleGoodsInfo getters return
 * the same id, name, image and price fields as the plain getters. @Keep keeps the class and its
 * members from being renamed or removed by shrinking, which reflection-based parsing depends on.
 */
package com.meizu.flyme.mall.base.modules.goods.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

/**
 * One goods cell of the goods lists (category list, selection, add-on, search, article goods).
 * Lists register the goods delegate under item type 1, the default here.
 */
@Keep
public class GoodsItemBean implements MultiHolderAdapter.IRecyclerItem, SimpleGoodsInfo {
    @JSONField(name = "goods_id")
    private String goodsId;
    @JSONField(name = "category_id")
    private String categoryId;
    @JSONField(name = "name")
    private String name;
    @JSONField(name = "image")
    private String image;
    /**
     * Kept as the text the server sends; no number parsing happens here.
     */
    @JSONField(name = "price")
    private String price;
    /**
     * Ints; a key missing from the JSON leaves the count at 0.
     */
    @JSONField(name = "sale_count")
    private int saleCount;
    @JSONField(name = "comment_count")
    private int commentCount;

    private int itemType = 1;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSaleCount() {
        return saleCount;
    }

    public void setSaleCount(int saleCount) {
        this.saleCount = saleCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * Changes the view type of this instance only; other beans keep their own.
     */
    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the same fields as the plain getters, so both views of the bean always agree without
     * copying.
     */
    @Override
    public String getSimpleInfoGoodsID() {
        return goodsId;
    }

    @Override
    public String getSimpleInfoGoodsName() {
        return name;
    }

    @Override
    public String getSimpleInfoGoodsImg() {
        return image;
    }

    @Override
    public String getSimpleInfoGoodsPrice() {
        return price;
    }
}
