/*
 * Deserialization target for a search response: fastjson binds the JSON keys "goods" and
 * "information" to its two lists.
 */
package com.meizu.flyme.mall.modules.search.module.result;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class SearchResult {
    @JSONField(name = "goods")
    public GoodsList goods;//商品
    @JSONField(name = "information")
    public ArticleList information;//资讯
}
