/*
 * Fetches article pages from the network. It creates the ArticleSearchService API through the
 * shared RequestManager and passes the keyword, page number and page size to its search unchanged.
 */
package com.meizu.flyme.mall.modules.article.list.data.source;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.modules.article.list.data.ArticleList;
import com.meizu.flyme.mall.modules.article.list.search.ArticleSearchService;
import com.meizu.flyme.mall.server.MallResponse;

import rx.Observable;

public class ArticleListRemoteSource implements ArticleListDataSource {

    @Override
    public Observable<MallResponse<ArticleList>> loadArticles(String keyword, int page, int pageSize) {
        return RequestManager.getInstance().createApi(ArticleSearchService.class).searchArticles(keyword,page,pageSize);
    }
}
