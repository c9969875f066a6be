/*
 * Drives a RecyclerView from a list of typed items, picking a delegate for each item type to
 * supply the layout and to bind and recycle each row. An optional header view takes adapter
 * position 0 with its own type and shifts every item down by one; getItemCount, getItemViewType
 * and getDataPosition all apply this offset. Delegates must be registered by type before rows are
 * created.
 */
package com.meizu.flyme.base.component.wrapper.recyclerView;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Keep;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flyme.support.v7.widget.RecyclerView;

import java.util.ArrayList;

public class MultiHolderAdapter<T extends MultiHolderAdapter.IRecyclerItem> extends RecyclerView.Adapter {

	/**
	 * Any view type equal to -1 is built from the header view in createItemHolder.
	 */
	public static final int HEADER_TYPE = -1;

	private Context context;
	private ArrayList<T> items;
	private ItemBindListener bindListener;
	private SparseArray<ItemDelegate> delegates;
	private View headerView;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindItemHolder((AdapterViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createItemHolder(parent, viewType);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		recycleItemHolder((AdapterViewHolder) holder);
	}

	public MultiHolderAdapter(Context context) {
		this.context = context;
		delegates = new SparseArray<>();
	}


	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		// Position 0 is where the header sits, so the rows below move down by one.
		notifyItemInserted(0);
	}

	public void removeHeaderView() {
		if (this.headerView != null) {
			this.headerView = null;
			notifyItemRemoved(0);
		}
	}

	public View getHeaderView() {
		return headerView;
	}

	public <E extends IRecyclerItem> MultiHolderAdapter<T> registerDelegate(int itemType, MultiHolderAdapter.ItemDelegate<E> delegate) {
		delegates.put(itemType, delegate);
		return this;
	}

	public MultiHolderAdapter<T> setBindListener(ItemBindListener bindListener) {
		this.bindListener = bindListener;
		return this;
	}

	public void setItems(ArrayList<T> items) {
		// The list is held by reference, not copied, so later changes to it need another notify
		// call to appear.
		this.items = items;
		notifyDataSetChanged();
	}

	public AdapterViewHolder createItemHolder(ViewGroup parent, int viewType) {
		AdapterViewHolder viewHolder;
		if (HEADER_TYPE == viewType) {
			// Header holders wrap the shared headerView and get no delegate, so binding and
			// recycling pass over them.
			viewHolder = new AdapterViewHolder(headerView);
		} else {
			MultiHolderAdapter.ItemDelegate<T> delegate = getDelegate(viewType);
			// Each item holder keeps its delegate, which bind and recycle later use without
			// looking the type up again.
			viewHolder = AdapterViewHolder.inflate(context, parent, delegate.getLayoutRes());
			viewHolder.setDelegate(delegate);
		}
		return viewHolder;
	}

	public void bindItemHolder(AdapterViewHolder holder, int position) {
		if (HEADER_TYPE != getItemViewType(position)) {
			ItemDelegate delegate = holder.getDelegate();
			if (null != delegate) {
				// The data index comes from the holder's layout position, minus one when a header
				// exists: layout position 3 with a header reads item 2.
				int dataPosition = getDataPosition(holder);
				// The count passed on includes the header when one is set.
				delegate.bindItem(context, dataPosition, getItem(dataPosition), holder, bindListener, getItemCount());
			}
		}
	}

	public void recycleItemHolder(AdapterViewHolder holder) {
		ItemDelegate delegate = holder.getDelegate();
		if (null != delegate) {
			delegate.recycleItem(holder);
		}
		super.onViewRecycled(holder);
	}

	@Override
	public int getItemCount() {
		// Five items plus a header give 6; no items and no header give 0.
		int count = 0;
		if (items != null) {
			count = items.size();
		}
		if (headerView != null) {
			count++;
		}
		return count;
	}

	public T getItem(int position) {
		// No bounds or null check is made here, so callers pass data positions already corrected
		// for the header.
		return items.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		// With a header, position 0 maps to HEADER_TYPE and position n to item n-1; without one,
		// positions map straight to items.
		return (headerView == null) ? getItem(position).getItemType() : (position == 0 ? HEADER_TYPE : getItem(position - 1).getItemType());
	}

	// Unregistered item types fall back to the error tip delegate.
	public ItemDelegate<T> getDelegate(int viewType) {
		ItemDelegate<T> delegate = delegates.get(viewType);
		return delegate == null ? delegates.get(RecyclerCommonItems.ItemTypes.ERROR_TIP_TYPE) : delegate;
	}

	public int getDataPosition(RecyclerView.ViewHolder holder) {
		int position = holder.getLayoutPosition();
		return headerView != null ? position - 1 : position;
	}

	/**
	 * Supplies one kind of row: the layout to inflate, how to fill a holder for an item, and
	 * cleanup when that holder is recycled.
	 */
	public static abstract class ItemDelegate<I extends IRecyclerItem> {

		public abstract int getLayoutRes();

		public abstract void bindItem(Context context, int position, I item, AdapterViewHolder holder, ItemBindListener bindListener, int itemCount);

		public abstract void recycleItem(AdapterViewHolder holder);
	}

	@Keep
	public interface IRecyclerItem {
		int getItemType();

		void setItemType(int type);
	}

	public interface ItemBindListener {
		void onItemBind(int eventType, int position, View view, Message data);
	}

	/**
	 * Holds one row's view and the delegate that created it, and caches child lookups by view id.
	 */
	public static class AdapterViewHolder extends RecyclerView.ViewHolder {

		private SparseArray<View> viewCache = new SparseArray<>();
		private ItemDelegate delegate;

		public AdapterViewHolder(View itemView) {
			super(itemView);
		}

		public void setDelegate(ItemDelegate delegate) {
			this.delegate = delegate;
		}

		public ItemDelegate getDelegate() {
			return delegate;
		}

		@SuppressWarnings("unchecked")
		public <E extends View> E findViewCached(int resId) {
			// An id not found in the row stores null, which reads back the same as a missing
			// entry, so the search runs again on each call.
			E target = (E) viewCache.get(resId);
			if (null == target) {
				target = (E) itemView.findViewById(resId);
				viewCache.put(resId, target);
			}
			return target;
		}

		public static AdapterViewHolder inflate(Context context, ViewGroup parent, int layoutId) {
			// Inflating against the parent without attaching lets the row get the parent's layout
			// params while RecyclerView adds the view itself.
			View adapterView = LayoutInflater.from(context).inflate(layoutId, parent, false);
			return new AdapterViewHolder(adapterView);
		}
	}
}
