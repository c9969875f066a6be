package com.meizu.flyme.mall.modules.coupon.plist;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;

/**
 * One page of the user's coupons, all of one status.
 */
public interface CouponListContract {

    interface View extends StatusCallback, ValueCallback<Presenter> {
        Activity getHostActivity();

        RecyclerViewWrapper<UserCouponBean> getRecyclerHelper();

        void onCouponClick(UserCouponBean bean);
    }

    interface Presenter {
        /**
         * Loads the first page unless the list already holds rows.
         */
        void start();

        void loadList(UserCouponStatus status);

        void loadMore(UserCouponStatus status);

        void handleCouponClick(UserCouponBean bean);
    }
}
