/*
 * Static helpers for the Flyme support ActionBar of an AppCompatActivity: a cached height lookup,
 * split bar fitting, title bar background switching and a fluent builder. createBuilder returns an
 * ActionBarBuilder preset with a back indicator, the app name as title, and custom view and tabs
 * turned off. Its setters override these defaults, and build passes the builder to applyBuilder,
 * which pushes every setting onto the activity's ActionBar. The activity-based methods skip their
 * work when getSupportActionBar returns null.
 */
package com.meizu.flyme.mall.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.meizu.common.util.CommonUtils;
import com.meizu.flyme.mall.R;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;

public class ActionBarHelper {

    /**
     * The value -1 marks the height as not yet read from resources.
     */
    private static float actionBarHeight = -1;

    /**
     * The action bar height is computed once and cached. The tab bar height is added on each call
     * that passes withTabBar as true.
     */
    public static float getActionBarHeight(boolean withTabBar) {
        if (actionBarHeight == -1) {
            actionBarHeight = ResourceHelper.getPixelDimension(R.dimen.flyme6_action_bar_height);
        }
        if (withTabBar) {
            // For example, a 144px bar plus 96px tabs returns 240.
            return actionBarHeight + ResourceHelper.getPixelDimension(R.dimen.flyme6_tab_bar_height);
        }
        return actionBarHeight;
    }

    public static void setSplitBarFitWindows(AppCompatActivity activity, boolean fitWindow) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Applied only on a Flyme ROM; elsewhere the call is skipped.
        if (actionBar != null && CommonUtils.isFlymeRom()) {
            actionBar.setSplitBarFitSystemWindows(fitWindow);
        }
    }

    public static void setTitleBarBackground(AppCompatActivity activity, boolean alpha) {
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // When alpha is true, the bar gets a gradient cover drawable and the stacked bar a
            // solid gradient-cover color; when false, both use white backgrounds, the stacked one
            // with a divider.
            if (alpha) {
                actionBar.setBackgroundDrawable(activity.getDrawable(R.drawable.mz_titlebar_background_bottom_gradient_bg_cover));
                actionBar.setStackedBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.mz_banner_view_gradient_cover_color)));
            } else {
                actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mz_titlebar_background_bottom_white));
                actionBar.setStackedBackgroundDrawable(activity.getResources().getDrawable(R.drawable.mz_titlebar_background_bottom_divide_white));
            }
        }
    }

    /**
     * Holds settings until build is called; the constructor is private, so instances come only
     * from createBuilder.
     */
    public static class ActionBarBuilder {
        private AppCompatActivity activity;

        private boolean homeAsUpEnabled;
        private int homeAsUpIndicator;
        private boolean showTitleEnabled;
        private CharSequence title;
        private boolean showCustomEnabled;
        private View customView;
        private boolean showTabEnabled;

        private ActionBarBuilder(AppCompatActivity activity) {
            this.activity = activity;
            // 设置默认样式
            this.homeAsUpEnabled = true;
            this.homeAsUpIndicator = R.drawable.mz_titlebar_ic_back_dark;
            this.showTitleEnabled = true;
            // The default title is resolved from app_name at construction; setTitle or setTitleRes
            // replaces it.
            this.title = activity.getString(R.string.app_name);
            this.showCustomEnabled = false;
            this.showTabEnabled = false;
        }

        public ActionBarBuilder setHomeAsUpEnabled(boolean homeAsUpEnabled) {
            this.homeAsUpEnabled = homeAsUpEnabled;
            return this;
        }

        public ActionBarBuilder setHomeAsUpIndicator(int homeAsUpIndicator) {
            this.homeAsUpIndicator = homeAsUpIndicator;
            return this;
        }

        public ActionBarBuilder setShowTitleEnabled(boolean showTitleEnabled) {
            this.showTitleEnabled = showTitleEnabled;
            return this;
        }

        public ActionBarBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Resolves the string resource immediately, using the builder's activity.
         */
        public ActionBarBuilder setTitleRes(int title) {
            this.title = activity.getString(title);
            return this;
        }

        public ActionBarBuilder setShowCustomEnabled(boolean showCustomEnabled) {
            this.showCustomEnabled = showCustomEnabled;
            return this;
        }

        public ActionBarBuilder setCustomView(View customView) {
            this.customView = customView;
            return this;
        }

        public ActionBarBuilder setShowTabEnabled(boolean showTabEnabled) {
            this.showTabEnabled = showTabEnabled;
            return this;
        }

        public ActionBar build() {
            return applyBuilder(this);
        }
    }

    /**
     * The indicator and the custom view are applied only when their flags are on, so a customView
     * that was set is ignored unless showCustomEnabled is true; the title is always set. Returns
     * null when the activity has no support ActionBar.
     */
    public static ActionBar applyBuilder(ActionBarBuilder builder) {
        ActionBar actionBar = builder.activity.getSupportActionBar();
        if (actionBar != null) {
            /** icon settings */
            actionBar.setDisplayHomeAsUpEnabled(builder.homeAsUpEnabled);
            if (builder.homeAsUpEnabled) {
                actionBar.setHomeAsUpIndicator(builder.homeAsUpIndicator);
            }

            /** title settings */
            actionBar.setDisplayShowTitleEnabled(builder.showTitleEnabled);
            actionBar.setTitle(builder.title);

            /** custom view settings */
            actionBar.setDisplayShowCustomEnabled(builder.showCustomEnabled);
            if (builder.showCustomEnabled) {
                actionBar.setCustomView(builder.customView);
            }

            /** tab settings */
            actionBar.setDisplayShowTabEnabled(builder.showTabEnabled);
        }
        return actionBar;
    }

    /**
     * The returned builder starts with the defaults set in the ActionBarBuilder constructor.
     */
    public static ActionBarBuilder createBuilder(AppCompatActivity activity) {
        return new ActionBarBuilder(activity);
    }
}
