/*
 * Holds a ShapeDrawable together with drawing settings. Color and alpha are written straight into
 * the drawable. Width and height are read from and resized on the drawable's Shape. The x and y
 * offsets and a separate Paint are only stored here, for callers to read back. The drawable and
 * its Shape must be non-null before the color, alpha or size methods are called.
 */
package com.meizu.flyme.base.component.widget;

import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;

public class ShapeDrawableWrapper {
    private float offsetX = 0f;
    private float offsetY = 0f;
    /**
     * Kept apart from the drawable's own paint; setColor() changes the drawable's paint, not this
     * one.
     */
    private Paint paint;
    private ShapeDrawable shapeDrawable;

    public ShapeDrawableWrapper(ShapeDrawable shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setOffsetX(float offsetX) {
        this.offsetX = offsetX;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(float offsetY) {
        this.offsetY = offsetY;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setShapeDrawable(ShapeDrawable shapeDrawable) {
        this.shapeDrawable = shapeDrawable;
    }

    public ShapeDrawable getShapeDrawable() {
        return shapeDrawable;
    }

    /**
     * Stored as a fraction, where 1 means fully opaque. It is converted to the drawable's 0–255
     * scale in setAlpha().
     */
    private float alpha = 1f;

    private int color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        // The color is applied to the drawable's internal Paint, and the field keeps a copy for
        // getColor().
        shapeDrawable.getPaint().setColor(color);
        this.color = color;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        // Scales to 0–255 with rounding: 0.5 gives 127.5 + 0.5 = 128, and 1 gives 255. Values
        // outside 0..1 are passed on unclamped.
        shapeDrawable.setAlpha((int) (alpha * 255f + 0.5f));
    }

    public float getWidth() {
        return shapeDrawable.getShape().getWidth();
    }

    public void setWidth(float width) {
        Shape shape = shapeDrawable.getShape();
        // Keeps the current height while only the width changes.
        shape.resize(width, shape.getHeight());
    }

    public float getHeight() {
        return shapeDrawable.getShape().getHeight();
    }

    public void setHeight(float height) {
        Shape shape = shapeDrawable.getShape();
        // Keeps the current width while only the height changes.
        shape.resize(shape.getWidth(), height);
    }


    public void setSize(float width, float height) {
        Shape shape = shapeDrawable.getShape();
        shape.resize(width, height);
    }
}
