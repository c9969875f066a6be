/*
 * Defines how the evaluate list view and presenter work together. The view exposes its recycler
 * wrapper and can open the detail page for a goods item. The presenter refreshes, pages and
 * retries the goods list for an order.
 */
package com.meizu.flyme.mall.modules.order.evaluate.list;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;

public interface EvaluateListContract {
    interface View extends ValueCallback<EvaluateListPresenter>,StatusCallback {
        RecyclerViewWrapper<Goods> getRecyclerView();
        void navigateToDetail(Goods goods,String orderId);
    }

    interface Presenter {
        void refresh();
        void setOrderId(String orderId);
        void loadMore();

        void retry();
    }
}
