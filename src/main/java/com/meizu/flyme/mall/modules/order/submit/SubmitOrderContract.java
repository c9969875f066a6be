/*
 * Declares the two sides of the order submission screen: a view that renders address, goods, price
 * summary, invoice name and stock or address problems, and a presenter that loads confirmation
 * data, routes submission and launches address, invoice and goods-detail screens. The presenter
 * pushes every result into the view, which only renders and forwards user actions.
 */
package com.meizu.flyme.mall.modules.order.submit;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderAddressBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderConfirmBean;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;

import java.util.List;

public interface SubmitOrderContract {
    /**
     * The view receives its presenter through setPresenter, which the presenter constructor calls with
     * itself.
     */
    interface SubmitOrderView extends StatusCallback, LoadingViewApi, ValueCallback<SubmitOrderPresenterImpl> {
        void showAddress(OrderAddressBean addressBean);

        void showNewAddress(CustomAddressBean bean);

        void showConfirmData(OrderConfirmBean data);

        /**
         * The bean is null when the status is NOT_EXIST, and it is the current order address when
         * the status is INVALID.
         */
        void showAddressInvalid(String vaildMsg, OrderAddressBean bean, OrderConfirmBean.AddressStatus status);

        void showGoods(List<OrderGoodsBean> goodsList);

        /**
         * Receives true only when every goods line in the order is short of stock.
         */
        void updateGoodsEnough(boolean notEnough);

        void showOrderSummary(OrderConfirmBean orderConfirm);

        void setSubmitEnabled(boolean isEnabled);

        void showInvoiceName(String invoiceName);

        void showNotEnoughGoods(List<OrderGoodsBean> notEnoughGoodsList);

        void showGiftNotEnough(String title);

        void finishPage();

        void showAllGoodsNotEnough();
    }

    interface SubmitOrderPresenter {
        /**
         * Called again after goods removal or an address change, with the current address id and
         * goods list.
         */
        void loadOrderConfirm(long addressId, List<OrderGoodsBean> goodsInfoList);

        void addAddress(CustomAddressBean data);

        void editAddress();

        void updateAddress(OrderAddressBean bean);

        void openGoodsDetail(OrderGoodsBean goodsInfo);

        void submitOrder();

        /**
         * Sends the order as a second confirmation, without the address checks made by
         * submitOrder.
         */
        void submitOrderWithFlag(boolean ignoreActivity);

        /**
         * Goods are matched by goodsId alone.
         */
        void removeGoods(String goodsId, int count);

        void removeUnavailableGoods();

        void selectInvoice();
    }
}
