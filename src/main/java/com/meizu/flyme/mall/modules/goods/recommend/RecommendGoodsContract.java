package com.meizu.flyme.mall.modules.goods.recommend;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

/**
 * 精品推荐Contract
 */
public interface RecommendGoodsContract {
    /**
     * Paging contract for one selection's goods list.
     */
    interface Presenter {

        void setSelectionId(String selectionId);

        void loadMore();

        void reloadIfEmpty();

        void refresh();
    }

    /**
     * The view receives its presenter through ValueCallback.setPresenter and exposes the list helper
     * that the presenter fills.
     */
    interface View2 extends StatusCallback, ValueCallback<RecommendGoodsPresenter> {

        RecyclerViewWrapper<GoodsItemBean> getListHelper();
    }
}
