/*
 * Computes action bar, status bar and navigation bar heights and uses them to add to or subtract
 * from the padding of a layout. Each height getter resolves its value once and stores it in a
 * static field, where -1 means not yet computed. Later calls return the stored value, whatever
 * Context is passed then. applyFitPadding finds the view tagged with a resource string inside the
 * activity content and hands it to applyPadding. applyPadding combines the cached heights
 * according to one of the MODE_ constants.
 */
package com.meizu.open.pay.sdk.util2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.buildinfo.ResIds;

import java.lang.reflect.Field;

/**
 * 状态栏、操作栏高度与内边距工具类
 */
public class BarUtils {
    /**
     * Modes read by applyPadding. PAD modes add bar heights to the current padding, SHRINK modes
     * subtract them, and MODE_NONE adjusts neither edge by mode. Any value outside 2 to 7 behaves
     * like MODE_NONE.
     */
    public static final int MODE_NONE = 1;
    public static final int MODE_PAD_TOP = 2;
    public static final int MODE_PAD_BOTTOM = 3;
    public static final int MODE_PAD_TOP_AND_BOTTOM = 4;
    public static final int MODE_SHRINK_TOP = 5;
    public static final int MODE_SHRINK_BOTTOM = 6;
    public static final int MODE_SHRINK_TOP_AND_BOTTOM = 7;

    //cache
    private static int cachedActionBarPx = -1;
    /**
     * Every cache starts at -1 and is filled on the first call to its getter, and nothing here
     * resets it. Theme or density changes after the first call are therefore not picked up.
     */
    private static int cachedActionBarRaw = -1;
    private static int cachedStatusBarPx = -1;
    private static int cachedActionBarAdjusted = -1;
    private static int cachedNavigationBarPx = -1;
    private static int cachedStatusBarAdjusted = -1;
    /**
     * Tag string loaded from resources on the first applyFitPadding call and reused afterwards.
     */
    private static String actionViewTag;

    /**
     * Applies the padding mode to the tagged {@link ViewGroup} of the activity, if present
     *
     * @param activity Activity whose content holds the tagged view
     * @param mode     Padding mode for {@link ViewGroup}
     */
    public static void applyFitPadding(Activity activity, int mode) {
        // The tag is resolved from the first activity's resources only; later calls reuse it even
        // for a different activity.
        if (actionViewTag == null) {
            actionViewTag = activity.getString(ResIds.string.fit_action_view);
        }

        View activityRoot = activity.findViewById(android.R.id.content);
        // Searches the whole content subtree. The tagged view must be a ViewGroup or the cast
        // throws ClassCastException. When no view carries the tag, nothing is changed.
        ViewGroup actionView = (ViewGroup) activityRoot.findViewWithTag(actionViewTag);

        if (actionView != null) {
            applyPadding(activity, actionView, mode);
        }
    }

    /**
     * Returns the action bar height converted by {@link DensityUtils}, cached after the first call.
     */
    public static int getActionBarHeightAdjusted(Context ctx) {
        if (cachedActionBarAdjusted < 0) {
            final TypedValue tv = new TypedValue();
            // With resolveRefs true, theme references are followed, so tv.data holds the packed
            // dimension value.
            if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // complexToDimension gives a float pixel size that the cast truncates, and the
                // truncated number is then passed through DensityUtils.dpToPx.
                cachedActionBarAdjusted = (int) TypedValue.complexToDimension(tv.data, ctx.getResources().getDisplayMetrics());
                cachedActionBarAdjusted = DensityUtils.dpToPx(ctx, cachedActionBarAdjusted);
            } else {
                // When the theme lacks actionBarSize, the fixed 120 goes through the same dpToPx
                // call, and that result is cached too.
                cachedActionBarAdjusted = DensityUtils.dpToPx(ctx, 120.0F);
            }
        }

