/*
 * Draws a row of page dots for a ViewPager, with a highlighted dot that slides between them as the
 * pager scrolls. setupWithViewPager reads the page count once and registers the listener. The
 * listener stores the current page and scroll fraction in position and positionOffset. onMeasure
 * sizes the view from item size, spacing and page count, and onDraw centers that row, paints every
 * normal dot and then the selected dot over them. Item size, spacing and one of the dot setters
 * must be called before the view is drawn, because onDraw uses both drawables directly.
 */
package com.meizu.flyme.base.component.widget.bannerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerIndicator extends View {

    private int pageCount;
    private int position;
    private float positionOffset = 0;

    private int itemWidth;
    private int itemHeight;
    private int itemSpacing;

    /**
     * Set by onMeasure and read by onDraw to center the row horizontally.
     */
    int contentWidth = 0;//内容控件的宽度

    private Drawable normalDrawable;
    private Drawable selectedDrawable;


    public ViewPagerIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Spacing sits only between dots, so there is one gap fewer than dots: width 10, spacing 6
        // and 4 pages give (10 + 6) * 4 - 6 = 58.
        if (pageCount > 1) {
            contentWidth = (itemWidth + itemSpacing) * pageCount - itemSpacing;
        } else if (pageCount == 1) {
            contentWidth = itemWidth;
        } else {
            contentWidth = 0;
        }

        // The computed size replaces whatever super.onMeasure chose, so the parent's measure specs
        // do not change the result.
        setMeasuredDimension(contentWidth, itemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing goes into an offscreen layer the size of the view, which restoreToCount
        // composites back at the end.
        int saved = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        int itemSpace = itemSpacing + itemWidth;

        int startX = (getWidth() - contentWidth) / 2;
        int startY = (getHeight() - itemHeight) / 2;

        normalDrawable.setBounds(0, 0, itemWidth, itemHeight);
        selectedDrawable.setBounds(0, 0, itemWidth, itemHeight);
        // The drawables keep their bounds at the origin, and the canvas translation places each
        // dot one item width plus one spacing further along.
        for (int i = 0; i < pageCount; i++) {
            canvas.save();
            canvas.translate(startX + i * (itemSpace), startY);
            normalDrawable.draw(canvas);
            canvas.restore();
        }

        canvas.save();
        // The fractional offset puts the selected dot between two slots while scrolling: position
        // 1, offset 0.5 and a 16-pixel step land it at startX + 24.
        canvas.translate(startX + (position + positionOffset) * (itemSpace), startY);

        selectedDrawable.draw(canvas);

        canvas.restore();
        canvas.restoreToCount(saved);
    }

    public void setupWithViewPager(ViewPager pager) {
        pageCount = pager.getAdapter().getCount();
        // Removing before adding keeps the listener registered only once when this is called again
        // for the same pager.
        pager.removeOnPageChangeListener(pageChangeListener);
        pager.addOnPageChangeListener(pageChangeListener);
        requestLayout();
    }


    public void setPosition(int position) {
        this.position = position;
        invalidate();
    }

    public ViewPagerIndicator setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
        return this;
    }

    public ViewPagerIndicator setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
        return this;
    }

    public ViewPagerIndicator setDotColors(@ColorInt int normalColor, @ColorInt int selectedColor) {
        normalDrawable = createDotDrawable(normalColor);
        selectedDrawable = createDotDrawable(selectedColor);
        return this;
    }

    public ViewPagerIndicator setDotDrawables(@NonNull Drawable normal, @NonNull Drawable selected) {
        normalDrawable = normal;
        selectedDrawable = selected;
        return this;
    }

    /**
     * onPageScrolled runs throughout a drag or settle and redraws each time, which animates the
     * dot. onPageSelected only resets the stored state, and that state shows on the next draw.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            ViewPagerIndicator.this.position = position;
            ViewPagerIndicator.this.positionOffset = positionOffset;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            ViewPagerIndicator.this.position = position;
            ViewPagerIndicator.this.positionOffset = 0;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    Drawable createDotDrawable(int color) {
        // The oval stretches to the bounds set in onDraw, so itemWidth and itemHeight become its
        // two axes.
        ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
        drawable.getPaint().setColor(color);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }
}
