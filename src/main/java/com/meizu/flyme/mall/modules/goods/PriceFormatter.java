/*
 * Turns a price string into styled display text: a fixed no-price label for the -1.00 marker,
 * otherwise the price_format_str resource with its first character styled by the requested size.
 */
package com.meizu.flyme.mall.modules.goods;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import com.meizu.flyme.mall.R;

public class PriceFormatter {

    public static SpannableString formatPrice(Context context, String price) {
        return formatPriceWithSize(context, PriceTextSize.NORMAL, price);
    }

    /**
     * Example: "-1.00" gives 暂无报价 with no span; null or "" formats as "0"; "12.5" with LARGE goes
     * through the resource and gets the large style on character 0 only. SMALL reaches the final
     * else branch; a null size throws NullPointerException at size.equals.
     */
    public static SpannableString formatPriceWithSize(Context context, PriceTextSize size, String strPrice) {
        SpannableString spanPrice;
        if (isNoPrice(strPrice)) {
            spanPrice = new SpannableString("暂无报价");
        } else {
            // 价格为空时按"0"显示
            String price = strPrice;
            if (TextUtils.isEmpty(price)) {
                price = "0";
            }
            spanPrice = new SpannableString(context.getString(R.string.price_format_str, price));
            if (size.equals(PriceTextSize.LARGE)) {
                spanPrice.setSpan(new TextAppearanceSpan(context, R.style.mall_text_style_large),0,1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (size.equals(PriceTextSize.NORMAL)) {
                spanPrice.setSpan(new TextAppearanceSpan(context, R.style.mall_text_style_normal),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else if (size.equals(PriceTextSize.LITTLE)) {
                spanPrice.setSpan(new TextAppearanceSpan(context, R.style.mall_text_style_little),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spanPrice.setSpan(new TextAppearanceSpan(context, R.style.mall_text_style_small),0,1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return spanPrice;
    }

    public enum PriceTextSize {
        LITTLE,
        SMALL,
        NORMAL,
        LARGE
    }

    public static boolean isNoPrice(String price) {
        // Exact text match, so "-1" or "-1.0" count as real prices; a null price returns false.
        return TextUtils.equals("-1.00", price);
    }
}
