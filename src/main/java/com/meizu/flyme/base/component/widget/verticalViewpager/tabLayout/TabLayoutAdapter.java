package com.meizu.flyme.base.component.widget.verticalViewpager.tabLayout;

/**
 * Supplies the tabs of a VerticalTabLayout. An indicator of null, an icon of 0 and an index of 0
 * mean none.
 */
public interface TabLayoutAdapter {
    int getCount();

    QTabView.TabIndicator getTabIndicator(int position);

    QTabView.TabTitle getTabTitle(int position);

    int getTabIcon(int position);

    int getTabIndex(int position);
}
