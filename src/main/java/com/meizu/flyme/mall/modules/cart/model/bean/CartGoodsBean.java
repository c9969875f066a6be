/*
 * Holds one cart line item as parsed from JSON, including its spec attributes and gift list, and
 * serves it both as a recycler row and as a SimpleGoodsInfo. The SimpleGoodsInfo getters hand out
 * goodsId, name, salePrice and image unchanged, so the price stays the server's string.
 */
package com.meizu.flyme.mall.modules.cart.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;
import com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView.GoodsGiftStatus;

import java.util.List;

/**
 * 购物车相关Goods
 */
@Keep
public class CartGoodsBean implements MultiHolderAdapter.IRecyclerItem, SimpleGoodsInfo {
    @JSONField(name = "create_time")
    public long createTime;
    @JSONField(name = "image")
    public String image;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "time")
    public long time;
    @JSONField(name = "attr")
    public List<CartGoodsAttrBean> attr;
    @JSONField(name = "brand_id")
    public String brandId;
    @JSONField(name = "category_id")
    public String categoryID;
    @JSONField(name = "goods_id")
    public String goodsId;
    @JSONField(name = "num")
    public int num;
    @JSONField(name = "product_id")
    public String productId;
    @JSONField(name = "sale_price")
    public String salePrice;
    @JSONField(name = "sel")
    public int sel;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "vendor_id")
    public String vendorId;
    /**
     * Unlike the other keys this one is camelCase, so the JSON must use exactly "maxNum".
     */
    @JSONField(name = "maxNum")
    public int maxNum;
    @JSONField(name = "market_price")
    public String marketPrice;
    @JSONField(name = "gift")
    public List<CartGoodsGiftBean> gift;

    /**
     * Has no JSONField name, unlike the data fields; it carries a GoodsGiftStatus alongside the
     * parsed item.
     */
    public GoodsGiftStatus goodsGiftViewTag;

    /**
     * Always type 0, and setItemType ignores its argument, so every cart goods row uses one view
     * type in the adapter.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public void setItemType(int type) {
    }

    public interface GoodsStatusCode {
        int VALUE_ONE = 1;
        int VALUE_TWO = 2;
    }

    public interface GoodsSelectCode {
        int VALUE_ZERO = 0;
        int VALUE_ONE = 1;
    }

    @Override
    public String getSimpleInfoGoodsID() {
        return goodsId;
    }

    @Override
    public String getSimpleInfoGoodsName() {
        return name;
    }

    @Override
    public String getSimpleInfoGoodsPrice() {
        return salePrice;
    }

    @Override
    public String getSimpleInfoGoodsImg() {
        return image;
    }
}
