/*
 * Binds a coupon row of the user's coupon list. bindCoupon fills the name, worth, condition and
 * validity dates, and bindItem adds the action label and the fade for the row's status. bindCoupon
 * is public and static, so the list of receivable coupons reuses it on the same layout.
 */
package com.meizu.flyme.mall.modules.coupon.plist.item;

import android.content.Context;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A coupon row of the user's coupon list; used and expired coupons are shown faded.
 */
public class CouponListItem extends MultiHolderAdapter.ItemDelegate<UserCouponBean> {

    @Override
    public int getLayoutRes() {
        return R.layout.coupon_list_item;
    }

    @Override
    public void bindItem(Context context, int position, UserCouponBean item, MultiHolderAdapter.AdapterViewHolder holder,
                         MultiHolderAdapter.ItemBindListener bindListener, int itemCount) {
        // The shared fields go through bindCoupon, so both coupon lists lay out name, worth,
        // condition and dates the same way.
        bindCoupon(context, holder, item.name, item.couponWorth, item.conponCondition, item.startTime, item.endTime);
        int action;
        // Unused and used each get their own label. Any other status value, including one this
        // code does not know, gets the expired label.
        switch (item.status) {
            case UserCouponStatus.TYPE_UNUSED:
                action = R.string.user_coupon_use;
                break;
            case UserCouponStatus.TYPE_USED:
                action = R.string.user_coupon_used;
                break;
            default:
                action = R.string.user_coupon_expired;
                break;
        }
        ((TextView) holder.findViewCached(R.id.coupon_item_action)).setText(action);
        // Alpha is set in both branches because holders are recycled. A faded used row reused for
        // an unused coupon would otherwise stay at 0.5.
        holder.itemView.setAlpha(item.status == UserCouponStatus.TYPE_UNUSED ? 1f : 0.5f);
    }

    /**
     * Fills the parts every coupon row shares; times are seconds since the epoch.
     */
    public static void bindCoupon(Context context, MultiHolderAdapter.AdapterViewHolder holder, String name, String worth,
                                  String condition, long startTime, long endTime) {
        // A new formatter on each call, with its locale fixed to Locale.CHINA, so the date text
        // does not follow the device locale.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        ((TextView) holder.findViewCached(R.id.coupon_item_worth)).setText(context.getString(R.string.coupon_worth_format, worth));
        ((TextView) holder.findViewCached(R.id.coupon_item_condition)).setText(condition);
        ((TextView) holder.findViewCached(R.id.coupon_item_name)).setText(name);
        ((TextView) holder.findViewCached(R.id.coupon_item_time)).setText(
                format.format(new Date(startTime * 1000)) + " - " + format.format(new Date(endTime * 1000)));
    }

    /**
     * Nothing is held per holder, so there is nothing to release.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {
    }
}
