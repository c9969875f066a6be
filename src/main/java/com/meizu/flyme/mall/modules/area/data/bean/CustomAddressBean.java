package com.meizu.flyme.mall.modules.area.data.bean;

/**
 * The delivery address the user chose last, kept locally so goods detail and submit order start
 * from it.
 */
public class CustomAddressBean {
}
