/*
 * Plain fastjson-mapped goods record holding the goods_id, image and name keys of a goods object.
 */
package com.meizu.flyme.mall.modules.aftersales.list.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class AfsGoodsBean {
    @JSONField(name = "goods_id")
    public String goodsId;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "name")
    public String name;
}
