// Stand-in for the maker's flyme.support.v4.view.BannerViewPager: a ViewPager that can also move
// to a page over a given time, which the auto-advancing banner uses.
package flyme.support.v4.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

public class BannerViewPager extends ViewPager {

    private ValueAnimator scrollAnimator;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scrolls to the item in durationMillis by dragging the pages by code, so the listeners see
     * the same drag, settle and select calls as for a swipe. Without a layout or an adapter, or
     * for an item out of range, it falls back to ViewPager's own setCurrentItem.
     */
    public void setCurrentItem(int item, int durationMillis) {
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.end();
        }
        int pages = item - getCurrentItem();
        if (getWidth() == 0 || getAdapter() == null || item < 0 || item >= getAdapter().getCount()
                || pages == 0 || !beginFakeDrag()) {
            setCurrentItem(item, true);
            return;
        }
        final float distance = -pages * (getWidth() + getPageMargin());
        scrollAnimator = ValueAnimator.ofFloat(0f, distance);
        scrollAnimator.setDuration(durationMillis);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private float dragged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (isFakeDragging()) {
                    fakeDragBy(value - dragged);
                }
                dragged = value;
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (isFakeDragging()) {
                    endFakeDrag();
                }
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollAnimator != null) {
            scrollAnimator.end();
        }
        super.onDetachedFromWindow();
    }
}
