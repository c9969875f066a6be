/*
 * Reuses the shared goods list adapter for search results, with a search-specific layout, by
 * pulling the GoodsItemBean out of each RecyclerItem payload.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.adapter.GoodsListAdapter;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

public class GoodsItemAdapter extends GoodsListAdapter<RecyclerItem> {

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_goods_item_layout;
    }

    @Override
    protected GoodsItemBean toGoodsItem(RecyclerItem data) {
        // The payload must be a GoodsItemBean, or the cast throws ClassCastException.
        return (GoodsItemBean) data.getPayload();
    }

}
