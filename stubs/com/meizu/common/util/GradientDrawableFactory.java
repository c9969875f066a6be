// Stand-in for the maker's com.meizu.common.util.GradientDrawableFactory: rounded solid backgrounds
// with a pressed colour.
package com.meizu.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class GradientDrawableFactory {

    public static StateListDrawable getStateListDrawable(Context context, int normalColor, int pressedColor,
                                                         int cornerRadius) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {android.R.attr.state_pressed}, createRounded(pressedColor, cornerRadius));
        drawable.addState(new int[0], createRounded(normalColor, cornerRadius));
        return drawable;
    }

    private static Drawable createRounded(int color, int cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }
}
