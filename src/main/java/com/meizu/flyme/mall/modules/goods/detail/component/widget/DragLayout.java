/*
 * Lays the children out one below the other and moves between the two pages by scrolling the
 * layout itself, not by moving the children. Touch moves are watched in onInterceptTouchEvent, and
 * startDragIfNeeded decides when a drag begins. From then on onTouchEvent follows the finger with
 * scrollTo, clamped between the two page positions. On release snapTo picks a page, updates
 * onSecondPage, tells the listener and starts a Scroller animation that computeScroll advances
 * frame by frame. onSecondPage and dragging are shared by layout, touch handling and snapping.
 */
package com.meizu.flyme.mall.modules.goods.detail.component.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Two pages stacked vertically, each as tall as the layout: the first child above the second.
 * Dragging up once the first page cannot scroll further moves to the second page; dragging down at
 * the top of the second page moves back. A drag shorter than an eighth of the height springs back.
 */
public class DragLayout extends ViewGroup {
    /**
     * Length of the snap animation in milliseconds, passed to Scroller.startScroll.
     */
    private static final int SNAP_DURATION = 300;

    /**
     * Distance in pixels the finger must travel from the down point before a move can start a
     * drag.
     */
    private final int touchSlop;
    private final Scroller scroller;
    private NextPageListener nextPageListener;
    /**
     * Switches when a snap starts, not when its animation ends, so layout and the next drag
     * direction already use the target page.
     */
    private boolean onSecondPage;
    /**
     * True from the start of a drag until ACTION_UP or ACTION_CANCEL; while it is set, onLayout
     * leaves the scroll position alone.
     */
    private boolean dragging;
    /**
     * Y of the last ACTION_DOWN, used only to measure the drag distance against the touch slop.
     */
    private float downY;
    /**
     * Y of the last move applied, so each move scrolls only by the distance since the previous
     * one.
     */
    private float lastY;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    public void setNextPageListener(NextPageListener listener) {
        this.nextPageListener = listener;
    }

    /**
     * @return true if the second page was showing; the layout then moves back to the first page
     */
    public boolean backToFirstPage() {
        // On the first page nothing scrolls and false is returned.
        if (!onSecondPage) {
            return false;
        }
        snapTo(false);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec size is taken whatever the mode, and every child is measured to exactly that
        // size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits i heights down; with a height of 1000 the first page spans 0 to 1000
            // and the second 1000 to 2000.
            getChildAt(i).layout(0, i * height, r - l, (i + 1) * height);
        }
        // When idle, the scroll is pinned to the current page again so a size change keeps it
        // aligned; a drag or running snap is left to finish on its own.
        if (!dragging && scroller.isFinished()) {
            scrollTo(0, onSecondPage ? height : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Returns true once a drag starts, so the layout takes over the gesture and the
                // child under the finger gets ACTION_CANCEL.
                return startDragIfNeeded(ev);
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down event makes sure the layout receives the rest of a gesture
                // that no child consumed.
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDragIfNeeded(ev)) {
                    // A finger moving up scrolls down: lastY 500 and a new Y of 480 add 20 to the
                    // scroll.
                    int target = getScrollY() + (int) (lastY - ev.getY());
                    scrollTo(0, Math.max(0, Math.min(target, getHeight())));
                    lastY = ev.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Distance from the current page's resting position. With a height of 1600 on
                    // the first page, a scroll of 250 exceeds 1600 / 8 = 200 and switches pages,
                    // while 150 springs back.
                    int offset = getScrollY() - (onSecondPage ? getHeight() : 0);
                    snapTo(Math.abs(offset) > getHeight() / 8 ? !onSecondPage : onSecondPage);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * A drag starts past the touch slop, upwards on the first page once it is scrolled to its end,
     * downwards on the second page once it is scrolled to its top.
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        // Negative dy means the finger moved up.
        float dy = ev.getY() - downY;
        if (Math.abs(dy) > touchSlop && getChildCount() > 1) {
            View page = getChildAt(onSecondPage ? 1 : 0);
            if ((!onSecondPage && dy < 0 && !canScroll(page, 1)) || (onSecondPage && dy > 0 && !canScroll(page, -1))) {
                dragging = true;
                lastY = ev.getY();
                // Keeps ancestors from taking the gesture away once this layout is dragging.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    /**
     * Direction 1 asks whether the content can scroll further down, -1 whether it can scroll back
     * up. A view counts if it or any visible descendant can scroll that way, and hidden subtrees
     * are skipped.
     */
    private static boolean canScroll(View view, int direction) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScroll(group.getChildAt(i), direction)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void snapTo(boolean secondPage) {
        // Taken before onSecondPage is overwritten; a spring back onto the same page leaves it
        // false.
        boolean changed = secondPage != onSecondPage;
        onSecondPage = secondPage;
        int target = secondPage ? getHeight() : 0;
        // Animates from the current scroll to the page's position; the distance is negative when
        // going back to the first page.
        scroller.startScroll(0, getScrollY(), 0, target - getScrollY(), SNAP_DURATION);
        // The redraw makes the framework call computeScroll, which drives the animation.
        invalidate();
        // The listener is told once per real page change, right as the snap starts.
        if (changed && nextPageListener != null) {
            if (secondPage) {
                nextPageListener.onNextPage();
            } else {
                nextPageListener.onBackToFirstPage();
            }
        }
    }

    @Override
    public void computeScroll() {
        // While the Scroller is running, each frame applies its current Y and asks for another
        // frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    public interface NextPageListener {
        void onBackToFirstPage();

        void onNextPage();
    }
}
