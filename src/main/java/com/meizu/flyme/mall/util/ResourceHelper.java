/*
 * Fetches drawables, plain and formatted strings, and pixel dimensions by resource id through the
 * application context from MallApplication, so callers need no Context of their own.
 */
package com.meizu.flyme.mall.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.meizu.flyme.mall.MallApplication;

public class ResourceHelper {

	public static Drawable getDrawable(int resd_id) {
		Context context = MallApplication.getAppContext();
		return context.getResources().getDrawable(resd_id);
	}

	public static String getString(int resid) {
		Context context = MallApplication.getAppContext();
		return context.getResources().getString(resid);
	}

	public static String getFormattedString(int resid, Object... args) {
		Context context = MallApplication.getAppContext();
		return context.getResources().getString(resid, args);
	}

	public static int getPixelDimension(int resid) {
		Context context = MallApplication.getAppContext();
		// The dimension is converted to a whole number of pixels for the current display density.
		return context.getResources().getDimensionPixelSize(resid);
	}

}
