/*
 * Holds one page of goods that fastjson parses from a response, mapping the JSON key goods_list
 * onto a list of GoodsItemBean that the presenter reads.
 */
package com.meizu.flyme.mall.modules.goods.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

import java.util.List;

@Keep
public class GoodsListData {

    @JSONField(name = "goods_list")
    private List<GoodsItemBean> goodsList;


    public List<GoodsItemBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsItemBean> goodsList) {
        this.goodsList = goodsList;
    }

}
