/*
 * Pairs the address list presenter with its view. The view receives its presenter through the
 * ValueCallback setter, and is itself passed to the list's showStatus as the status callback.
 */
package com.meizu.flyme.mall.modules.userAddress.manager;

import android.net.Uri;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

public interface AddressManagerContract {
	interface Presenter {
		void parseUri(Uri uri);
		void loadAddresses(boolean reset);
		void clearSubscriptions();
		void refreshIfNeeded();
		void deleteAddress(long id);
		String getInputType();
		/**
		 * Returns -1 when the opening URI had no address_id; setAddressId overwrites it when a row
		 * is picked.
		 */
		long getAddressId();
		void setAddressId(long id);
	}

	interface View2 extends StatusCallback, ValueCallback<Presenter> {
		void showFatalError(String msg);
		void notifyDataChanged();
		void showToast(String msg);
		RecyclerViewWrapper<AddressManagerBean> getListController();
		void setAddButtonVisible(boolean visible);
		void setAddButtonEnabled(boolean enabled);
	}
}
