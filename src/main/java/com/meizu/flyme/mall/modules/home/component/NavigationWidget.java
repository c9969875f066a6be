/*
 * Lays out a horizontal row of navigation items and coordinates which one is selected. setTabs
 * must be called before any other method, because the list is only created there. It replaces the
 * child views with the given items, gives each its index and the shared listener, and sets equal
 * widths. A tap on an item, or a call to selectTab, passes the chosen item to handleSelection on
 * every tab, so exactly one tab ends up selected and the others are deselected.
 */
package com.meizu.flyme.mall.modules.home.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class NavigationWidget extends LinearLayout {
    private List<NavigationItem> tabs;

    private OnTabSelectListener tabListener;

    public NavigationWidget(Context context) {
        this(context, null);
    }

    public NavigationWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Forces left-to-right order so that tab positions do not mirror in right-to-left locales.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public List<NavigationItem> getTabs() {
        return tabs;
    }

    public void setTabs(List<NavigationItem> tabs, OnTabSelectListener listener) {
        this.tabs = tabs;
        tabListener = listener;
        populateTabs();
    }

    private void populateTabs() {
        // Clears the previous children first so that calling setTabs again does not append
        // duplicates.
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final NavigationItem item = tabs.get(i);
            item.setPosition(i);
            item.setOnTabListener(tabListener);
            // The handler reads the tabs field at click time, so it always walks the list most
            // recently passed to setTabs.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < tabs.size(); j++) {
                        tabs.get(j).handleSelection(item);
                    }
                }
            });

            // A weight of 1 on each item splits the row width equally among the tabs.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void selectTab(int position) {
        NavigationItem item;
        // Only the upper bound is checked, so an index at or past the end is ignored, while a
        // negative index still reaches tabs.get.
        if (tabs.size() > 0 && position < tabs.size()) {
            item = tabs.get(position);

            for (int j = 0; j < tabs.size(); j++) {
                tabs.get(j).handleSelection(item);
            }
        }

    }

    public NavigationItem getTab(int position) {
        // Returns null for an empty list or an index at or past the end; the same upper-bound-only
        // check applies.
        return tabs.size() > 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public interface OnTabSelectListener {
        void onTabSelected(NavigationItem item);

        void onTabDeselected(NavigationItem item);

        void onTabReselected(NavigationItem item);
    }
}
