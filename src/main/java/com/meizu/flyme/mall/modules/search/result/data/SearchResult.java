/*
 * Response data of one search request, filled by fastjson from the "information" and "goods" keys.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.meizu.flyme.mall.modules.search.result.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SearchResult {

    @JSONField(name = "information")
    private ArticleList information;

    @JSONField(name = "goods")
    private GoodsList goods;

    public ArticleList getInformation() {
        return information;
    }

    public void setInformation(ArticleList information) {
        this.information = information;
    }

    public GoodsList getGoods() {
        return goods;
    }

    public void setGoods(GoodsList goods) {
        this.goods = goods;
    }
}
