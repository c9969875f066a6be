package com.meizu.flyme.mall.modules.coupon.plist.pager;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;

import java.util.List;

/**
 * The coupon pager: one tab and page per coupon status, the tab titles carrying the counts.
 */
public interface CouponListPagerContract {

    interface View extends ValueCallback<Presenter> {
        void onStatusesLoaded(List<UserCouponStatus> statuses);

        void updateTabTitles(List<UserCouponStatus> statuses);
    }

    interface Presenter {
        /**
         * Shows the tabs and pages, then loads the counts.
         */
        void loadData();

        /**
         * Reloads the counts into the tab titles.
         */
        void refresh();
    }
}
