/*
 * Holds one page of articles read from the JSON key lists; the field is public and also has a
 * getter.
 */
package com.meizu.flyme.mall.modules.article.list.data;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * search/moreInformation 返回的一页资讯
 */
@Keep
public class ArticleList {
    @JSONField(name = "lists")
    public List<Article> lists;

    public List<Article> getLists() {
        return lists;
    }
}
