/*
 * Marks recycler items that can be listed as collections and gives each one an item id.
 */
package com.meizu.flyme.mall.modules.collection.model;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

/**
 * 收藏项接口
 */

public interface CollectionItem extends MultiHolderAdapter.IRecyclerItem {

    String getItemId();
}
