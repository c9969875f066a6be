package com.meizu.flyme.base.component.widget.verticalViewpager;

import android.support.v4.view.ViewPager;

import com.meizu.flyme.base.component.viewpager.BasePagerAdapter;

import java.util.List;

/**
 * Drives a VerticalViewPager whose adapter is a BasePagerAdapter of T: one page per item.
 */
public class VerticalPagerWrapper<T> {
    private VerticalViewPager viewPager;

    public VerticalPagerWrapper(VerticalViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setAdapter(BasePagerAdapter<T> adapter) {
        viewPager.setAdapter(adapter);
    }

    /**
     * Assumes setAdapter was called with a BasePagerAdapter first.
     */
    @SuppressWarnings("unchecked")
    public BasePagerAdapter<T> getAdapter() {
        return (BasePagerAdapter<T>) viewPager.getAdapter();
    }

    public void setItems(List<T> items) {
        getAdapter().setItems(items);
    }

    public List<T> getItems() {
        return getAdapter().getItems();
    }

    /**
     * Replaces the listener set before, so repeated loads do not stack listeners.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
    }
}
