/*
 * Shows a no-network notice for an activity and removes it again. A static map, created on the
 * first show call and keyed by the activity's toString(), holds at most one notice per key. show()
 * builds and caches a notice that opens the system settings screen when clicked, and shows it if
 * it is not already showing. cancel() hides the notice for that key and drops it, so the next
 * show() builds a fresh one.
 */
package com.meizu.flyme.base.component.widget;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.meizu.common.app.SlideNotice;
import com.meizu.common.widget.ContentToastLayout;
import com.meizu.flyme.mall.R;

import java.util.HashMap;

/**
 * 提供无网络提示能力
 *
 */
public class NetworkNoticeHelper {

    /**
     * Shared by every caller and static, so an entry stays until cancel() removes it. Activities
     * whose toString() values are equal share one entry.
     */
    private static HashMap<String, SlideNotice> notices = null;

    /**
     * 显示无网络提示
     * @param activity 当前显示的activity
     */
    public static void show(final Activity activity) {
        if (notices == null) {
            notices = new HashMap<String, SlideNotice>();
        }
        // Reusing the cached notice means repeated show() calls for one activity never stack
        // several notices.
        SlideNotice notice = notices.get(activity.toString());
        if (notice == null) {
            notice = new SlideNotice(activity);
            ContentToastLayout contentToastLayout = new ContentToastLayout(activity);
            contentToastLayout.setToastType(0);
            contentToastLayout.setText(activity.getString(R.string.set_network_dialog_message));
            notice.setCustomView(contentToastLayout);
            notice.setOnClickNoticeListener(new SlideNotice.OnClickNoticeListener() {
                @Override
                public void onClick(SlideNotice slideNotice) {
                    // Checked when the click happens, not when the notice is built, because the
                    // activity may have started finishing in between.
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                    }
                }
            });
            notices.put(activity.toString(), notice);
        }
        // Showing only when it is not already visible makes show() safe to call on every
        // connectivity check.
        if (!notice.isShowing())
            notice.showNotice();

    }

    /**
     * 取消无网络提示
     * @param activity 当前显示的activity
     */
    public static void cancel(Activity activity) {
        if (notices != null && notices.containsKey(activity.toString())) {
            SlideNotice notice = notices.get(activity.toString());
            if (notice != null) {
                notice.cancelNotice();
            }
            // Removing the entry, even when its value was null, makes the next show() create a new
            // notice instead of reusing the cancelled one.
            notices.remove(activity.toString());
        }
    }
}
