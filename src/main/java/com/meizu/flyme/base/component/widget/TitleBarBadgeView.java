/*
 * Draws a filled circle badge when enabled and nothing otherwise. Colour and radius come from
 * styled attributes at construction and feed a single Paint. onMeasure records the width that
 * onDraw uses to place the circle, and the setters update the paint or radius and request a
 * redraw.
 */
package com.meizu.flyme.base.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meizu.flyme.mall.R;

public class TitleBarBadgeView extends View {

    private int badgeColor;
    private int badgeRadius;
    /**
     * Sizes in pixels, used whenever the measure spec is not EXACTLY.
     */
    private static int DEFAULT_WIDTH=16;
    private static int DEFAULT_HEIGHT=16;
    /**
     * The badge stays off until setShow(true) is called.
     */
    private boolean showBadge=false;
    /**
     * Cached by onMeasure for onDraw's horizontal centre.
     */
    private int measuredWidth;
    private int measuredHeight;
    private Paint paint;

    public TitleBarBadgeView(Context context) {
        super(context);
        initView(context,null);
    }

    public TitleBarBadgeView(Context context, AttributeSet attrs) {
        super(context,attrs);
        initView(context,attrs);
    }

    public TitleBarBadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        initView(context,attrs);
    }

    private void initView(Context context,AttributeSet attrs) {
        readAttributes(context,attrs);
        // initPaint must run after readAttributes so the paint picks up the colour from the
        // attributes.
        initPaint();
    }


    private void readAttributes(Context context,AttributeSet attrs) {
        TypedArray typedArray =  obtainTypedArray(context,attrs, R.styleable.TitleBarBadgeView);
        if (typedArray != null) {
            // Attribute index 0 is the colour, defaulting to opaque red; index 1 is the radius,
            // defaulting to a dimension resource and truncated to int.
            badgeColor = typedArray.getColor(0,
                    0xFFFF0000);
            badgeRadius = (int) typedArray.getDimension(
                    1,
                    getResources().getDimension(R.dimen.mz_title_bar_badge_radius));
            typedArray.recycle();

        }
    }
    protected TypedArray obtainTypedArray(Context context,AttributeSet attrs, int[] styleable) {
        return context.obtainStyledAttributes(attrs, styleable, 0, 0);
    }
    private void initPaint() {
        paint=new Paint();
        paint.setColor(badgeColor);
        paint.setAntiAlias(true);
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if(showBadge){
            // The circle is centred in the space to the right of the left margin; for example,
            // width 16 and margin 4 give x = 4 + 6 = 10. y is half the height, using integer
            // division.
            int marginLeft= (int) getResources().getDimension(R.dimen.title_bar_badge_marginLeft);
            canvas.drawCircle(marginLeft+(measuredWidth-marginLeft)/2,getHeight()/2,badgeRadius,paint);
        }
        super.onDraw(canvas);
    }



    /**
     * Any AT_MOST or UNSPECIFIED spec gives the 16 px defaults, whatever the parent's limit.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        int heightModel = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measuredWidth = resolveSize(widthSize, widthModel, DEFAULT_WIDTH);
        measuredHeight = resolveSize(heightSize, heightModel, DEFAULT_HEIGHT);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
    // Uses the spec size only when it is exact, otherwise the default size.
    private int resolveSize(int measureSize, int sizeModel, int defaultSize) {
        int finalSize = defaultSize;
        switch (sizeModel) {
            case MeasureSpec.EXACTLY:
                finalSize = measureSize;
                break;

        }
        return finalSize;
    }

    public int getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(int badgeColor) {
        this.badgeColor = badgeColor;
        paint.setColor(badgeColor);
        invalidate();
    }

    public int getBadgeRadius() {
        return badgeRadius;
    }

    /**
     * Redraws but does not remeasure, so the view keeps its measured size.
     */
    public void setBadgeRadius(int badgeRadius) {
        this.badgeRadius = badgeRadius;
        invalidate();
    }

    public boolean isShowBadge() {
        return showBadge;
    }

    /**
     * Unlike the other setters, this does not call invalidate, so the change shows on the next
     * draw.
     */
    public void setShow(boolean show) {
        this.showBadge = show;
    }

}
