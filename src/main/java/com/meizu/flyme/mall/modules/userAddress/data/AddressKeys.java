/*
 * String constants shared by the address screens: intent extra names for an address id, input
 * type, level and custom address, a success-toast flag, and two relative request paths for listing
 * and updating addresses.
 */
package com.meizu.flyme.mall.modules.userAddress.data;

public class AddressKeys {
    public static final String ADDRESS_ID_KEY = "address_id";
    public static final String INPUT_TYPE_KEY = "address_input_type";
    public static final String LEVEL_KEY = "level";
    public static final String CUSTOM_ADDRESS_KEY = "custom_address";

    public static final String NEED_SUCCESS_TOAST_KEY = "needSuccessToast";

    public static final String ADDRESS_LIST_URL = "address/list";
    public static final String ADDRESS_UPDATE_URL = "address/update";
}
