/*
 * Integer request codes for the address list, update, add and select calls, kept distinct so the
 * results can be told apart.
 */
package com.meizu.flyme.mall.modules.userAddress.data;

public class AddressRequestCodes {

    public static final int ADDRESS_LIST_REQUEST_CODE = 15102;
    public static final int ADDRESS_UPDATE_REQUEST_CODE = 15103;
    public static final int ADDRESS_ADD_REQUEST_CODE = 15104;
    public static final int ADDRESS_SELECT_REQUEST_CODE = 15105;

}
