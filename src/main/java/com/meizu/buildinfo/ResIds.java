/*
 * Re-exports the pay SDK's resource ids under the same names, grouped by resource type in nested
 * classes that mirror R's own. Each constant is copied from R when its nested class is
 * initialised, so callers get whatever ids the build assigned without naming the SDK's R
 * themselves.
 */
package com.meizu.buildinfo;

import com.meizu.open.pay.R;

/**
 * Resource ids of the pay pages, as the pay SDK's R gives them.
 */
public final class ResIds {

    /**
     * Ids of the pay pages' texts: download prompts, loading and waiting messages, network error
     * and network settings prompts, and dialog button labels.
     */
    public static final class string {
        public static final int static_file_down_load_pay = R.string.static_file_down_load_pay;
        public static final int flyme_h5_file_download_pay = R.string.flyme_h5_file_download_pay;
        public static final int msg_loading = R.string.msg_loading;
        public static final int mz_wif_setting_dialog_message = R.string.mz_wif_setting_dialog_message;
        public static final int network_error_to_refresh = R.string.network_error_to_refresh;
        public static final int no_network_to_setting = R.string.no_network_to_setting;
        public static final int setting_network = R.string.setting_network;
        public static final int WaitTip = R.string.WaitTip;
        public static final int fit_action_view = R.string.fit_action_view;
        public static final int ok = R.string.ok;
        public static final int cancel = R.string.cancel;
    }

    /**
     * Layouts of the hybrid web page view, its base activity and the alert activity.
     */
    public static final class layout {
        public static final int open_pay_hybrid_view_layout = R.layout.open_pay_hybrid_view_layout;
        public static final int activity_open_pay_hybrid_base = R.layout.activity_open_pay_hybrid_base;
        public static final int activity_open_pay_alert = R.layout.activity_open_pay_alert;
    }

    /**
     * View ids inside those layouts: the web view, the whole-page progress and its text, the empty
     * view and the fragment container.
     */
    public static final class id {
        public static final int webview = R.id.webview;
        public static final int progress_whole = R.id.progress_whole;
        public static final int progress_text = R.id.progress_text;
        public static final int empty_view = R.id.empty_view;
        public static final int fragment_content = R.id.fragment_content;
    }

    /**
     * Empty-view pictures, one for no network and one for refresh.
     */
    public static final class drawable {
        public static final int mz_ic_empty_view_no_network = R.drawable.mz_ic_empty_view_no_network;
        public static final int mz_ic_empty_view_refresh = R.drawable.mz_ic_empty_view_refresh;
    }

    /**
     * Fragment slide transitions of the animator resource type, which holds property animations,
     * unlike the anim type below, which holds view animations.
     */
    public static final class animator {
        public static final int fragment_open_slide_left_enter = R.animator.fragment_open_slide_left_enter;
        public static final int fragment_open_slide_left_exit = R.animator.fragment_open_slide_left_exit;
        public static final int fragment_open_slide_right_enter = R.animator.fragment_open_slide_right_enter;
        public static final int fragment_open_slide_right_exit = R.animator.fragment_open_slide_right_exit;
    }

    public static final class anim {
        public static final int open_slide_in_bottom = R.anim.open_slide_in_bottom;
    }

    /**
     * An integer resource holding a short activity duration.
     */
    public static final class integer {
        public static final int config_activityShortDur = R.integer.config_activityShortDur;
    }
}
