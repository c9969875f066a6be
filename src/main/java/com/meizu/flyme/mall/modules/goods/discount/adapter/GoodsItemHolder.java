/*
 * Reuses GoodsItemConverter's cell binding with its own layout and adds a listener on the add-cart
 * button. The button reports to the adapter's ItemBindListener with its own view type, so the
 * receiver can tell adding from opening.
 */
package com.meizu.flyme.mall.modules.goods.discount.adapter;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.list.adapter.GoodsItemConverter;

/**
 * A goods cell with an add-to-cart button: a tap on the cell reports VIEW_TYPE_ITEM, a tap on the
 * button VIEW_TYPE_ALT.
 */
public class GoodsItemHolder extends GoodsItemConverter {

    @Override
    public int getLayoutRes() {
        return R.layout.discount_goods_item_layout;
    }

    @Override
    public void bindItem(Context context, final int position, GoodsItemBean item, MultiHolderAdapter.AdapterViewHolder holder,
                         final MultiHolderAdapter.ItemBindListener listener, int viewType) {
        // The shared cell binding runs first, and the button's listener is replaced on every bind
        // so it reports the current position.
        super.bindItem(context, position, item, holder, listener, viewType);
        holder.findViewCached(R.id.goods_list_item_add_cart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // No data is passed, so the receiver has to find the item by its position.
                    listener.onItemBind(position, VIEW_TYPE_ALT, v, null);
                }
            }
        });
    }
}
