package com.meizu.flyme.mall.modules.goods.list.component.filterview;

import android.content.Context;

import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.ReverseFilterTab;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.SingleFilterTab;

public class FilterTabFactory {

    public static final int TYPE_SINGLE = 1;

    public static final int TYPE_REVERSE = 2;

    /**
     * TYPE_SINGLE needs exactly one sort entry and TYPE_REVERSE exactly two, or the tab
     * constructor throws. Any other type throws IllegalArgumentException. selectedName marks the
     * entry that starts selected.
     */
    public static FilterTab create(Context context, GoodsSortEntity sort, String selectedName) {
        FilterTab filterTab;
        switch (sort.getType()) {
            case TYPE_SINGLE:
                filterTab = new SingleFilterTab(context, sort.getSortList(), selectedName);
                break;
            case TYPE_REVERSE:
                filterTab = new ReverseFilterTab(context, sort.getSortList(), selectedName);
                break;
            default:
                throw new IllegalArgumentException("the GoodsSortEntity's type can not found!");

        }
        return filterTab;
    }
}
