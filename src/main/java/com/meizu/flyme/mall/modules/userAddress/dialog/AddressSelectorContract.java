/*
 * Defines the two sides of the address selector. The view exposes its recycler wrapper and
 * receives account errors and addresses built from the area picker. The presenter loads addresses,
 * opens the area picker, records a chosen address and releases its work on destroy.
 */
package com.meizu.flyme.mall.modules.userAddress.dialog;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

public interface AddressSelectorContract {
    interface View extends StatusCallback, ValueCallback<Presenter> {
        void onAccountError(String error);

        RecyclerViewWrapper<AddressManagerBean> getRecyclerWrapper();

        void onAddressSelected(AddressManagerBean bean);
    }

    interface Presenter {
        void loadAddresses();

        void destroy();

        void openAreaSelector();

        void selectAddress(AddressManagerBean bean);
    }
}
