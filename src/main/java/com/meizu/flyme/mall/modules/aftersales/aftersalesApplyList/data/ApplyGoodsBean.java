/*
 * One goods line of an order, parsed from JSON. It carries its attribute list, flags and price,
 * plus an optional nested `AfterSalesInfoBean` taken from `afs_info`. `Keep` protects the field
 * and accessor names that fastjson binds to from being shrunk away.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

@Keep
public class ApplyGoodsBean {
    @JSONField(name = "goods_id")
    private String goodsId;
    @JSONField(name = "goods_name")
    private String goodsName;
    @JSONField(name = "goods_price")
    private String goodsPrice;
    /**
     * `goodsNum` is 0 when absent; `goodsPrice` stays a String, so no numeric parsing happens
     * here.
     */
    @JSONField(name = "goods_num")
    private int goodsNum;
    @JSONField(name = "goods_image")
    private String goodsImage;
    /**
     * Left null when the response has no `attr` key, so callers iterating it need a null check.
     */
    @JSONField(name = "attr")
    private List<ApplyAttrBean> attr;
    /**
     * The JSON key `is_afs` maps to `applyAfterSales`; it is false when missing.
     */
    @JSONField(name = "is_afs")
    private boolean applyAfterSales;
    //售后单信息
    @JSONField(name = "afs_info")
    private AfterSalesInfoBean mAfterSalesInfo;
    /**
     * `is_gift` and `have_gift` are two independent flags; neither is derived from the other.
     */
    @JSONField(name = "is_gift")
    private boolean isGift;
    @JSONField(name = "have_gift")
    private boolean haveGift;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public List<ApplyAttrBean> getAttr() {
        return attr;
    }

    public void setAttr(List<ApplyAttrBean> attr) {
        this.attr = attr;
    }

    public boolean isApplyAfterSales() {
        return applyAfterSales;
    }

    public void setApplyAfterSales(boolean applyAfterSales) {
        this.applyAfterSales = applyAfterSales;
    }

    /**
     * This pair and `getmAfterSalesInfo`/`setmAfterSalesInfo` below both access the same field, so
     * a write through either is visible through both. The value is null when the goods line has no
     * `afs_info`.
     */
    public AfterSalesInfoBean getAfterSalesInfo() {
        return mAfterSalesInfo;
    }

    public void setAfterSalesInfo(AfterSalesInfoBean mAfterSalesInfo) {
        this.mAfterSalesInfo = mAfterSalesInfo;
    }

    public AfterSalesInfoBean getmAfterSalesInfo() {
        return mAfterSalesInfo;
    }

    public void setmAfterSalesInfo(AfterSalesInfoBean mAfterSalesInfo) {
        this.mAfterSalesInfo = mAfterSalesInfo;
    }

    public boolean isGift() {
        return isGift;
    }

    public void setGift(boolean gift) {
        isGift = gift;
    }

    public boolean isHaveGift() {
        return haveGift;
    }

    public void setHaveGift(boolean haveGift) {
        this.haveGift = haveGift;
    }
}
