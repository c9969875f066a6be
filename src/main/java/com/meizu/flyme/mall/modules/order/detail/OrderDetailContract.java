/*
 * Defines the two sides of the order detail screen. View2 receives display states, order data and
 * requests to open logistics, evaluation, a file or an invoice prompt. Presenter takes the order
 * keys to load, plus reload, invoice download and action clicks coming from the view.
 */
package com.meizu.flyme.mall.modules.order.detail;

import android.view.View;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Data;

import java.io.File;
import java.util.ArrayList;

public interface OrderDetailContract {

    interface View2 extends StatusCallback, ValueCallback<OrderDetailPresenter> {

        void showState(int state, int orderStatus, String errorMsg);

        void showOrder(Data data);

        void openFile(File mFile);

        void openLogistics(ArrayList<String> orderSn);

        void openEvaluate(String orderId);

        void confirmInvoiceDownload(String orderId);
    }

    interface Presenter {
        void reload();
        void downloadInvoice(String orderId);

        /**
         * Either orderId or orderSn may be null, because the fragment reads each one separately
         * from its uri.
         */
        void loadOrder(String orderId, String orderSn, int orderState);
        void onActionClick(View view, Data data);
    }

}
