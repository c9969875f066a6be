/*
 * Plain holder that pairs an operation's success flag with the current list of addresses.
 */
package com.meizu.flyme.mall.modules.userAddress.data;

import java.util.List;

public class AddressListResult {
    public boolean successful;
    public List<AddressManagerBean> addresses;
}
