/*
 * Carries an article's icon URL, id, link and title, which fastjson maps from the icon, info_id,
 * link and title JSON keys.
 */
package com.meizu.flyme.mall.modules.goods.detail.model.bean;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GoodsDetailArticleBean {
    @JSONField(name = "icon")
    public String iconUrl;

    @JSONField(name = "info_id")
    public String articleId;

    @JSONField(name = "link")
    public String articleLink;

    @JSONField(name = "title")
    public String title;
}
