/*
 * Base for one tab in a filter bar. Subclasses keep their selection state, view and listener,
 * while handleClick supplies the shared click rule.
 */
package com.meizu.flyme.mall.modules.goods.list.component.filterview.tab;

import android.support.annotation.NonNull;
import android.view.View;

import com.meizu.flyme.mall.modules.goods.list.component.filterview.TabGroupView;

public abstract class FilterTab {

    public abstract void applyDefault();

    public abstract void setText(String showText);

    public abstract boolean isSelected();

    public abstract void toggle();

    public abstract void select();

    public abstract void deselect();

    @NonNull
    public abstract View getView();

    public abstract void setListener(TabGroupView.TabSelectListener itemConverter);

    public abstract boolean hasDefault();

    /**
     * Called on every tab with the clicked one. The clicked tab toggles if it is already selected
     * and otherwise selects; all the others deselect.
     */
    public void handleClick(FilterTab filterTab) {
        if (this == filterTab) {
            if (this.isSelected()) {
                this.toggle();
            } else {
                this.select();
            }
        } else {
            this.deselect();
        }
    }
}
