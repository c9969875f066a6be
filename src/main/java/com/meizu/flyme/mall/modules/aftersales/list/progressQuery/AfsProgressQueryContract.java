package com.meizu.flyme.mall.modules.aftersales.list.progressQuery;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsProgressBean;

public interface AfsProgressQueryContract {

    interface View extends StatusCallback {
        /**
         * The presenter hands itself over from its constructor.
         */
        void bindPresenter(Object presenter);

        Activity getHostActivity();

        RecyclerViewWrapper<AfsProgressBean> getListController();

        void showCancelConfirm(String afsId);

        void openAfsProgress(String afsId);

        void openInvoiceEdit(String afsId);

        void openRefundDetails(String afsId);

        void showLoading(String msg);

        void hideLoading();
    }

    interface Presenter {
        /**
         * First load: shows the loading view, or the no-network view when offline.
         */
        void loadFirst();

        void refresh();

        void loadMore();

        /**
         * action is the Message.what of an application row's button, see AfsProgressHolder.Action.
         */
        void onAction(int position, int action, String afsId, String goodsId);

        void cancelAfs(String afsId);
    }
}
