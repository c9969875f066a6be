/*
 * Pairs the result screen's view and presenter interfaces. The view receives its presenter through
 * setPresenter and only renders what it is given: titles, submit and payment results, errors and
 * toasts. The presenter parses the result URI and handles the pay, order-detail and home actions.
 */
package com.meizu.flyme.mall.modules.order.result;

import android.net.Uri;

import com.meizu.flyme.base.callback.ValueCallback;

public class OrderResultContract {
    interface OrderResultView extends ValueCallback<OrderResultPresenter> {

        void showMessage(int res);

        void showNoNetwork();

        void showSubmitResult(String orderSn, String totalFee, long payExpiredTime);

        void showPayResult(boolean isSuccess, String orderSn, String totalFee);

        void showError(String message);

        void showPaySuccess();
    }

    interface OrderResultPresenter {

        void loadResult(Uri uri);

        void payNow();

        void openOrderDetail();

        void goHome();
    }
}
