/*
 * Contract between the article goods view and its presenter. The view reports status and exposes
 * the recycler wrapper the presenter fills. The presenter loads goods for an article id that must
 * be set before loading.
 */
package com.meizu.flyme.mall.modules.article.goodsList;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

public class ArticleGoodsContract {
    /**
     * ValueCallback lets the presenter hand itself to the view through setPresenter.
     */
    interface View2 extends StatusCallback, ValueCallback<Presenter> {
        RecyclerViewWrapper<GoodsItemBean> getRecyclerWrapper();
    }

    interface Presenter {
        void loadData();

        void setArticleId(String id);
    }
}
