/*
 * Lays out search results on a two-span grid: goods items take one span each, so they sit two per
 * row, and every other row type takes the full width.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import flyme.support.v7.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /** 商品项 */
    public static final int TYPE_GOODS_ITEM = 2;

    private MultiHolderAdapter adapter;

    public GridSpanSizeLookup(MultiHolderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getSpanSize(int position) {
        // The type is read from the adapter live, so span sizes follow the adapter's current
        // contents.
        int itemViewType = adapter.getItemViewType(position);
        //非商品项占满一行
        return itemViewType == TYPE_GOODS_ITEM ? 1 : 2;
    }
}
