/*
 * Wraps a ViewPager: it sets the offscreen page limit and installs one internal page-change
 * listener that forwards to a listener the caller can replace. Item and fragment access goes
 * through the BasePagerAdapter given to setAdapter. For that reason getAdapter, setItems,
 * getItems, getFragmentCache and getFragment all need setAdapter to have been called first.
 */
package com.meizu.flyme.base.component.viewpager;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

import flyme.support.v4.view.ViewPager;

import java.lang.ref.WeakReference;
import java.util.List;

public class PagerHelper<T> {
    /**
     * Keeps one page on each side of the current page alive.
     */
    private static final int DEFAULT_OFFSCREEN_LIMIT = 1; //缓存的fragment数量
    private ViewPager viewPager;

    private ViewPager.OnPageChangeListener pageChangeListener;

    public PagerHelper(ViewPager viewPager) {
        this(viewPager, DEFAULT_OFFSCREEN_LIMIT);
    }

    public PagerHelper(ViewPager viewPager, int offscreenPageLimit) {
        this.viewPager = viewPager;
        this.viewPager.setOffscreenPageLimit(offscreenPageLimit);

        // Installed once. setPageChangeListener only changes the forwarding target, and setting
        // null stops forwarding without touching the pager.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setPageChangeListener(ViewPager.OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    public void setAdapter(BasePagerAdapter<T> adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setCurrentPage(int position) {
        // true makes the move a smooth scroll.
        viewPager.setCurrentItem(position, true);
    }

    public BasePagerAdapter<T> getAdapter() {
        // Unchecked cast, so an adapter that is not a BasePagerAdapter fails here with a
        // ClassCastException.
        return (BasePagerAdapter<T>)viewPager.getAdapter();
    }

    public void setItems(List<T> items) {
        getAdapter().setItems(items);
    }

    public List<T> getItems() {
        return getAdapter().getItems();
    }

    public SparseArray<WeakReference<Fragment>> getFragmentCache() {
        return getAdapter().getFragmentCache();
    }

    /**
     * Returns null if the page was never created or its fragment has been collected.
     */
    public Fragment getFragment(int position){
        WeakReference<Fragment> fragmentWeakReference = getFragmentCache().get(position);
        return fragmentWeakReference != null ? fragmentWeakReference.get() : null;
    }

}
