/*
 * Supplies a goods list adapter whose items are already GoodsItemBean, so toGoodsItem returns each
 * bean unchanged.
 */
package com.meizu.flyme.mall.modules.goods.list.adapter;

import com.meizu.flyme.mall.base.modules.goods.list.adapter.GoodsListAdapter;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;

public class GoodsItemConverter extends GoodsListAdapter<GoodsItemBean> {
    @Override
    protected GoodsItemBean toGoodsItem(GoodsItemBean g) {
        return g;
    }
}
