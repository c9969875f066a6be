/*
 * Shows the pager position as a round badge with text such as "3/5". The current part and the
 * total each have their own text size and color. Attributes, with resource defaults, set the
 * colors, sizes and padding; initView() then applies them as padding and a rounded background.
 * setViewPager() adds the indicator as a pager listener and fills in the text. The text is rebuilt
 * on page selection, setCurrentItem(), notifyDataSetChanged() and each onDraw. Scroll callbacks
 * and setOnPageChangeListener() do nothing.
 */
package com.meizu.flyme.base.component.widget.pageIndicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.PaintDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

import flyme.support.v4.view.ViewPager;

/**
 * ViewPager显示当前Item和ItemTotal数目的Indicator
 */
public class NumberPageIndicator extends TextView implements PageIndicator {
    public static final String TAG = "NumberPageIndicator";

    private ViewPager viewPager;
    private int backgroundColor;
    private int currentPage;

    private int currentTextSize;
    private int currentTextColor;
    private int totalTextSize;
    private int totalTextColor;

    private int padding;

    public NumberPageIndicator(Context context) {
        this(context, null);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.numberPageIndicatorStyle);
    }

    public NumberPageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs, defStyle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The default style resource applies where neither the layout nor the theme style sets a
        // value.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberPageIndicator, defStyle,
                R.style.NumberPageIndicator);
        try {
            backgroundColor = a.getColor(0,
                    context.getResources().getColor(R.color.default_number_indicator_bg_color));
            currentTextColor = a.getColor(1,
                    context.getResources().getColor(R.color.default_number_indicator_cur_text_color));
            currentTextSize = a.getDimensionPixelSize(2,
                    context.getResources().getDimensionPixelSize(R.dimen.default_number_indicator_cur_text_size));
            totalTextColor = a.getColor(3,
                    context.getResources().getColor(R.color.default_number_indicator_total_text_color));
            totalTextSize = a.getDimensionPixelSize(4,
                    context.getResources().getDimensionPixelSize(R.dimen.default_number_indicator_total_text_size));
            padding = a.getDimensionPixelSize(5,
                    context.getResources().getDimensionPixelSize(R.dimen.default_number_indicator_padding));
        } finally {
            // Recycled in finally, so the array is released even if a read throws.
            a.recycle();
        }
        // Must run after the reads, because it uses padding and backgroundColor.
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);

        setPadding(padding, padding, padding, padding);

        PaintDrawable paintDrawable = new PaintDrawable(backgroundColor);
        // A very large corner radius rounds the short sides fully; onMeasure keeps the view
        // square, so the badge is a circle.
        paintDrawable.setCornerRadius(360.f);
        setBackground(paintDrawable);
    }

    private void updateText() {
        // Requires a bound pager with an adapter.
        setText(buildText(currentPage, viewPager.getAdapter().getCount()));
        invalidate();
    }

    private SpannableStringBuilder buildText(int currentPage, int totalCount) {
        SpannableStringBuilder sb = new SpannableStringBuilder();

        // The shown number is one-based: currentPage 2 with total 5 gives "3/" in the current
        // style and "5" in the total style.
        sb.append(String.valueOf(currentPage + 1)).append("/");
        sb.setSpan(new AbsoluteSizeSpan(currentTextSize), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(currentTextColor), 0, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Marks where the total starts, so its spans cover only the total.
        int preLen = sb.length();
        sb.append(String.valueOf(totalCount));
        sb.setSpan(new AbsoluteSizeSpan(totalTextSize), preLen, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(totalTextColor), preLen, sb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sb;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Squares the view on its larger side; a 80x40 text measurement becomes 80x80.
        final int s = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(s, s);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (null != viewPager) {
            int totalCount = viewPager.getAdapter().getCount();
            // Rebuilding on draw picks up adapter count changes that were not announced through
            // notifyDataSetChanged().
            if (totalCount != 0 && currentPage <= totalCount) {
                updateText();
            }
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager would add this listener a second time.
        if (view == viewPager) return;
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        if (viewPager != null) {
            // Removes itself only from the old pager, leaving that pager's other listeners in
            // place.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Shows the text right away, using whatever currentPage was before binding.
        updateText();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // The item is stored as given; the text shows it plus one.
        currentPage = item;
        updateText();
    }

    @Override
    public void onPageSelected(int position) {
        // The only callback that follows swipes, so the text changes when a page is selected, not
        // while scrolling.
        currentPage = position;
        updateText();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void notifyDataSetChanged() {
        updateText();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {

    }
}
