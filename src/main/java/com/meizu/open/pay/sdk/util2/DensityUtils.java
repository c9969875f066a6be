package com.meizu.open.pay.sdk.util2;

import android.content.Context;
import android.util.TypedValue;

public class DensityUtils {

    /**
     * Pixels for a length in dp on this screen, e.g. 48 dp at density 2 gives 96.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }
}
