/*
 * Holds the tabs in one vertical LinearLayout inside this ScrollView, so a long list of tabs
 * scrolls. setTabAdapter clears the strip, creates one 48dp QTabView per adapter position and
 * selects the first. selectedPosition tracks the single checked tab. A tap compares its position
 * with selectedPosition before selecting, so the listener gets onTabReselected for the current tab
 * and onTabSelected for any other.
 */
package com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * A vertical, scrolling strip of tabs built from a TabLayoutAdapter. A tap selects the tab and
 * tells the listener; setTabSelected selects without telling it.
 */
public class VerticalTabLayout extends ScrollView {
    private LinearLayout tabStrip;
    /**
     * -1 means no tab is checked; it is reset on each rebuild so an old index is never unchecked
     * among the new tabs.
     */
    private int selectedPosition = -1;
    private OnTabSelectedListener listener;

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        // A ScrollView takes one direct child, so all tabs go into this strip.
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds every tab and selects the first one.
     */
    public void setTabAdapter(TabLayoutAdapter adapter) {
        tabStrip.removeAllViews();
        selectedPosition = -1;
        // Converts 48dp to pixels; at a display density of 3 that is 144 px.
        int tabHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // Only the title is read from the adapter; the indicator, icon and index are never
            // asked for.
            final QTabView tab = new QTabView(getContext(), adapter.getTabTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setTabSelected updates selectedPosition, because afterwards the
                    // two would always be equal.
                    boolean reselected = position == selectedPosition;
                    setTabSelected(position);
                    if (listener != null) {
                        if (reselected) {
                            listener.onTabReselected(tab, position);
                        } else {
                            listener.onTabSelected(tab, position);
                        }
                    }
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, tabHeight));
        }
        // With an empty adapter nothing is selected and selectedPosition stays -1.
        if (adapter.getCount() > 0) {
            setTabSelected(0);
        }
    }

    public void setTabSelected(int position) {
        // Out-of-range positions, including -1, are ignored and the current tab stays checked.
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        // The bounds check covers the first selection, when selectedPosition is still -1.
        if (selectedPosition >= 0 && selectedPosition < tabStrip.getChildCount()) {
            ((TabView) tabStrip.getChildAt(selectedPosition)).setChecked(false);
        }
        selectedPosition = position;
        ((TabView) tabStrip.getChildAt(position)).setChecked(true);
    }
}
