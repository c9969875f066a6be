/*
 * Receives the outcome of an address screen: the chosen address, a cancellation, or an error
 * message.
 */
package com.meizu.flyme.mall.modules.userAddress.data.listener;

import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

public interface AddressCallback {

    void onAddressSelected(AddressManagerBean selectedAddress);

    void onCancel();

    void onError(String message);

}
