/*
 * Route path strings and the article id query key used to build and read article links.
 */
package com.meizu.flyme.mall.modules.article;

public class ArticleConstants {

    public static final String ARTICLE_DETAIL_PATH = "article/detail";
    public static final String ARTICLE_GOODS_LIST_PATH = "article/goods_list";

    public static final String ARTICLE_ID_PARAM = "article_id";

}
