/*
 * Feeds a banner pager with one inflated image page per content item and fakes endless scrolling
 * by reporting a large virtual page count, folding each virtual position back onto the real list
 * with a modulo. The constructor registers a scroll listener on the given banner that blends the
 * gradient background view between the colors of the current and next item while the user drags,
 * wrapping from the last color to the first. setContents also resizes the shared gradient color
 * table, so the listener and the pages index the same list.
 */
package com.meizu.flyme.mall.modules.home.topic.component;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meizu.flyme.base.component.widget.BannerView;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.BannerGradientUtil;
import com.meizu.flyme.mall.util.GradientBgColorsManager;
import com.meizu.flyme.mall.modules.home.topic.model.bean.Contents;

import flyme.support.v4.view.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class HolderAdapter2 extends PagerAdapter {
    private List<Contents> contents = new ArrayList<>();
    /**
     * With two or more items the pager sees 5040 pages, and getStartPosition begins near the
     * middle so the user can swipe a long way in either direction.
     */
    public static final int VIRTUAL_COUNT = 5040;

    public HolderAdapter2(final BannerView bannerView) {
        bannerView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Folds the virtual position into the real list, e.g. with 3 items virtual
                // position 5 becomes 5 % 3 = 2.
                position = position % contents.size();
                int bgColorCount = GradientBgColorsManager.getBgColorCount();
                View view = GradientBgColorsManager.findGradientBgView(bannerView);
                // Before the last color it blends toward the next index; at the last index it
                // blends toward color 0 so the wrap looks continuous; positions at or past the
                // color count get no blend.
                if (position < bgColorCount - 1) {
                    BannerGradientUtil.blendBackgroundColor(view
                            , GradientBgColorsManager.getBgColor(position)
                            , GradientBgColorsManager.getBgColor(position + 1)
                            , positionOffset);
                } else if (position == bgColorCount - 1) {
                    BannerGradientUtil.blendBackgroundColor(view
                            , GradientBgColorsManager.getBgColor(position)
                            , GradientBgColorsManager.getBgColor(0)
                            , positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setContents(List<Contents> contents) {
        // A null list or the very same list instance is ignored, so editing the current list in
        // place and passing it again triggers no refresh.
        if (contents == null || contents == this.contents) {
            return;
        }
        this.contents = contents;
        // The shared color table is resized before the refresh so the scroll listener reads
        // indexes that match the new list.
        GradientBgColorsManager.initBgColors(this.contents.size());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero items gives no pages, one item gives a single fixed page with no looping, and more
        // items give the virtual count.
        return contents == null || contents.size() == 0 ? 0 :
                (contents.size() == 1 ? 1 : VIRTUAL_COUNT);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position to a real index; the size check keeps the modulo from dividing
        // by zero.
        int pos = contents.size() > 0 ? position % contents.size() : position;
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.banner_item_layout, container, false);
        ImageView iv = (ImageView) view.findViewById(R.id.banner_view);
        ImageView rippleView = (ImageView) view.findViewById(R.id.banner_ripple_view);
        // Taps on the overlay are forwarded to the container's own click handler, so the pager
        // receives the click rather than the page.
        rippleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.callOnClick();
            }
        });
        PicassoImageLoader.loadUrl(container.getContext(), iv, Integer.MIN_VALUE, Integer.MIN_VALUE, contents.get(pos).getImg()
                ,R.drawable.mall_default_image_bg);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so new
        // contents appear at once.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    /**
     * 无限轮播的起始位置：取虚拟总数的一半并对齐到 interval 的整数倍
     */
    public int getStartPosition(int interval) {
        // Halves the page count and rounds down to a multiple of interval, e.g. interval 11 with
        // 5040 pages gives 2520 / 11 * 11 = 2519; one item gives 1 / 2 = 0, and an interval of 1
        // or less gives 0.
        if (interval > 1) {
            int startPosition = (getCount() / 2) / interval * interval;
            return startPosition;
        }
        return 0;
    }
}
