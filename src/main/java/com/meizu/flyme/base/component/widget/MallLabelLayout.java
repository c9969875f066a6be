/*
 * Arranges child views, usually text labels, in left-to-right rows that wrap when the next child
 * would exceed the available width, with a row limit and gravity for the whole block. onMeasure
 * sums row widths and heights to size the view. onLayout then splits the visible children into
 * rows again, storing each row's views, height and start x in three parallel lists, and positions
 * the children row by row. Labels are built by the createLabel variants and added with addLabel,
 * which attaches one params object read from the LabelLayout style attributes. setSelectedLabel
 * swaps the styling of one child index.
 */
package com.meizu.flyme.base.component.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meizu.common.R;
import com.meizu.common.util.GradientDrawableFactory;
import com.meizu.common.widget.LabelLayout;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class MallLabelLayout extends ViewGroup {

    /**
     * Combined horizontal and vertical gravity for the block of rows; the constructor and
     * setGravity fill in any missing axis.
     */
    private int gravity = Gravity.TOP | Gravity.LEFT;
    /**
     * Rebuilt on each onLayout: row i's views, its margin-inclusive height and its left x
     * coordinate sit at index i of these three lists.
     */
    private final List<List<View>> lineViews = new ArrayList<List<View>>();
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    private final List<Integer> lineOffsets = new ArrayList<Integer>();
    /**
     * Child index currently styled as selected; -1 means none, and getChildAt returns null for it,
     * so unselectLabel does nothing.
     */
    private int selectedIndex = -1;
    /**
     * This one instance is passed to addView for every label, so all labels from addLabel share
     * the same size and margins.
     */
    private LabelLayout.LayoutParams labelLayoutParams;
    /**
     * Rows whose index is at or above this value have their children removed during onLayout.
     */
    private int maxLine = 100;
    /**
     * Corner radius in pixels for the backgrounds built by createLabelWithStateColors.
     */
    private int cornerRadius;

    /**
     * All three generate methods return LabelLayout.LayoutParams, which onMeasure and onLayout
     * cast every child's params to.
     */
    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return createLayoutParamsFromAttributes(attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return createLayoutParamsFrom(lp);
    }

    public MallLabelLayout(Context context) {
        this(context, null);
    }

    public MallLabelLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MallLabelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // START on API 14 and later, LEFT before; both reach the left-aligned case in onLayout,
        // because HORIZONTAL_GRAVITY_MASK drops the relative bit.
        gravity = Gravity.TOP | (supportsRelativeGravity() ? (Gravity.START) : Gravity.LEFT);

        // Attributes are read by index 0 to 3 of the LabelLayout styleable, and each falls back to
        // a dimension resource when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LabelLayout, defStyleAttr, 0);
        int lineMargin = typedArray.getDimensionPixelOffset(0, context.getResources().getDimensionPixelOffset(com.meizu.flyme.mall.R.dimen.label_layout_label_height_default));
        int lineOffset = typedArray.getDimensionPixelOffset(1, context.getResources().getDimensionPixelOffset(com.meizu.flyme.mall.R.dimen.label_layout_line_margin_default));
        int itemOffset = typedArray.getDimensionPixelOffset(2, context.getResources().getDimensionPixelOffset(com.meizu.flyme.mall.R.dimen.label_layout_item_margin_default));
        cornerRadius = typedArray.getDimensionPixelOffset(3, context.getResources().getDimensionPixelOffset(com.meizu.flyme.mall.R.dimen.label_layout_label_radius_cornor_default));
        // Index 0 becomes the label height, index 1 the bottom margin that separates rows, and
        // index 2 the right margin between labels in a row; widths wrap their content.
        labelLayoutParams = new LabelLayout.LayoutParams(LayoutParams.WRAP_CONTENT, lineMargin);
        labelLayoutParams.setMargins(0, 0, itemOffset, lineOffset);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a provisional size that setMeasuredDimension below replaces.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The available row width excludes horizontal padding, while the height is taken as given.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = getPaddingTop() + getPaddingBottom();

        int lineWidth = 0;
        int lineHeight = 0;

        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            // A gone last child still has to flush the row in progress, or that row's width and
            // height would be missing from the totals.
            boolean lastChild = i == childCount - 1;
            if (child.getVisibility() == GONE) {
                if (lastChild) {
                    width = Math.max(width, lineWidth);
                    height += lineHeight;
                }
                continue;
            }

            // Children are first measured with margins and then measured again below with specs
            // built from their params; the second measurement is the one read afterwards.
            measureChildWithMargins(child, widthMeasureSpec, lineWidth, heightMeasureSpec, height);

            LabelLayout.LayoutParams lp = (LabelLayout.LayoutParams) child.getLayoutParams();

            int childWidthSpec = 0;
            int childHeightSpec = 0;

            int childSizeWidth = 0;
            int childSizeHeight = 0;

            int childModeWidth = 0;
            int childModeHeight = 0;

            // MATCH_PARENT fills the row minus margins, a fixed size is exact, and WRAP_CONTENT
            // may use up to the full row width.
            if (lp.width == LabelLayout.LayoutParams.MATCH_PARENT) {
                childModeWidth = MeasureSpec.EXACTLY;
                childSizeWidth = sizeWidth - (lp.leftMargin + lp.rightMargin);
            } else if (lp.width >= 0) {
                childModeWidth = MeasureSpec.EXACTLY;
                childSizeWidth = lp.width;
            } else {
                childModeWidth = MeasureSpec.AT_MOST;
                childSizeWidth = sizeWidth;
            }

            // A fixed height is exact; otherwise the child may grow to the parent's height, or
            // without limit when the parent is unspecified.
            if (lp.height >= 0) {
                childModeHeight = MeasureSpec.EXACTLY;
                childSizeHeight = lp.height;
            } else if (modeHeight == MeasureSpec.UNSPECIFIED) {
                childModeHeight = MeasureSpec.UNSPECIFIED;
                childSizeHeight = 0;
            } else {
                childModeHeight = MeasureSpec.AT_MOST;
                childSizeHeight = sizeHeight;
            }

            childWidthSpec = MeasureSpec.makeMeasureSpec(childSizeWidth, childModeWidth);
            childHeightSpec = MeasureSpec.makeMeasureSpec(childSizeHeight, childModeHeight);

            child.measure(childWidthSpec, childHeightSpec);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            childWidth += lp.leftMargin + lp.rightMargin;

            // Example with sizeWidth 300 and three children 120 wide and 40 high: the first two
            // make a 240-wide row. The third gives 360 > 300, so 40 is added to height, width
            // becomes 240 and a new row starts at 120. The last-child step then adds another 40,
            // for a content height of 80.
            boolean wrap = false;
            if (lineWidth + childWidth > sizeWidth) {
                height += lineHeight;
                wrap = true;
            }
            if (wrap) {
                width = Math.max(width, lineWidth);
                lineWidth = childWidth;

                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
            } else {
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            }
            // The final row is added only here, since other rows are added to height only when the
            // next row starts.
            if (lastChild) {
                width = Math.max(width, lineWidth);
                height += lineHeight;
            }
        }

        width += getPaddingLeft() + getPaddingRight();

        // An exact spec overrides the computed size on either axis; AT_MOST is not used to clamp
        // it.
        if (modeWidth == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            height = sizeHeight;
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        lineViews.clear();
        lineHeights.clear();
        lineOffsets.clear();

        // Row width excludes padding, while height includes it and is used only for vertical
        // gravity.
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();

        int lastHeight = getPaddingTop();

        List<View> lineViews = new ArrayList<View>();

        // Fraction of a row's spare width placed before it: 0 for left or start, 0.5 for centre, 1
        // for right or end. For example, width 300 with a 240-wide centred row gives 0.5 × 60 =
        // 30, plus the left padding.
        float gravityAlignRatio = 0;
        switch (this.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                gravityAlignRatio = 0.5f;
                break;
            case Gravity.RIGHT:
                gravityAlignRatio = 1.0f;
                break;
            case Gravity.LEFT:
            default:
                gravityAlignRatio = 0f;
                break;
        }

        int lineWidth = 0;
        int lineHeight = 0;

        // First pass: split the visible children into lines.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE)
                continue;

            LabelLayout.LayoutParams lp = (LabelLayout.LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;

            // A line's first child stays on that line even when it is wider than the width.
            if (lineWidth + childWidth > width && !lineViews.isEmpty()) {
                lineHeights.add(lineHeight);
                this.lineViews.add(lineViews);
                lineOffsets.add((int) (gravityAlignRatio * (width - lineWidth)) + getPaddingLeft());

                lastHeight += lineHeight;
                lineHeight = 0;
                lineWidth = 0;
                lineViews = new ArrayList<View>();
            }

            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            lineViews.add(child);
        }

        // The row still open after the loop is always recorded, so the lists hold at least one
        // entry even with no visible children, as an empty row of height 0.
        lineHeights.add(lineHeight);
        this.lineViews.add(lineViews);
        lineOffsets.add((int) (gravityAlignRatio * (width - lineWidth)) + getPaddingLeft());

        lastHeight += lineHeight;

        // Vertical shift for the whole block, where lastHeight is the top padding plus the row
        // heights. With TOP nothing moves. With CENTER_VERTICAL, a view 200 high with lastHeight
        // 120 moves down (200 - 120) / 2 = 40. Any other vertical value leaves the shift at 0.
        int offset = 0;
        switch (this.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                offset = 0;
                break;
            case Gravity.CENTER_VERTICAL:
                offset = (height - lastHeight) / 2;
                break;
            case Gravity.BOTTOM:
                offset = height - lastHeight;
                break;
        }
        final int size = this.lineViews.size();

        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        // Second pass: place each line; lines beyond maxLine are removed.
        for (int i = 0; i < size; i++) {
            lineHeight = lineHeights.get(i);
            lineViews = this.lineViews.get(i);
            childLeft = lineOffsets.get(i);

            for (int j = 0, subSize = lineViews.size(); j < subSize; j++) {
                final View child = lineViews.get(j);
                // Children of rows past the limit are removed from this view during layout, and
                // their row does not advance childTop.
                if (i >= maxLine) {
                    removeView(child);
                    continue;
                }
                if (child.getVisibility() == GONE) {
                    continue;
                }

                LabelLayout.LayoutParams lp = (LabelLayout.LayoutParams) child.getLayoutParams();
                // A child with MATCH_PARENT height is remeasured to fill its row; for example, a
                // 48 px row with 4 px top and bottom margins gives an exact 40 px height.
                if (lp.height == LabelLayout.LayoutParams.MATCH_PARENT) {
                    int childWidthSpec = 0;
                    int childHeightSpec = 0;

                    int childSizeWidth = 0;
                    int childSizeHeight = 0;

                    int childModeWidth = 0;
                    int childModeHeight = 0;

                    if (lp.width == LabelLayout.LayoutParams.MATCH_PARENT) {
                        childModeWidth = MeasureSpec.EXACTLY;
                        childSizeWidth = width - lp.leftMargin - lp.rightMargin;
                    } else if (lp.width >= 0) {
                        childModeWidth = MeasureSpec.EXACTLY;
                        childSizeWidth = lp.width;
                    } else {
                        childModeWidth = MeasureSpec.AT_MOST;
                        childSizeWidth = width;
                    }
                    childSizeHeight = lineHeight - lp.topMargin - lp.bottomMargin;
                    childModeHeight = MeasureSpec.EXACTLY;

                    childWidthSpec = MeasureSpec.makeMeasureSpec(childSizeWidth, childModeWidth);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(childSizeHeight, childModeHeight);

                    child.measure(childWidthSpec, childHeightSpec);
                }
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                int verticalOffset = 0;
                // Aligns each child vertically within its row. Only the exact values TOP,
                // CENTER_VERTICAL, CENTER and BOTTOM match, so combined flags such as TOP|LEFT
                // keep an offset of 0. For example, a 48 px row and a 36 px child with no margins
                // give 6 for CENTER.
                if (Gravity.isVertical(lp.gravity)) {
                    switch (lp.gravity) {
                        case Gravity.TOP:
                            verticalOffset = 0;
                            break;
                        case Gravity.CENTER_VERTICAL:
                        case Gravity.CENTER:
                            verticalOffset = (lineHeight - childHeight - lp.topMargin - lp.bottomMargin) / 2;
                            break;
                        case Gravity.BOTTOM:
                            verticalOffset = lineHeight - childHeight - lp.topMargin - lp.bottomMargin;
                            break;
                    }
                }

                // Left and top margins shift the child inside its slot, and offset moves every row
                // by the block's vertical gravity.
                child.layout(lp.leftMargin + childLeft, lp.topMargin + childTop + verticalOffset + offset,
                        lp.leftMargin + childWidth + childLeft, childTop + lp.topMargin + childHeight
                                + verticalOffset + offset);
                // Advances by the margin-inclusive width, matching how the first pass summed row
                // widths.
                childLeft += lp.leftMargin + childWidth + lp.rightMargin;
            }

            if (i < maxLine) {
                childTop += lineHeight;
            }
        }

    }

    /**
     * Wraps existing params in LabelLayout.LayoutParams.
     */
    protected LabelLayout.LayoutParams createLayoutParamsFrom(ViewGroup.LayoutParams lp) {
        return new LabelLayout.LayoutParams(lp);
    }

    public LabelLayout.LayoutParams createLayoutParamsFromAttributes(AttributeSet attrs) {
        return new LabelLayout.LayoutParams(getContext(), attrs);
    }

    /**
     * Default params fill both axes; labels from addLabel use labelLayoutParams instead.
     */
    protected LabelLayout.LayoutParams createDefaultLayoutParams() {
        return new LabelLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0) {
                gravity |= (supportsRelativeGravity() ? (Gravity.START) : Gravity.LEFT);
            }

            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;
            requestLayout();
        }
    }

    public int getGravity() {
        return gravity;
    }

    /**
     * Every label added here uses the shared labelLayoutParams, so changing one label's params
     * changes them all.
     */
    public void addLabel(TextView label) {
        addView(label, labelLayoutParams);
    }

    /**
     * The value is only stored and applies on the next layout pass; labels already removed for
     * exceeding an earlier limit are not restored.
     */
    public void setMaxLine(int line) {
        maxLine = line;
    }

    /**
     * Uses one colour for both the normal and pressed states.
     */
    public TextView createLabel(String label, int color) {
        return createLabelWithStateColors(label, color, color);
    }

    /**
     * Unlike createLabelWithStateColors, the caller supplies the background and the text colour,
     * and cornerRadius is not applied.
     */
    public TextView createLabelWithDrawable(String label, int color, Drawable drawable){
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        int p = getResources().getDimensionPixelSize(com.meizu.flyme.mall.R.dimen.label_layout_label_inner_space_default);
        textView.setPadding(p, 0, p, 0);
        // setTextSize takes scaled pixels, so the pixel dimension is divided by the display
        // density; for example, 36 px at density 3.0 becomes 12.
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mz_text_size_small) / getResources().getDisplayMetrics().density);
        textView.setSingleLine();
        textView.setBackground(drawable);
        textView.setTextColor(color);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        return textView;
    }

    /**
     * The text is white on a state-list background of the two colours, rounded by cornerRadius.
     */
    public TextView createLabelWithStateColors(String label, int normalColor, int pressedColor) {
        TextView textView = new TextView(getContext());
        textView.setText(label);
        textView.setGravity(Gravity.CENTER);
        int p = getResources().getDimensionPixelSize(com.meizu.flyme.mall.R.dimen.label_layout_label_inner_space_default);
        textView.setPadding(p, 0, p, 0);
        textView.setTextSize(getResources().getDimensionPixelSize(R.dimen.mz_text_size_small) / getResources().getDisplayMetrics().density);
        textView.setSingleLine();
        textView.setBackgroundDrawable(GradientDrawableFactory.getStateListDrawable(getContext(), normalColor, pressedColor, cornerRadius));
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        return textView;
    }

    /**
     * Restyles the previous index as unselected and the new one as selected. Passing the current
     * index does nothing, and -1 clears the selection. Both helpers cast the child, so it must be
     * a TextView.
     */
    public void setSelectedLabel(int index) {
        if (index != selectedIndex) {
            unselectLabel();
            selectedIndex = index;
            selectLabel();
        }
    }

    private void unselectLabel() {
        TextView textView = (TextView) getChildAt(selectedIndex);
        if (textView != null) {
            textView.setBackground(getResources().getDrawable(com.meizu.flyme.mall.R.drawable.mall_btn_stroke_normal));
            textView.setTextColor(getResources().getColor(com.meizu.flyme.mall.R.color.black_100));
        }
    }

    private void selectLabel() {
        TextView textView = (TextView) getChildAt(selectedIndex);
        if (textView != null) {
            textView.setBackground(getResources().getDrawable(com.meizu.flyme.mall.R.drawable.mall_btn_corner));
            textView.setTextColor(getResources().getColor(com.meizu.flyme.mall.R.color.white));
        }
    }

    /**
     * Relative START and END gravity exist from API 14 onward.
     */
    private static boolean supportsRelativeGravity() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Margin params with an extra index field that starts at -1.
     */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int index = -1;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }
    }
}
