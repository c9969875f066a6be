/*
 * Draws one dot per ViewPager page and animates a highlight between the current dot and the next
 * as the pager scrolls. The dots' color and size are blended by the scroll offset. setViewPager()
 * registers the indicator as the pager's page-change listener, and each callback updates
 * currentPage and selectedPage, redraws, and is passed on to an optional pageListener. Touches
 * become page changes: taps in the outer thirds step one page, and drags are fed to the pager as
 * fake drags. With doubleCount set, the adapter count is halved and positions are mapped modulo
 * that half for looping pagers. A pager must be bound before setCurrentItem() is called.
 */
package com.meizu.flyme.base.component.widget.pageIndicator;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.meizu.flyme.mall.R;

import flyme.support.v4.view.ViewPager;

public class CirclePageIndicator extends View implements PageIndicator {
    private static final String TAG = "CirclePageIndicator";
    /**
     * Marks that no pointer is being tracked.
     */
    private static final int NO_VALUE = -1;

    /**
     * Listener for the various page changes
     */
    private ViewPager.OnPageChangeListener pageListener;

    /**
     * ViewPager the PageIndicator wraps
     */
    private ViewPager viewPager;

    /**
     * Paint objects for the various
     * elements of the PageIndicator.
     */
    private Paint pagePaint;
    /**
     * Draws the dot outlines; it is used only when its stroke width is above zero.
     */
    private Paint strokePaint;
    /**
     * Shared by both highlighted dots; its color is reset before each of the two draws.
     */
    private Paint fillPaint;

    /**
     * Radius of the dots
     */
    private int radius;
    /**
     * Radius of a fully highlighted dot; the larger of radius and maxRadius sets the view height
     * and the first dot's inset.
     */
    private int maxRadius;

    /**
     * Current page of the PageIndicator
     */
    private int currentPage;
    /**
     * Set together with currentPage in every page callback; onDraw uses it instead of currentPage
     * when snap is true.
     */
    private int selectedPage;

    /**
     * Offset of the active page (used during scrolling)
     */
    private float positionOffset;

    /**
     * Determines whether the indicator
     * should snap to the active page
     */
    private boolean snap;

    /**
     * Value representing the amount of space
     * between dots in the PageIndicator
     */
    private int spacing;

    /**
     * Colors to be used for the various elements
     */
    private int pageColor;
    private int fillColor;

    /**
     * Becomes true once a move passes touchSlop, and stays true until up or cancel.
     */
    private boolean dragging;

    /**
     * Pointer whose x position drives drags; it is switched in the pointer-up case when that
     * pointer lifts.
     */
    private int activePointerId = NO_VALUE;

    /**
     * 滑动最后位置
     */
    private float lastMotionX = -1;

    /**
     * 防止事件移位
     */
    private int touchSlop;

    /**
     * 记录滚动状态 停止 or 滚动中
     */
    private int scrollState;

