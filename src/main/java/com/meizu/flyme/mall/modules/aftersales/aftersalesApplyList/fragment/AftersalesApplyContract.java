/*
 * Pairs the presenter and view interfaces of the after-sales list screen. The view reports row
 * actions and refreshes to the presenter. The presenter loads data and drives the view back
 * through its navigation, dialog, toast and list methods. ItemType holds the view-type codes
 * shared by the row builder and the adapter registrations.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.fragment;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;

import java.util.ArrayList;

public class AftersalesApplyContract {

    interface Presenter {
        void loadApplyList();

        /**
         * action selects what to do with data; the presenter maps 0 to details, 1 to cancel
         * confirmation, 2 to progress and 3 to invoice, and ignores any other code.
         */
        void onItemAction(int position, int action, String data);

        void cancelApply(String afsId);

        void onRefreshDone();

        /**
         * 售后列表子项目类型
         */
        enum ItemType {
            /**
             * The row builder and the fragment's adapter both read these codes through getCode, so
             * the two stay in step; neither code may equal -200, which the fragment uses for the
             * error-tip row.
             */
            ORDER(0), GOODS(1);

            private int code;

            private ItemType(int code) {
                this.code = code;
            }

            public int getCode() {
                return code;
            }
        }
    }

    interface View2<T> extends StatusCallback, ValueCallback<Presenter> {

        Activity getHostActivity();

        RecyclerViewWrapper<RecyclerItem> getListController();

        void showLoadingView();

        void hideLoadingView();

        boolean canLoadMore();

        void refreshViewState();

        String getOrderId();

        void openApplyInfo(String path, boolean isUploaded);

        void showApplyItems(ArrayList<RecyclerItem> applyOrderBean);

        void showToast(String msg);

        void showErrorMessage(String errorMessageRes);

        void openProgress(String data);

        void openInvoice(String data);

        /**
         * The fragment's implementation asks the user first and calls cancelApply only when the
         * user confirms.
         */
        void confirmCancel(String afsId);

        void showLoading(String msg);

        void hideLoadingDialog();
    }
}
