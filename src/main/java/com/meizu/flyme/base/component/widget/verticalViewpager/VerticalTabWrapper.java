/*
 * Forwards the adapter, the selection and the listener to one VerticalTabLayout.
 */
package com.meizu.flyme.base.component.widget.verticalViewpager;

import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.TabLayoutAdapter;
import com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout.VerticalTabLayout;

/**
 * Fills a VerticalTabLayout from a TabLayoutAdapter and selects its tabs by position.
 */
public class VerticalTabWrapper {
    private VerticalTabLayout tabLayout;

    public VerticalTabWrapper(VerticalTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void setAdapter(TabLayoutAdapter adapter) {
        // Rebuilds every tab and selects position 0 when the adapter has any tabs.
        tabLayout.setTabAdapter(adapter);
    }

    public void selectTab(int position) {
        // Does not notify the listener, and the layout ignores out-of-range positions.
        tabLayout.setTabSelected(position);
    }

    public void setOnTabSelectedListener(VerticalTabLayout.OnTabSelectedListener listener) {
        tabLayout.setOnTabSelectedListener(listener);
    }
}