    /**
     * 是否在无限滚动业务中
     */
    private boolean doubleCount = false;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circlePageIndicatorStyle);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //静态页面无效代码
        if (isInEditMode()) {
            // Returning here skips paints and attributes, so radius and spacing stay 0. onDraw
            // exits early because no pager is bound.
            return;
        }

        init(context, attrs);

        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        // Paging slop is the distance the pager uses to start a swipe, scaled for screen density.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(viewConfiguration);
    }

    private void init(Context context, AttributeSet attrs) {
        // Paints must exist first because readAttributes() sets their colors and stroke width.
        initPaints();
        readAttributes(context, attrs);
    }

    private void initPaints() {
        pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pagePaint.setStyle(Paint.Style.FILL);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Overridable source of styled attributes. When it returns null, readAttributes() leaves
     * colors, radius and spacing at 0.
     */
    protected TypedArray obtainAttributes(Context context, AttributeSet attrs, int[] res) {
        return context.obtainStyledAttributes(attrs, res, 0, 0);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = obtainAttributes(context, attrs, R.styleable.CirclePageIndicator);
        if (a == null) return;

        Resources res = getResources();
        int defaultPageColor = res.getColor(R.color.default_circle_indicator_page_color);
        int defaultFillColor = res.getColor(R.color.default_circle_indicator_fill_color);
        int defaultStrokeColor = res.getColor(R.color.default_circle_indicator_stroke_color);
        float defaultStrokeWidth = res.getDimension(R.dimen.default_circle_indicator_stroke_width);
        float defaultRadius = res.getDimension(R.dimen.default_circle_indicator_radius);
        float defaultMaxRadius = res.getDimension(R.dimen.default_circle_indicator_max_radius);
        // The spacing is cut to whole pixels before it is used as a default.
        float defaultSpacing = (int) res.getDimension(R.dimen.default_circle_indicator_spacing);

        // Indices follow R.styleable.CirclePageIndicator: 0 background, 1 fill color, 2
        // page color, 3 radius, 4 max radius, 5 spacing, 6 snap, 7 stroke color, 8 stroke width.
        fillColor = a.getColor(1, defaultFillColor);
        // The colors are kept in fields as well as in the paints, because onDraw recolors the
        // paints from these values every frame.
        pageColor = a.getColor(2, defaultPageColor);

        pagePaint.setColor(a.getColor(2, defaultPageColor));
        strokePaint.setColor(a.getColor(7, defaultStrokeColor));
        strokePaint.setStrokeWidth(a.getDimension(8,
                defaultStrokeWidth));
        fillPaint.setColor(a.getColor(1, defaultFillColor));

        radius = (int) a.getDimension(3, defaultRadius);
        maxRadius = (int) a.getDimension(4, defaultMaxRadius);
        // Snap is on unless the layout turns it off.
        snap = a.getBoolean(6, true);
        spacing = (int) a.getDimension(5, defaultSpacing);

        Drawable background = a.getDrawable(0);
        if (background != null) {
            setBackgroundDrawable(background);
        }

        // The TypedArray must be recycled after its last read.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();

        // Width is one diameter per dot, spacing between dots, room for a grown dot at either end,
        // plus one pixel. For example, 3 pages with radius 4, max radius 4, spacing 6 and no
        // padding give 24 + 12 + 0 + 1 = 37.
        int width = getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * spacing
                + 2 * (Math.max(radius, maxRadius) - radius) + 1;
        // For example, radius 4, maxRadius 6 and no padding give 6 * 2 + 1 = 13.
        int height = Math.max(radius, maxRadius) * 2 + getPaddingTop() + getPaddingBottom() + 1;

        // Lets an exact or at-most size from the parent override the computed one.
        setMeasuredDimension(resolveSizeAndState(width, widthMeasureSpec, 0),
                resolveSizeAndState(height, heightMeasureSpec, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewPager == null) {
            return;
        }

        int count = getCount();
        if (count == 0) {
            return;
        }

        if (currentPage >= count) {
            // Handles an adapter that shrank below currentPage: it moves to the last page and
            // skips this frame. setCurrentItem() invalidates, so the next frame draws normally.
            setCurrentItem(count - 1);
            return;
        }

        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        float dX;
        float dY;

        float pageFillRadius = radius;
        if (strokePaint.getStrokeWidth() > 0) {
            // Shrinks the fill by half the stroke so the outline sits on the dot edge. For
            // example, radius 4 with stroke 2 gives a fill radius of 3.
            pageFillRadius -= strokePaint.getStrokeWidth() / 2.0f;
        }

        pagePaint.setColor(pageColor);
        // Distance between dot centers; for example, radius 4 and spacing 6 give 14.
        float dashWidth = radius * 2 + spacing;
        // The first center is inset by the larger radius so a grown dot is not clipped on the
        // left.
        dX = paddingLeft + Math.max(radius, maxRadius);
        dY = paddingTop + Math.max(radius, maxRadius);
        int modifier = (snap ? selectedPage : currentPage);
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // Skips the two dots drawn later as highlights: the dot at modifier and the one after
            // it. When modifier is the last dot, the next dot is dot 0. For example, with count 3
            // and modifier 2, dots 2 and 0 are skipped.
            if (modifier != iLoop && !(modifier == count - 1 && iLoop == 0) && iLoop != modifier + 1) {
                float drawLong = iLoop * dashWidth + dX;
                if (pagePaint.getAlpha() > 0) {
                    canvas.drawCircle(drawLong, dY, pageFillRadius, pagePaint);
                }
                // The fill radius differs from radius only when there is a stroke, so outlines
                // appear only then.
                if (pageFillRadius != radius) {
                    canvas.drawCircle(drawLong, dY, radius, strokePaint);
                }
            }
        }

        float cx = (snap ? selectedPage : currentPage) * dashWidth;
        if (!snap) {
            // Without snap the highlight slides with the scroll. For example, page 1 with offset
            // 0.25 and step 14 gives 14 + 3.5 = 17.5 before the inset.
            cx += positionOffset * dashWidth;
        }
        cx += dX;
        // The current dot fades from fillColor at offset 0 to pageColor at offset 1, and shrinks
        // from maxRadius to radius. The next dot does the reverse. For example, radius 4 and
        // maxRadius 6 at offset 0.5 give both dots radius 5.
        int currentColor = blendColor(pageColor, fillColor, positionOffset, -1);
        float currentRadius = interpolate(radius, maxRadius, positionOffset, -1);
        fillPaint.setColor(currentColor);
        canvas.drawCircle(cx, dY, currentRadius, fillPaint);

        float nextCx = cx + dashWidth;
        if (currentPage == count - 1) {
            // On the last page the incoming dot wraps to the first dot's center.
            nextCx = dX;
        }
        int nextColor = blendColor(pageColor, fillColor, positionOffset, 1);
        float nextRadius = interpolate(radius, maxRadius, positionOffset, 1);
        fillPaint.setColor(nextColor);
        canvas.drawCircle(nextCx, dY, nextRadius, fillPaint);
    }


    /**
     * Adapter item count, halved when doubleCount holds and there is more than one item. Division
     * is integer, so 10 gives 5 and 7 gives 3. Without a pager or adapter the count is 0.
     */
    private int getCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        } else {
            if (doubleCount && viewPager.getAdapter().getCount() > 1) {
                return viewPager.getAdapter().getCount() / 2;
            } else {
                return viewPager.getAdapter().getCount();
            }
        }

    }

    /**
     * @param start   起始大小
     * @param end     终点大小
     * @param percent 从头到尾百分比
     * @param way     方向
     * @return dash点大小
     */
    private float interpolate(float start, float end, float percent, int way) {
        // A non-negative way goes from start toward end; a negative way goes from end back toward
        // start. With start 4, end 6 and percent 0.25 this gives 4.5 and 5.5.
        if (way >= 0) {
            return start + (end - start) * percent;
        } else {
            return end - (end - start) * percent;
        }
    }


    /**
     * @param startColor     起始颜色
     * @param endColor       终点颜色
     * @param percentPerPage 从头到尾百分比
     * @param way            方向
     * @return blend颜色值
     */
    private int blendColor(int startColor, int endColor, float percentPerPage, int way) {
        // Each channel, alpha included, is blended on its own and then recombined.
        int rA = Color.red(startColor);
        int rB = Color.red(endColor);
        int gA = Color.green(startColor);
        int gB = Color.green(endColor);
        int bA = Color.blue(startColor);
        int bB = Color.blue(endColor);
        int aA = Color.alpha(startColor);
        int aB = Color.alpha(endColor);

        int a, r, g, b;

        // The directions match interpolate(). With red going from 0 to 200 at 0.25, way 1 gives 50
        // and way -1 gives 150.
        if (way >= 0) {
            r = (int) Math.round(rA + (rB - rA) * percentPerPage);
            g = (int) Math.round(gA + (gB - gA) * percentPerPage);
            b = (int) Math.round(bA + (bB - bA) * percentPerPage);
            a = (int) Math.round(aA + (aB - aA) * percentPerPage);
        } else {
            r = (int) Math.round(rB - (rB - rA) * percentPerPage);
            g = (int) Math.round(gB - (gB - gA) * percentPerPage);
            b = (int) Math.round(bB - (bB - bA) * percentPerPage);
            a = (int) Math.round(aB - (aB - aA) * percentPerPage);
        }
        return Color.argb(a, r, g, b);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Events that View handles itself, such as click handling, never reach the paging logic
        // below.
        if (super.onTouchEvent(ev)) {
            return true;
        }
        // With no pager or no pages the touch is not consumed.
        if ((viewPager == null) || (getCount() == 0)) {
            return false;
        }

        final int action = ev.getAction() & MotionEventCompat.ACTION_MASK;

        switch (action & MotionEventCompat.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastMotionX = ev.getX();
                break;

            case MotionEvent.ACTION_MOVE: {
                // Reads the x position of the tracked pointer, not simply the first one.
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - lastMotionX;

                if (!dragging) {
                    // lastMotionX is not moved before dragging starts, so the movement adds up
                    // from the down point until it passes the slop.
                    if (Math.abs(deltaX) > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    // The baseline moves on every dragged move, so fakeDragBy() receives only the
                    // step since the last event.
                    lastMotionX = x;
                    // Drag deltas are passed on only when viewPager.isFakeDragging() or viewPager.beginFakeDrag() holds.
                    // Exceptions are logged so the gesture continues.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        try {
                            viewPager.fakeDragBy(deltaX);
                        } catch (Exception e) {
                            Log.d(TAG, "", e);
                        }
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    int count = getCount();
                    int width = getWidth();
                    // A tap counts only outside the middle third. For width 300, x below 100 goes
                    // back and x above 200 goes forward.
                    float halfWidth = width / 2f;
                    float sixthWidth = width / 6f;

                    if ((currentPage > 0) && (ev.getX() < halfWidth - sixthWidth)) {
                        // A cancel still consumes the event but does not change the page.
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage - 1);
                        }
                        // Returning here skips the reset below; dragging is already false on this
                        // path.
                        return true;
                    } else if ((currentPage < count - 1) && (ev.getX() > halfWidth + sixthWidth)) {
                        if (action != MotionEvent.ACTION_CANCEL) {
                            viewPager.setCurrentItem(currentPage + 1);
                        }
                        return true;
                    }
                }

                // Ends the drag. viewPager.endFakeDrag() is called only when viewPager.isFakeDragging() holds, and
                // failures are logged.
                dragging = false;
                // Clears drag state so the next down starts fresh.
                activePointerId = NO_VALUE;
                if (viewPager.isFakeDragging()) {
                    try {
                        viewPager.endFakeDrag();
                    } catch (Exception e) {
                        Log.w(TAG, "", e);
                    }
                }
                break;

            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, index);
                lastMotionX = x;
                // A newly pressed pointer takes over as the drag pointer, with its own x as the
                // baseline.
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }

            case MotionEventCompat.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    // When the tracked pointer lifts, tracking switches to the other of the first
                    // two pointers.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                // Resets the baseline to the remaining pointer so the next move does not jump by
                // the gap between fingers.
                lastMotionX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }

        // Every event is consumed once a pager with pages is bound.
        return true;
    }

    public void setPageColor(int pageColor) {
        // The field must change too, because onDraw resets pagePaint from pageColor.
        this.pageColor = pageColor;
        pagePaint.setColor(pageColor);
        invalidate();
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    public void setFillColor(int fillColor) {
        // The field is what onDraw blends from; the paint color alone would be overwritten.
        this.fillColor = fillColor;
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    public void setRadius(int radius) {
        // Only redraws; the measured size is kept until the next layout pass.
        this.radius = radius;
        invalidate();
    }

    public float getRadius() {
        return radius;
    }

    public void setDoubleCount(boolean doubleCount) {
        // Does not redraw; the mapping takes effect at the next page callback or draw.
        this.doubleCount = doubleCount;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(int spacing) {
        this.spacing = spacing;
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Rebinding the same pager would only re-register the same listener.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            // Detaches from the old pager so it stops driving this indicator.
            viewPager.setOnPageChangeListener(null);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = view;
        // The pager holds this indicator as its listener; other listeners should be registered
        // through this class's setOnPageChangeListener() to receive forwarded callbacks.
        viewPager.setOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binding comes first because setCurrentItem() throws without a pager.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        // Stores the raw pager index with no doubleCount mapping.
        currentPage = item;
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int scrollState) {
        // Stores the scroll state. A value of 0 is read as idle in onPageSelected(int).
        this.scrollState = scrollState;
        // Forwarded after the state is stored so the listener sees it already updated.
        if (pageListener != null) {
            pageListener.onPageScrollStateChanged(scrollState);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (viewPager != null) {
            if (doubleCount && viewPager.getAdapter().getCount() > 1) {
                int count = viewPager.getAdapter().getCount() / 2;
                // Maps a looping position to its dot: adapter count 10 gives 5 dots, and position
                // 7 becomes dot 2.
                currentPage = position % count;
            } else {
                currentPage = position;
            }

            // Both pages follow the scroll position, so snap only changes whether the offset moves
            // the highlight.
            selectedPage = currentPage;
            this.positionOffset = positionOffset;
            invalidate();

            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        int count = getCount();
        // With one page or none, nothing is updated or forwarded.
        if (count > 1) {
            // 0: scroll idle
            if (snap || scrollState == 0) {
                // Same modulo mapping as in onPageScrolled. Without snap, a selection during a
                // scroll is left to onPageScrolled.
                if (doubleCount && viewPager.getAdapter().getCount() > 1) {
                    currentPage = position % (viewPager.getAdapter().getCount() / 2);
                } else {
                    currentPage = position;
                }

                selectedPage = currentPage;
                invalidate();
            }

            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Assumes the state was produced by onSaveInstanceState().
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentPage;
        // selectedPage is not saved; it is rebuilt from currentPage.
        selectedPage = savedState.currentPage;
        // Requests a layout pass, which also leads to a redraw with the restored page.
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        // Only currentPage is written to the saved state.
        savedState.currentPage = currentPage;
        return savedState;
    }

    static class SavedState extends BaseSavedState {
        int currentPage;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Must read fields in the same order writeToParcel() writes them.
            currentPage = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPage);
        }

        /**
         * Parcelable needs this static creator to rebuild saved state.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
