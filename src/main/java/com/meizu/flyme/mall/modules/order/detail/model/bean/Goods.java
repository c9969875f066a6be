/*
 * Holds one goods entry of an order as fastjson binds it from the snake_case keys of the response,
 * and serves at once as a recycler row, a SimpleGoodsInfo and a Parcelable. Parcelling goes
 * through fastjson: writeToParcel writes the whole bean as one JSON string and CREATOR parses that
 * string back. Anything fastjson serializes therefore survives the trip, and anything it skips is
 * lost.
 */
package com.meizu.flyme.mall.modules.order.detail.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;

import java.util.List;

/**
 * 订单商品，订单列表、订单详情和评价列表共用。价格和数量是接口返回的字符串。
 */
@Keep
public class Goods implements MultiHolderAdapter.IRecyclerItem, Parcelable, SimpleGoodsInfo {

    @JSONField(name = "goods_id")
    private String goodsId;

    @JSONField(name = "goods_name")
    private String goodsName;

    @JSONField(name = "goods_price")
    private String goodsPrice;

    @JSONField(name = "goods_num")
    private String goodsNum;

    @JSONField(name = "goods_image")
    private String goodsImage;

    @JSONField(name = "attr")
    private List<Attr> attr;

    /**
     * The JSON key is the singular gift while the property is gifts, and fastjson maps them
     * through this annotation, so the key must stay gift.
     */
    @JSONField(name = "gift")
    private List<Gift> gifts;

    /**
     * 0 is the goods row type of the evaluate list.
     */
    private int itemType;

    public Goods() {
    }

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

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public List<Attr> getAttr() {
        return attr;
    }

    public void setAttr(List<Attr> attr) {
        this.attr = attr;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    /**
     * getItemType has no serialize=false, so fastjson writes itemType into the parcel JSON and
     * setItemType restores it when the string is parsed back.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * serialize=false keeps these four aliases out of the JSON. Without it, the parcel string
     * would repeat the id, name, image and price under extra keys.
     */
    @JSONField(serialize = false)
    @Override
    public String getSimpleInfoGoodsID() {
        return goodsId;
    }

    @JSONField(serialize = false)
    @Override
    public String getSimpleInfoGoodsName() {
        return goodsName;
    }

    @JSONField(serialize = false)
    @Override
    public String getSimpleInfoGoodsImg() {
        return goodsImage;
    }

    @JSONField(serialize = false)
    @Override
    public String getSimpleInfoGoodsPrice() {
        return goodsPrice;
    }

    @Override
    public int describeContents() {
        // The parcel holds only one string and no file descriptors, so the flags are 0.
        return 0;
    }

    /**
     * The whole bean travels as its JSON, so attributes and gifts come along.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(JSON.toJSONString(this));
    }

    public static final Creator<Goods> CREATOR = new Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel source) {
            // Reads the single string that writeToParcel wrote. Any extra write added there needs
            // a matching read here, in the same order.
            return JSON.parseObject(source.readString(), Goods.class);
        }

        @Override
        public Goods[] newArray(int size) {
            return new Goods[size];
        }
    };
}
