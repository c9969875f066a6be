/*
 * Formats a float price with the default-locale NumberFormat, so 1299.5f prints as "1,299.5" under
 * an English locale.
 */
package com.meizu.flyme.mall.modules.cart.model;

import java.text.NumberFormat;

public class PriceFormatter {
    public static String format(float f) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        return numberFormat.format(f);
    }

}
