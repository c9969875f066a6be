/*
 * Shared keys and values for the cart page and its start intent.
 */
package com.meizu.flyme.mall.modules.cart;

public class CartConstants {
    public static final String START_ACTION_KEY = "cartStartAction";
    public static final String PAGE_NAME = "cart";

    public interface BoolValues {
        String TRUE_VALUE = "true";
        String FALSE_VALUE = "false";
    }
}
