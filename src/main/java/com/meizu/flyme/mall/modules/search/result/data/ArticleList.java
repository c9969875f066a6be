/*
 * Holds the article page of a search response, bound from the keys num and lists. lists stays null
 * when the response leaves it out, and num then stays 0.
 */
package com.meizu.flyme.mall.modules.search.result.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 搜索结果中的资讯部分：num 是资讯总数，lists 只是其中一页
 */
@Keep
public class ArticleList {
    @JSONField(name = "num")
    public int num;
    @JSONField(name = "lists")
    public List<Article> lists;

    public int getNum() {
        return num;
    }

    public List<Article> getLists() {
        return lists;
    }
}
