/*
 * Holds one gift entry parsed by fastjson. The gift list adapter reads only name and num; image
 * and the min and max counts are not read there.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GoodsDetailGiftBean {
    @JSONField(name = "name")
    public String name;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "num")
    public int num;

    @JSONField(name = "min_num")
    public int minNum;

    @JSONField(name = "max_num")
    public int maxNum;
}
