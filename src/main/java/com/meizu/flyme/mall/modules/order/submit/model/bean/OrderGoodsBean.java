/*
 * One line item of the confirm-order response, bound by fastjson. SimpleGoodsInfo is served by
 * returning its id, name, price and image fields unchanged. The stocks field is read as a status
 * code, not a count.
 */
package com.meizu.flyme.mall.modules.order.submit.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsGiftBean;
import com.meizu.flyme.mall.modules.order.submit.wrapper.goodsGiftView.GoodsGiftStatus;

import java.util.List;

@Keep
public class OrderGoodsBean implements SimpleGoodsInfo {

    /**
     * Values of stocks. Only STATUS_HAS_STOCK makes isGoodsEnough true, so 0, -1 and any other
     * value all count as not available.
     */
    public static final int STATUS_HAS_STOCK = 1;
    public static final int STATUS_NO_STOCK = 0;
    public static final int STATUS_OFF_SHELF = -1;

    @JSONField(name = "goods_id")
    public String goodsId;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "sale_price")
    public String salePrice;
    @JSONField(name = "weight")
    public String weight;
    @JSONField(name = "images")
    public String images;
    @JSONField(name = "stocks")
    public int stocks;
    @JSONField(name = "goods_num")
    public int goodsNumber;
    @JSONField(name = "sale_unit")
    public String saleUnit;

    @Keep
    public static class GoodsAttr{
        public String k;
        public String v;

        @Override
        public String toString() {
            // Renders as key, full-width colon, value and a trailing space, so "color" and "black"
            // give "color：black ". The row builders append these and trim the final space.
            return k + "："+ v + " ";
        }
    }
    @JSONField(name = "attr")
    public List<GoodsAttr> attr;
    @JSONField(name = "gift")
    public List<CartGoodsGiftBean> gift;
    /**
     * Created by GoodsListWrapper on the first bind and kept on the bean, so a row's gift
     * expansion state survives rebuilding the list.
     */
    public GoodsGiftStatus goodsGiftViewTag;//非Json字段 用于自定义View Tag

    public boolean isGoodsEnough() {
        return stocks == STATUS_HAS_STOCK;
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
        return images;
    }
}
