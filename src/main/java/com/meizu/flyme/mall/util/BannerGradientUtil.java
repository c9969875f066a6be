/*
 * Drives banner-related view effects from scroll position and colors, sharing static state between
 * calls. initBannerPadding loads dimensions and, after layout, records rootView's on-screen Y in
 * scrollOffsetY and pads topView. updateAlpha and updateAlphaWithDrawable read that offset and do
 * nothing while it is zero, so initBannerPadding must run first. The remaining methods set a
 * view's background alpha, tint or blended color directly.
 */
package com.meizu.flyme.mall.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.meizu.flyme.mall.R;

public class BannerGradientUtil {

    public static final int MODE_FORWARD = 0;
    public static final int MODE_REVERSE = 1;

    /**
     * scrollMax and holdHeight keep these defaults until initBannerPadding reads them from
     * resources.
     */
    private static int scrollMax = 150;
    private static float maxAlpha = 0.5f;
    private static int holdHeight = 150;
    private static int slideNoticeHeight;
    private static int scrollOffsetY;
    public static final String TAG = "BannerGradientBgUtil";

    public static void initBannerPadding(final View rootView,
                                         final View topView,
                                         final View centerV) {
        if (rootView == null || topView == null || centerV == null) {
            return;
        }
        Resources resources = rootView.getResources();
        slideNoticeHeight = resources.getDimensionPixelSize(R.dimen.feature_slide_notice_height);
        scrollMax = resources.getDimensionPixelOffset(R.dimen.mz_banner_view_gradient_bg_scrolly_max);
        holdHeight = resources.getDimensionPixelSize(R.dimen.ptr_pullRefresh_holdheight);

        // Posted so that positions and heights are measured after layout, since before layout they
        // can read as zero.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                int[] locations = new int[2];
                rootView.getLocationOnScreen(locations);
                scrollOffsetY = locations[1];

                int listPaddingTop = scrollOffsetY + rootView.getPaddingTop();

                int[] locationsCen = new int[2];
                centerV.getLocationOnScreen(locationsCen);
                int centerVLoCY = locationsCen[1];

                // Half the spare height inside rootView's padding once centerV is removed; for
                // example, height 1000 with zero padding and centerV 200 gives 400.
                int extraSpace = (rootView.getHeight() - rootView.getPaddingTop() - rootView.getPaddingBottom() - centerV.getHeight()) / 2;
                // The padding moves topView so that centerV ends up centered: root top plus the
                // spare half, minus centerV's current screen Y.
                listPaddingTop = listPaddingTop + extraSpace - centerVLoCY;

                topView.setPadding(0, listPaddingTop, 0, 0);
            }
        });
    }

    public static void updateAlpha(View scrollY, View bg) {
        updateAlphaWithDrawable(scrollY, bg, null);
    }

    public static void updateAlphaWithDrawable(View scrollY, View bg, Drawable drawable) {
        if (scrollY != null && bg != null && scrollOffsetY != 0) {
            int[] locations = new int[2];
            scrollY.getLocationOnScreen(locations);
            // Positive when the tracked view sits below its recorded start, as when pulled down;
            // negative when it is scrolled up.
            int offsetY = locations[1] - scrollOffsetY;
            float alpha;
            if (offsetY >= 0) {
                if (offsetY > holdHeight) {
                    offsetY = holdHeight;
                }
                // Divided by 100 rather than by the range; for example, holdHeight 150 and offset
                // 20 give 1.3, which is clamped to 1 below.
                alpha = (holdHeight - offsetY) / 100.0f;
            } else {
                offsetY = Math.abs(offsetY);
                if (offsetY > scrollMax) {
                    offsetY = scrollMax;
                }
                alpha = (scrollMax - offsetY) / 100.0f;
            }
            if (alpha > 1) {
                alpha = 1;
            }

            if (alpha < 0) {
                alpha = 0;
            }

            bg.setAlpha(alpha);

            if (drawable != null) {
                // The drawable gets the inverse opacity; for example, alpha 0.2 gives
                // (int)(0.8*255) = 204.
                drawable.setAlpha((int) ((1 - alpha) * 255));
            }
        }
    }


    public static void setBackgroundAlpha(View target, float alpha, int mode) {
        if (target != null) {
            if (mode == MODE_REVERSE) {
                // Reverse mode flips the input. For example, 0.2 becomes 0.8, is capped to 0.5 and
                // gives alpha 0; in forward mode 0.1 gives result 0.8, which is 204.
                alpha = 1 - alpha;
            }
            if (alpha > maxAlpha) {
                alpha = maxAlpha;
            }

            float result = (maxAlpha - alpha) / maxAlpha;
            int mAlpha = (int) (255 * result);
            target.getBackground().setAlpha(mAlpha);
        }
    }

    public static void setBackgroundTint(View target, int tint) {
        if (target != null) {
            if (target.getVisibility() != View.VISIBLE) {
                target.setVisibility(View.VISIBLE);
            }
            target.getBackground().setColorFilter(tint, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void blendBackgroundColor(View target, int fromColor, int toColor, float ratio) {

        // Skipped only when both colors and the ratio are all zero. Otherwise each RGB channel is
        // interpolated linearly and alpha is dropped; for example, red going from 255 to 0 at
        // ratio 0.5 gives 127.
        if (target != null && (fromColor != 0 || toColor != 0 || ratio != 0)) {
            int rs = Color.red(fromColor);
            int gs = Color.green(fromColor);
            int bs = Color.blue(fromColor);

            int rd = Color.red(toColor);
            int gd = Color.green(toColor);
            int bd = Color.blue(toColor);

            int r = (int) (rs + (rd - rs) * ratio);
            int g = (int) (gs + (gd - gs) * ratio);
            int b = (int) (bs + (bd - bs) * ratio);
            setBackgroundTint(target, Color.rgb(r, g, b));
        }
    }
}
