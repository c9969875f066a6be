package com.meizu.flyme.mall.modules.aftersales.list.apply;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;

public interface AfsApplyListContract {

    interface View extends ValueCallback<Presenter>, StatusCallback {
        Activity getHostActivity();

        RecyclerViewWrapper<RecyclerItem> getRecyclerHelper();

        /**
         * Opens the apply form for one goods of an order; the goods travel as ApplyGoodsBean JSON.
         */
        void openApplyInfo(String orderId, String goodsJson, boolean hasInvoice);
    }

    interface Presenter {
        /**
         * Rows of the list: an order header followed by its goods. The values are the adapter's
         * view types.
         */
        enum ItemType {
            ORDER(0), GOODS(1);

            private int value;

            ItemType(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * First load: shows the loading view, or the no-network view when offline.
         */
        void loadData();

        void refresh(String keyword);

        void loadMore();

        /**
         * action is the Message.what of a goods row's button; the data is its Message.obj.
         */
        void handleItemAction(int position, int action, String data);
    }
}
