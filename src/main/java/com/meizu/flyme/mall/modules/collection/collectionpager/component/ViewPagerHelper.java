/*
 * Wraps a ViewPager so callers can set its adapter, move it with a smooth scroll, and swap its
 * page-change listener at any time. One forwarding listener is installed on the pager at
 * construction, and it passes each event to whichever listener is currently set.
 */
package com.meizu.flyme.mall.modules.collection.collectionpager.component;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import flyme.support.v4.view.ViewPager;

public class ViewPagerHelper {
    private ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;

    public ViewPagerHelper(ViewPager pager) {
        // By default keeps one page on each side of the current one ready.
        this(pager, 1);
    }

    public ViewPagerHelper(ViewPager pager, int offscreenPageLimit) {
        this.pager = pager;
        this.pager.setOffscreenPageLimit(offscreenPageLimit);

        this.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // While no listener is set, or after it is cleared with null, page events are
                // dropped here instead of failing.
                if (pageListener != null) {
                    pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (pageListener != null) {
                    pageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageListener != null) {
                    pageListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public void setPageListener(ViewPager.OnPageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        pager.setAdapter(adapter);
    }

    public void setCurrentItem(int position) {
        // The true flag animates the move rather than jumping.
        pager.setCurrentItem(position, true);
    }

    public CollectionPagerAdapter getPagerAdapter() {
        PagerAdapter adapter = pager.getAdapter();
        // Returns null when the pager has no adapter or has one of a different type.
        if (adapter != null && adapter instanceof CollectionPagerAdapter) {
            return (CollectionPagerAdapter) adapter;
        }
        return null;
    }
}
