package com.meizu.flyme.base.component.widget.pageIndicator;

import flyme.support.v4.view.ViewPager;

/**
 * Every implementation is itself a ViewPager.OnPageChangeListener, so it can be registered on the pager directly.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
