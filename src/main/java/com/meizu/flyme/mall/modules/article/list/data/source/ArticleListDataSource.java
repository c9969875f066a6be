/*
 * Contract for fetching one page of articles that match a keyword, as an Rx stream of server
 * responses.
 */
package com.meizu.flyme.mall.modules.article.list.data.source;

import com.meizu.flyme.mall.modules.article.list.data.ArticleList;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public interface ArticleListDataSource {
    Observable<MallResponse<ArticleList>> loadArticles(String keyword, int page, int pageSize);
}
