/*
 * Shortens a count of ten thousand or more into whole ten-thousands plus one digit of thousands,
 * rounded at the hundreds, and formats it with string resources. Smaller numbers, including
 * negatives, are shown as plain digits.
 */
package com.meizu.flyme.mall.util;

import android.content.Context;

import com.meizu.flyme.mall.R;

public class NumberFormatter {
    private static final int THOUSAND = 1000;
    private static final int TEN_THOUSAND = 10000;
    private static final int HALF_THOUSAND = 500;

    public static String formatNumber(final Context cxt, int number) {
        String formatedStr;
        if (number < TEN_THOUSAND) {
            formatedStr = String.valueOf(number);
        } else {
            int unit1 = number / TEN_THOUSAND;
            int unit2 = 0;
            int remainder = number % TEN_THOUSAND;
            if (remainder != 0) {
                unit2 = remainder / THOUSAND;
                // Rounds half up on the hundreds: 12,500 gives unit1 1 and remainder 2,500, and
                // unit2 goes from 2 to 3. If rounding reaches a full ten-thousand, as with 19,600,
                // unit2 becomes 10 and carries, leaving unit1 2 and unit2 0.
                if (remainder % THOUSAND >= HALF_THOUSAND) {
                    unit2++;
                    if (unit2 * THOUSAND == TEN_THOUSAND) {
                        unit1++;
                        unit2 = 0;
                    }
                }
            }
            // A zero thousands digit uses the one-argument format, so whole values print with no
            // decimal part.
            if (unit2 == 0) {
                formatedStr = cxt.getString(R.string.num_format_str, unit1);
            } else {
                formatedStr = cxt.getString(R.string.num_statistical_format_str, unit1, unit2);
            }
        }
        return formatedStr;
    }
}
