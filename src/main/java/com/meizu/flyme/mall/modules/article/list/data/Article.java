/*
 * List-item form of the search result article: it adds no fields and reports ArticleItemBinder's
 * article view type so the adapter picks its holder; setItemType ignores its argument.
 */
package com.meizu.flyme.mall.modules.article.list.data;

import android.support.annotation.Keep;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.modules.article.list.adapter.ArticleItemBinder;

/**
 * 资讯列表中的一项，字段与搜索结果中的资讯相同
 */
@Keep
public class Article extends com.meizu.flyme.mall.modules.search.result.data.Article implements MultiHolderAdapter.IRecyclerItem {

    @Override
    public int getItemType() {
        return ArticleItemBinder.ViewType.VIEW_TYPE_ARTICLE;
    }

    @Override
    public void setItemType(int type) {
    }
}
