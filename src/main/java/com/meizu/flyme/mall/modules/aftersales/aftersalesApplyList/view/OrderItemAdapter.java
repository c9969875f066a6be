/*
 * Binds the order header row of the after-sales apply list, copying the three strings of an
 * ApplyTextBean payload into the order id, status and time views in that order. Each view is
 * written on every bind, with an empty string when the value is empty, so a reused holder never
 * keeps text from an earlier row. The listener and tag arguments are not used, and recycling does
 * nothing.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyTextBean;

public class OrderItemAdapter extends MultiHolderAdapter.ItemDelegate<RecyclerItem> {
  @Override
  public int getLayoutRes() {
    return R.layout.apply_after_sales_order_item;
  }

  @Override
  public void bindItem(Context context, int position, RecyclerItem item, MultiHolderAdapter.AdapterViewHolder holder, MultiHolderAdapter.ItemBindListener listener, int tag) {
    // The payload must be an ApplyTextBean; any other type fails this cast with a
    // ClassCastException.
    ApplyTextBean textBean = (ApplyTextBean) item.getPayload();
    TextView orderIdView = (TextView)holder.findViewCached(R.id.order_id);
    // An empty or null value clears whatever text the view already holds.
    if (!TextUtils.isEmpty(textBean.getFirst())){
      orderIdView.setText(textBean.getFirst());
    } else {
      orderIdView.setText("");
    }

    TextView orderStatusView = (TextView)holder.findViewCached(R.id.order_status);
    if (!TextUtils.isEmpty(textBean.getSecond())){
      orderStatusView.setText(textBean.getSecond());
    } else {
      orderStatusView.setText("");
    }

    TextView orderTimeView = (TextView)holder.findViewCached(R.id.order_time);
    if (!TextUtils.isEmpty(textBean.getThird())){
      orderTimeView.setText(textBean.getThird());
    } else {
      orderTimeView.setText("");
    }
  }

  @Override
  public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

  }
}
