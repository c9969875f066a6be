package com.meizu.flyme.mall.modules.coupon.receive;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;

/**
 * The coupons open for receiving, one page.
 */
public interface ReceiveCouponContract {

    interface View extends StatusCallback, ValueCallback<Presenter> {
        Activity getViewActivity();

        RecyclerViewWrapper<CouponBean> getRecyclerHelper();

        void openLink(String url);

        void showReceiveSuccess();
    }

    interface Presenter {
        /**
         * Loads the list unless it already holds rows.
         */
        void loadData();

        void refresh();

        /**
         * Receives the coupon at that list position; a coupon already received opens its link
         * instead.
         */
        void receiveCoupon(CouponBean bean, int position);
    }
}
