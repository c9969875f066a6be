/*
 * Wraps one goods image URL, parsed by fastjson from the image_url key.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GoodsDetailImageBean {
    @JSONField(name = "image_url")
    public String imageUrl;
}