        return cachedActionBarAdjusted;
    }

    /**
     * Returns the action bar height truncated from the raw dimension, cached after the first call.
     */
    public static int getActionBarHeightRaw(Context ctx) {
        // Has no DensityUtils step: the pixel size is truncated, so a resolved 146.9 becomes 146.
        // A missing attribute caches the plain number 120.
        if (cachedActionBarRaw < 0) {
            final TypedValue tv = new TypedValue();
            if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                cachedActionBarRaw = (int) TypedValue.complexToDimension(tv.data, ctx.getResources().getDisplayMetrics());
            } else {
                cachedActionBarRaw = 120;
            }
        }
        return cachedActionBarRaw;
    }

    /**
     * 获取actionbar高度
     */
    public static int getActionBarHeight(Context ctx) {
        if (cachedActionBarPx < 0) {
            final TypedValue tv = new TypedValue();
            if (ctx.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
                // complexToDimensionPixelSize rounds rather than truncates, so 146.9 px gives 147
                // here against 146 in getActionBarHeightRaw.
                cachedActionBarPx = TypedValue.complexToDimensionPixelSize(tv.data, ctx.getResources().getDisplayMetrics());
            } else {
                cachedActionBarPx = 120;
            }
        }
        return cachedActionBarPx;
    }

    /**
     * 获取经过换算的状态栏高度
     */
    public static int getStatusBarHeightAdjusted(Context context) {
        if (cachedStatusBarAdjusted < 0) {
            try {
                // Gets the framework status_bar_height resource id by reflection: it instantiates
                // com.android.internal.R$dimen, reads the public field and parses its string form
                // into an int id.
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int status_bar_height_id = Integer.parseInt(field.get(obj).toString());
                cachedStatusBarAdjusted = context.getResources().getDimensionPixelSize(status_bar_height_id);
                // The pixel size from getDimensionPixelSize is then passed through
                // DensityUtils.dpToPx before caching.
                cachedStatusBarAdjusted = DensityUtils.dpToPx(context, cachedStatusBarAdjusted);
            } catch (Exception e1) {
                e1.printStackTrace();
                cachedStatusBarAdjusted = DensityUtils.dpToPx(context, 62.0F);
            }
        }
        return cachedStatusBarAdjusted;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Same reflective lookup as getStatusBarHeightAdjusted, but the pixel size is cached
        // without the DensityUtils step, and a failure caches the plain 62.
        if (cachedStatusBarPx < 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                int status_bar_height_id = Integer.parseInt(field.get(obj).toString());
                cachedStatusBarPx = context.getResources().getDimensionPixelSize(status_bar_height_id);
            } catch (Exception e1) {
                e1.printStackTrace();
                cachedStatusBarPx = 62;
            }

        }
        return cachedStatusBarPx;
    }

    /**
     * 获取actionbar + status bar的高度
     */
    public static int getTopBarHeight(Context context) {
        // Rounded action bar height plus status bar height. Both come from their caches, so the
        // sum is fixed after the first call.
        return getActionBarHeight(context) + getStatusBarHeight(context);
    }

    /**
     * Method that actually does the work of applying the padding modes to the
     * ViewGroup
     *
     * @param context
     * @param vg      {@link ViewGroup} to modify
     * @param mode    Which insets should be respected by padding
     */
    public static void applyPadding(Context context, ViewGroup vg, int mode) {
        // Children are clipped to the padded area, so they do not draw into the space added for
        // the bars.
        vg.setClipChildren(true);
        vg.setClipToPadding(true);
        // top
        int paddingTop = vg.getPaddingTop();
        // Padding is adjusted from the view's current value, not set absolutely, so a second call
        // with MODE_PAD_TOP adds the bars again. Example: top 0, action bar 147 and status bar 72
        // give 219 for PAD and -219 for SHRINK.
        if (mode == MODE_PAD_TOP || mode == MODE_PAD_TOP_AND_BOTTOM) {
            paddingTop += getTopBarHeight(context);
        } else if (mode == MODE_SHRINK_TOP || mode == MODE_SHRINK_TOP_AND_BOTTOM) {
            paddingTop -= getTopBarHeight(context);
        }
        // bottom
        int paddingBottom = vg.getPaddingBottom();
        // Bottom mode adjustments apply only on API 19 and later, and use the truncated raw action
        // bar height rather than the top bar sum.
        if (Build.VERSION.SDK_INT >= 19) {
            if (mode == MODE_PAD_BOTTOM || mode == MODE_PAD_TOP_AND_BOTTOM) {
                paddingBottom += getActionBarHeightRaw(context);
            } else if (mode == MODE_SHRINK_BOTTOM || mode == MODE_SHRINK_TOP_AND_BOTTOM) {
                paddingBottom -= getActionBarHeightRaw(context);
            }
        }
        // Regardless of mode, even MODE_NONE, the navigation bar height is added whenever
        // DeviceInfo reports a non-vendor device with a soft navigation bar.
        if (!DeviceInfo.isVendorDevice() && DeviceInfo.hasSoftNavigationBar(context)) {
            paddingBottom += DeviceInfo.getNavigationBarHeight(context);
        }
        vg.setPadding(vg.getPaddingLeft(), paddingTop, vg.getPaddingRight(), paddingBottom);
    }
}
