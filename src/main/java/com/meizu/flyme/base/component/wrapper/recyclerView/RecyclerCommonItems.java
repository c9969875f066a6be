/*
 * Provides two built-in kinds of row, load-more and error tip, each as an item with a fixed
 * negative type and a delegate that inflates its layout. MultiHolderAdapter falls back to whatever
 * delegate is registered under ERROR_TIP_TYPE when a view type has none of its own, so registering
 * ErrorTipDelegate gives unknown types a row.
 */
package com.meizu.flyme.base.component.wrapper.recyclerView;

import android.content.Context;
import android.widget.LinearLayout;

import com.meizu.flyme.mall.R;

public class RecyclerCommonItems {

	// View types of the common items.
	public interface ItemTypes {
		/**
		 * Both values are negative and distinct from the adapter's header type of -1.
		 */
		int LOAD_MORE_TYPE = -100;
		int ERROR_TIP_TYPE = -200;
	}

	public static class LoadMoreItem implements MultiHolderAdapter.IRecyclerItem {
		@Override
		public int getItemType() {
			return ItemTypes.LOAD_MORE_TYPE;
		}

		/**
		 * The type passed in is ignored, so this item always reports LOAD_MORE_TYPE.
		 */
		@Override
		public void setItemType(int type) {

		}
	}

	public static class LoadMoreDelegate<T extends MultiHolderAdapter.IRecyclerItem> extends MultiHolderAdapter.ItemDelegate<T> {
		@Override
		public int getLayoutRes() {
			return R.layout.recycler_common_item_load_more_view;
		}

		@Override
		public void bindItem(Context context, int position, T item, MultiHolderAdapter.AdapterViewHolder holder,
		                     MultiHolderAdapter.ItemBindListener bindListener, int itemCount) {
			// Each bind gives the row full width and content height; neither delegate reads any
			// data from the item.
			holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

		}

		/**
		 * Nothing to release, since binding attaches no listeners or data.
		 */
		@Override
		public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

		}
	}

	public static class ErrorTipItem implements MultiHolderAdapter.IRecyclerItem {
		@Override
		public int getItemType() {
			return ItemTypes.ERROR_TIP_TYPE;
		}

		@Override
		public void setItemType(int type) {

		}
	}

	public static class ErrorTipDelegate<T extends MultiHolderAdapter.IRecyclerItem> extends MultiHolderAdapter.ItemDelegate<T> {
		@Override
		public int getLayoutRes() {
			return R.layout.recycler_common_item_tip_error;
		}

		@Override
		public void bindItem(Context context, int position, T item, MultiHolderAdapter.AdapterViewHolder holder,
		                     MultiHolderAdapter.ItemBindListener bindListener, int itemCount) {
			holder.itemView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

		}

		@Override
		public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

		}
	}
}
