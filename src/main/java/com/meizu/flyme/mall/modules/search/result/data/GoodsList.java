/*
 * Holds the goods part of a search response in the same way ArticleList does, with GoodsItemBean
 * items. num has no getter, so it can be read only as the public field.
 */
package com.meizu.flyme.mall.modules.search.result.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

import java.util.List;

/**
 * 搜索结果中的商品部分：num 是商品总数，lists 只是其中一页
 */
@Keep
public class GoodsList {
    @JSONField(name = "num")
    public int num;
    @JSONField(name = "lists")
    public List<GoodsItemBean> lists;

    public List<GoodsItemBean> getLists() {
        return lists;
    }
}
