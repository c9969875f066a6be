/*
 * Sets up a ListView with an inset divider and keeps its own item list, which it hands to a
 * BaseListAdapter so that the wrapper and the adapter share one list object. Item clicks become
 * callbacks carrying the clicked item, and touch-down events go to a separate callback. setAdapter
 * must run before setItems, because setItems notifies the adapter it holds.
 */
package com.meizu.flyme.base.component.wrapper.listview;

import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.BoundsInsetDrawable;

import java.util.ArrayList;
import java.util.List;

public class ListWrapper<T> {

	/**
	 * The list is filled in place by setItems and never replaced, so the adapter that was given
	 * this object keeps seeing current data.
	 */
	private List<T> items = new ArrayList<T>();
	private ListView listView;
	private BaseListAdapter<T> adapter;
	private ItemClickCallback<T> itemClickCallback;
	private TouchCallback touchCallback;

	public ListWrapper(ListView listView) {
		this.listView = listView;
		listView.setClipToPadding(false);
		int padding = MallApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.base_list_item_inner_padding_horizontal);
		// The divider color is wrapped with the horizontal item padding, and its height is then
		// fixed at one pixel.
		listView.setDivider(new BoundsInsetDrawable(new ColorDrawable(MallApplication.getAppContext().getResources().getColor(R.color.mc_smartbar_divider)), padding));
		listView.setDividerHeight(1);
		bindListeners();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != itemClickCallback) {
					// The clicked position indexes the shared list directly, so position 2
					// delivers the third item.
					itemClickCallback.onItemClick(items.get(position));
				}
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && null != touchCallback) {
					touchCallback.onTouchDown();
				}
				// Returning false leaves the event unconsumed, so scrolling and item clicks still
				// reach the list.
				return false;
			}
		});
	}

	public void setItemClickCallback(ItemClickCallback callback) {
		this.itemClickCallback = callback;
	}

	public void setTouchCallback(TouchCallback callback) {
		this.touchCallback = callback;
	}

	public void setAdapter(BaseListAdapter<T> adapter) {
		this.adapter = adapter;
		// Passing the wrapper's list means the adapter reads the same object that setItems later
		// clears and refills.
		this.adapter.setData(items);
		this.listView.setAdapter(adapter);
	}

	public void setItems(List<T> items) {
		this.items.clear();
		this.items.addAll(items);
		this.adapter.notifyDataSetChanged();
	}

	public int getVisibility() {
		return listView.getVisibility();
	}

	public void setVisible(boolean isVisible) {
		listView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	public T getItem(int position) {
		// Positions at or past the size give null; in a three-item list, position 3 returns null.
		return items != null && items.size() > position ? items.get(position) : null;
	}

	public interface ItemClickCallback<K> {
		void onItemClick(K item);
	}

	public interface TouchCallback {
		void onTouchDown();
	}
}
