/*
 * Builds RecyclerView holders by first asking a DynamicViewFactory for a view of the given type.
 * When the factory returns no view, it falls back to the base adapter's own holders.
 */
package com.meizu.flyme.mall.dynamicview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.dynamicview.factory.DynamicViewFactory;

import flyme.support.v7.widget.RecyclerView;

/**
 * 描述：可用于动态{@link RecyclerView.ViewHolder}
 */
public class DynamicMultiHolderAdapter<T extends MultiHolderAdapter.IRecyclerItem> extends MultiHolderAdapter {

    /**
     * A single factory instance serves the whole adapter and is also handed to each dynamic holder
     * it creates.
     */
    private DynamicViewFactory viewFactory = new DynamicViewFactory();
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Routed through createItemHolder so that dynamic and fallback holders come from one
        // place.
        return createItemHolder(viewGroup,i);
    }

    public DynamicMultiHolderAdapter(Context context) {
        super(context);
    }

    @Override
    public MultiHolderAdapter.ItemHolder createItemHolder(ViewGroup viewGroup, int viewType) {
        MultiHolderAdapter.ItemHolder viewHolder;
        View view = viewFactory.createView(context,viewGroup,viewType);
        if (view != null) {//先创建动态的ViewHolder
            viewHolder = new MultiHolderAdapter.ItemHolder(view);
            viewHolder.setViewFactory(this.viewFactory);
        } else {//view == null，则调用默认的ViewHolder，静态的
            // A null view means the factory has no view for this type.
            viewHolder = super.createItemHolder(viewGroup, viewType);
        }
        return viewHolder;
    }

}
