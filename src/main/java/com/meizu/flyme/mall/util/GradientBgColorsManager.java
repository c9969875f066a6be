/*
 * Keeps one process-wide table of background colors indexed by position, with every access guarded
 * by a single lock. initBgColors must run before the other accessors, positions must lie in
 * 0..count-1, and 0 marks an unset slot.
 */
package com.meizu.flyme.mall.util;

import android.view.View;

import com.meizu.flyme.mall.R;

public class GradientBgColorsManager {
    public static final String TAG = "GradientBgColorsManager";

    private static final Object lock = new Object();
    private static int[] bgColors;

    /**
     * Replaces any earlier table, so colors stored before are discarded.
     */
    public static void initBgColors(int count) {
        synchronized (lock) {
            bgColors = new int[count];
            for (int i = 0; i < bgColors.length; i++) {
                bgColors[i] = 0;
            }
        }
    }

    public static int getBgColorCount() {
        synchronized (lock) {
            return bgColors.length;
        }
    }

    /**
     * Only the first nonzero color written to a position is kept; passing 0 leaves it unset.
     */
    public static void setBgColorIfUnset(int pos, int color) {
        synchronized (lock) {
            if (bgColors[pos] == 0) {
                bgColors[pos] = color;
            }
        }
    }

    public static int getBgColor(int pos) {
        synchronized (lock) {
            return bgColors[pos];
        }
    }

    /**
     * The search starts from the root of root's hierarchy, so any view in the same window can be
     * passed.
     */
    public static View findGradientBgView(View root) {
        return root.getRootView().findViewById(R.id.mz_banner_view_gradient_bg);
    }

}
