/*
 * Binds a receivable coupon into the same row layout as the user's coupon list. The shared fields
 * go through CouponListItem.bindCoupon, and only the action label depends on whether the coupon is
 * held.
 */
package com.meizu.flyme.mall.modules.coupon.receive.item;

import android.content.Context;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.item.CouponListItem;

/**
 * A coupon open for receiving; its action reads "received" once the user holds it.
 */
public class CouponItem extends MultiHolderAdapter.ItemDelegate<CouponBean> {
    /**
     * CouponBean.status of a coupon the user has already received.
     */
    public static final int STATUS_RECEIVED = 1;

    @Override
    public int getLayoutRes() {
        // The same layout as CouponListItem, so every view id that bindCoupon looks up exists here
        // too.
        return R.layout.coupon_list_item;
    }

    @Override
    public void bindItem(Context context, int position, CouponBean item, MultiHolderAdapter.AdapterViewHolder holder,
                         MultiHolderAdapter.ItemBindListener bindListener, int itemCount) {
        // The label uses STATUS_RECEIVED; any other status reads as the receive action.
        CouponListItem.bindCoupon(context, holder, item.name, item.couponWorth, item.conponCondition, item.startTime, item.endTime);
        ((TextView) holder.findViewCached(R.id.coupon_item_action)).setText(
                item.status == STATUS_RECEIVED ? R.string.receive_coupon_received : R.string.receive_coupon_action);
    }

    /**
     * Nothing is held per holder, so there is nothing to release.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {
    }
}
