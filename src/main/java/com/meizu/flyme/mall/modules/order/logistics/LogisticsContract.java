package com.meizu.flyme.mall.modules.order.logistics;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.order.logistics.model.bean.LogisticsBean;

public class LogisticsContract {

    /**
     * loadNextPage only checks the list's empty state, while loadData sends the actual request.
     */
    interface Presenter {

        /**
         * set orderId
         */
        void setOrderId(String orderId);

        /**
         * set shipping data
         */
        void setShippingData(String shippingData);

        /**
         * load if actual check needed
         */
        void loadNextPage();

        /**
         * load actual content
         */
        void loadData();
    }

    /**
     * The view receives its presenter through setPresenter. getHostActivity returns the host activity,
     * which is null after detach.
     */
    interface View2 extends StatusCallback, ValueCallback<Presenter> {

        /**
         * list view content and operation
         */
        RecyclerViewWrapper<LogisticsBean> getListController();

        /**
         * activity of fragment
         *
         */
        Activity getHostActivity();

        void showShippingCompany(String shippingCompany);
    }
}
