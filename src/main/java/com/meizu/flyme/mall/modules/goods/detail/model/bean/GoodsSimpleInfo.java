/*
 * Exposes four plain public fields through the SimpleGoodsInfo interface, with each getter
 * returning its field unchanged. The fields carry no JSON mapping and are filled by whoever builds
 * the object.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;

public class GoodsSimpleInfo implements SimpleGoodsInfo {

    public String goodsId;

    public String goodsImg;

    public String goodsPrice;

    public String goodsName;

    @Override
    public String getSimpleInfoGoodsID() {
        return goodsId;
    }

    @Override
    public String getSimpleInfoGoodsImg() {
        return goodsImg;
    }

    @Override
    public String getSimpleInfoGoodsPrice() {
        return goodsPrice;
    }

    @Override
    public String getSimpleInfoGoodsName() {
        return goodsName;
    }
}
