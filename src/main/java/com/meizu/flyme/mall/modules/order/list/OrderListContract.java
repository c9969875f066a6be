/*
 * Declares the view and presenter pair for one order-list tab. The view side exposes the list
 * wrapper, toasts, the delete and cancel dialogs, the screen launches and its tab's request state.
 * The presenter side receives item clicks, load and reload requests, and the outcomes of the two
 * dialogs. OrdersFragment implements View2 and forwards its events to an OrdersPresenter handed to
 * it through the inherited setter.
 */
package com.meizu.flyme.mall.modules.order.list;

import android.app.Activity;
import android.view.View;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonBean;
import com.meizu.flyme.mall.modules.order.list.model.bean.Data;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderRequestState;

import java.util.ArrayList;

public interface OrderListContract {

    interface View2 extends StatusCallback, ValueCallback<OrdersPresenter> {
        RecyclerViewWrapper<Data> getListHelper();

        void showToast(int msgId);

        /**
         * The user is asked first; only the dialog's confirm path leads to onDeleteOrder.
         */
        void confirmDelete(Data data);

        void showCancelDialog(Data data, ArrayList<ReasonBean> reasonList);

        void openOrderDetail(String orderId, String orderSn, int orderStatus);

        void openLogistics(String orderId, ArrayList<String> packageId);

        OrderRequestState getRequestState();

        Activity getHostActivity();

        void openEvaluate(String orderId);

        void showMessage(String message);
    }

    interface Presenter {
        void onItemChildClick(int type, MultiHolderAdapter.IRecyclerItem item);

        void onDeleteOrder(Data data);

        /**
         * reasonCode is the code of the reason chosen in the cancel dialog.
         */
        void onCancelOrder(Data data, int reasonCode);


        /**
         * view is the clicked row ripple or operation button, whose tag carries the action set by
         * OrderItemBinder.
         */
        void onOrderClick(Data data, View view);

        void onLoadOrders(OrderRequestState status);

        void onRefreshFailed(String message);

        void onConfirmReceipt(Data data);

        void onReloadOrders(OrderRequestState status);
    }
}
