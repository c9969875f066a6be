/*
 * Lays filter tabs out in one horizontal row and makes them act as a group. setTabs stores the
 * list and the listener and rebuilds the row: dividers go between tabs, each tab view is added
 * with layout weight 1, matching defaults are applied and the listener is handed to each tab. A
 * click on any tab is passed to every tab in the list, so the clicked one selects or toggles while
 * the others deselect.
 */
package com.meizu.flyme.mall.modules.goods.list.component.filterview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;

import java.util.List;

public class TabGroupView extends LinearLayout {

    private List<FilterTab> tabs;

    private TabSelectListener itemConverter;

    public TabGroupView(Context context) {
        this(context, null);
    }

    public TabGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setLayoutDirection(LinearLayout.HORIZONTAL);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public List<FilterTab> getTabs() {
        return tabs;
    }

    /**
     * tabs must not be null, because refreshTabs reads its size at once. Each call replaces the
     * whole row.
     */
    public void setTabs(List<FilterTab> tabs, TabSelectListener itemConverter) {
        this.tabs = tabs;
        this.itemConverter = itemConverter;
        refreshTabs();
    }

    private void refreshTabs() {
        // Clearing first detaches views added by an earlier call, so the same tab views can be
        // added again without the already-has-a-parent error.
        this.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            // 每个tab之间添加一个分隔线
            if (i > 0) {
                this.addView(LayoutInflater.from(this.getContext()).inflate(R.layout.filter_tab_divider, this, false));
            }
            final FilterTab tab = tabs.get(i);
            final View view = tab.getView();
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < tabs.size(); j++) {
                        tabs.get(j).handleClick(tab);
                    }
                }
            });
            this.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
            // applyDefault runs before setListener, so a freshly built tab applies its default
            // without notifying any listener.
            if (tab.hasDefault()) {
                // 应用默认的tab
                tab.applyDefault();
            }
            tab.setListener(itemConverter);
        }
    }

    public interface TabSelectListener {

        void onItemSelected(FilterItem filterItem);
    }
}
