package com.meizu.flyme.base.component.wrapper.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Holds a list reference and an inflater; subclasses supply getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> items;
	protected LayoutInflater inflater;

	public BaseListAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Get the data item associated with the specified position in the data set.
	 *
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return The data at the specified position.
	 */
	@Override
	public T getItem(int position) {
		// A missing list or a negative or out-of-range position gives null instead of throwing.
		return null != items && position >= 0 && position < getCount() ? items.get(position) : null;
	}

	/**
	 * Returns the position as the item id.
	 *
	 * @param position
	 *            Position of the item whose data we want within the adapter's
	 *            data set.
	 * @return position of the item.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Set the data.
	 *
	 * @param items
	 *            the data used for updating.
	 */
	public void setData(List<T> items) {
		// A null list is ignored and the old data kept, but a change is still signalled. Passing
		// the same list again only refreshes, which lets callers that change the list in place
		// trigger a redraw.
		if (null != items && this.items != items) {
			this.items = items;
		}
		notifyDataSetChanged();
	}
}
