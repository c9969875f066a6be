/*
 * Broadcasts show, hide and release events to a set of registered shape callbacks. Callbacks are
 * kept in insertion order with no nulls or duplicates, and each event is delivered in that order.
 * releaseAll() also empties the group, so callbacks must be added again before later events reach
 * them.
 */
package com.meizu.flyme.base.component.widget;

import java.util.ArrayList;

public class ShapeDrawableGroup {
    private ArrayList<ShapeLifecycle> shapes = new ArrayList<>();

    /**
     * 显示所有shapeLifecycle
     */
    public void showAll() {
        for (ShapeLifecycle shapeLifecycle : shapes) {
            if (shapeLifecycle != null) {
                shapeLifecycle.onShow();
            }
        }
    }

    /**
     * 隐藏所有shapeLifecycle
     */
    public void hideAll() {
        for (ShapeLifecycle shapeLifecycle : shapes) {
            if (shapeLifecycle != null) {
                shapeLifecycle.onHide();
            }
        }
    }

    /**
     * 添加shapeLifecycle
     */
    public void add(ShapeLifecycle shapeLifecycle) {
        if (shapeLifecycle != null) {
            // contains() compares with equals(), so an object equal to one already held is
            // ignored.
            if (!shapes.contains(shapeLifecycle)) {
                shapes.add(shapeLifecycle);
            }
        }
    }

    /**
     * 删除shapeLifecycle
     */
    public void remove(ShapeLifecycle shapeLifecycle) {
        // Removing null or an object not in the list leaves the list unchanged.
        shapes.remove(shapeLifecycle);
    }

    /**
     * 释放所有资源，并清空集合
     */
    public void releaseAll() {
        for (ShapeLifecycle shapeLifecycle : shapes) {
            if (shapeLifecycle != null) {
                shapeLifecycle.onRelease();
            }
        }
        // Clearing only after every onRelease() has run gives each callback exactly one release
        // per releaseAll().
        shapes.clear();
    }


    public interface ShapeLifecycle {
        void onShow();

        void onHide();

        void onRelease();
    }

}
