/*
 * A general item whose type is set from outside and whose payload holds any object, so one class
 * can stand for rows of several types.
 */
package com.meizu.flyme.base.component.wrapper.recyclerView;

public class RecyclerItem implements MultiHolderAdapter.IRecyclerItem {

	private int itemType;
	private Object payload;

	@Override
	public int getItemType() {
		return itemType;
	}

	@Override
	public void setItemType(int type) {
		itemType = type;
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}
}
