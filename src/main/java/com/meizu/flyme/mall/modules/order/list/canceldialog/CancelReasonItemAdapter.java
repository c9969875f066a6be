/*
 * Binds one cancel-reason row: the reason text and a checkbox that mirrors the bean's checked
 * flag. The dialog therefore changes the selection by updating the beans and refreshing the
 * adapter, not by touching the checkbox.
 */
package com.meizu.flyme.mall.modules.order.list.canceldialog;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;

public class CancelReasonItemAdapter extends MultiHolderAdapter.ItemDelegate<ReasonBean>
{
	public static final String TAG = "CancelReasonHB";

	@Override
	public int getLayoutRes()
	{
		return R.layout.cancel_order_dialog_fragment_item_layout;
	}

	@Override
	public void bindItem(final Context context, int position, ReasonBean data, final MultiHolderAdapter.AdapterViewHolder holder, MultiHolderAdapter.ItemBindListener bindListener, int extra) {

		TextView reason = (TextView) holder.findViewCached(R.id.cancel_order_reason);
		CheckBox checkbox = (CheckBox) holder.findViewCached(R.id.checkbox);

		reason.setText(data.getReason());
		checkbox.setChecked(data.isChecked());
	}

	@Override
	public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder)
	{

	}

	/**
	 * Type 1 is the key the dialog registers this delegate under, and it is also ReasonBean's
	 * default itemType.
	 */
	public interface ItemTypes {
		int REASON_ITEM_TYPE = 1;
	}

}
