/*
 * Pairs the cart presenter with its view. CartActions is what the view calls on user gestures.
 * CartView is what the presenter drives to render the list, price, checkout count and select-all
 * state. The view reaches the list wrapper through getRecyclerHelper.
 */
package com.meizu.flyme.mall.modules.cart;

import android.util.SparseBooleanArray;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.modules.cart.model.bean.CartBean;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsBean;

public interface CartContract {
    interface CartActions {

        void loadCart();

        /**
         * Takes the list wrapper's checked-position array as chosen in multi-choice mode.
         */
        void deleteSelected(SparseBooleanArray selectArray);

        /**
         * The checked flag is passed as the view computes it for the item at that adapter
         * position.
         */
        void selectItem(int pos, boolean checked);

        void handleItemAction(int pos, int what);

        void selectAll(boolean selectAll);

        void refreshCart();

        void submitOrder();
    }

    /**
     * The view receives its actions through ValueCallback.setPresenter.
     */
    interface CartView extends StatusCallback, ValueCallback<CartActions> {
        RecyclerViewWrapper<CartGoodsBean> getRecyclerHelper();

        void setProgress(int value);

        void showCart(CartBean cartBean);

        void showSubmitCount(int count);

        void updateSelectAll(boolean allSelected);

        void showTotalPrice(String price);

        void setMenuVisibility(boolean visible);
    }
}
