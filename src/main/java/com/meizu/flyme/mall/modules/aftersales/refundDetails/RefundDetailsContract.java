package com.meizu.flyme.mall.modules.aftersales.refundDetails;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;

public interface RefundDetailsContract {

    interface View extends StatusCallback {
        Activity getContainerActivity();

        /**
         * The presenter hands itself over from its constructor.
         */
        void bindPresenter(Object presenter);

        /**
         * The status in the theme colour, followed by its hint in brackets.
         */
        void showStatusText(String msg, String hint);

        void showRefundChannel(String msg);

        void showReason(String msg);

        void showApplyTime(String msg);

        void showAmount(String msg);

        void showContent();

        void showLoading(String msg);

        void hideProgress();
    }

    interface Presenter {
        void loadData();
    }
}
