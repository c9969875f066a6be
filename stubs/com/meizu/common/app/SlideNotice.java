// Stand-in for the maker's com.meizu.common.app.SlideNotice: a notice bar that slides in at the top
// of an activity's content, shows a custom view and reports taps on it.
package com.meizu.common.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideNotice {

    public interface OnClickNoticeListener {
        void onClick(SlideNotice notice);
    }

    private final Activity activity;
    private final FrameLayout container;
    private OnClickNoticeListener clickListener;

    public SlideNotice(Activity activity) {
        this.activity = activity;
        this.container = new FrameLayout(activity);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(SlideNotice.this);
                }
            }
        });
    }

    public void setCustomView(View view) {
        container.removeAllViews();
        container.addView(view);
    }

    public void setOnClickNoticeListener(OnClickNoticeListener listener) {
        clickListener = listener;
    }

    public boolean isShowing() {
        return container.getParent() != null;
    }

    /**
     * Adds the bar on top of the activity's content and slides it down from above.
     */
    public void showNotice() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || isShowing()) {
            return;
        }
        content.addView(container, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        container.setVisibility(View.INVISIBLE);
        container.post(new Runnable() {
            @Override
            public void run() {
                container.setTranslationY(-container.getHeight());
                container.setVisibility(View.VISIBLE);
                container.animate().translationY(0).start();
            }
        });
    }

    /**
     * Slides the bar back up and removes it.
     */
    public void cancelNotice() {
        if (!isShowing()) {
            return;
        }
        container.animate().translationY(-container.getHeight()).withEndAction(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) container.getParent();
                if (parent != null) {
                    parent.removeView(container);
                }
            }
        }).start();
    }
}
