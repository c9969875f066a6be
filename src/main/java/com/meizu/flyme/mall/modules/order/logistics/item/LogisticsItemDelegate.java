/*
 * Fills one row of a shipment tracking list from a LogisticsBean, using views looked up through
 * the holder's cache. The row at position 0 is styled as the latest step, with 24dp of top
 * padding, the black_100 text colour and the theme-colour ring. Every other row gets no padding,
 * the black_40_rgb colour and a grey ring. The dashed connector shows on every row except position
 * itemCount - 2.
 */
package com.meizu.flyme.mall.modules.order.logistics.item;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.logistics.model.bean.LogisticsBean;
import com.meizu.flyme.mall.util.DensityUtils;

public class LogisticsItemDelegate extends MultiHolderAdapter.ItemDelegate<LogisticsBean> {

    public interface LogisticsItemConfig {
        int ITEM_TYPE = 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.logistics_recyclerview_item;
    }

    @Override
    public void bindItem(Context context, int position, LogisticsBean data, MultiHolderAdapter.AdapterViewHolder holder, MultiHolderAdapter.ItemBindListener itemBindListener, int itemCount) {
        LinearLayout itemLayout = (LinearLayout) holder.findViewCached(R.id.logistics_item_layout);
        View dashView = holder.findViewCached(R.id.logistics_dash);
        ImageView icon = (ImageView) holder.findViewCached(R.id.logistics_icon);
        TextView info = (TextView) holder.findViewCached(R.id.logistics_info);
        TextView time = (TextView) holder.findViewCached(R.id.logistics_time);

        // Both branches set padding, text colour and icon because a recycled holder keeps what its
        // previous position gave it. Without the reset in the else branch, a row reused from
        // position 0 would keep 24dp of padding.
        if (position == 0) {
            itemLayout.setPadding(0, DensityUtils.dpToPx(context, 24.0F), 0, 0);
            // Context.getColor exists only from API 23, so older releases fall back to
            // Resources.getColor.
            if (Build.VERSION.SDK_INT >= 23) {
                info.setTextColor(context.getColor(R.color.black_100));
            } else {
                info.setTextColor(context.getResources().getColor(R.color.black_100));
            }
            icon.setImageResource(R.drawable.logistics_ring_theme_color);
        } else {
            itemLayout.setPadding(0, 0, 0, 0);
            if (Build.VERSION.SDK_INT >= 23) {
                info.setTextColor(context.getColor(R.color.black_40_rgb));
            } else {
                info.setTextColor(context.getResources().getColor(R.color.black_40_rgb));
            }
            icon.setImageResource(R.drawable.logistics_ring_grey);
        }
        // The dashed connector is hidden on the second-to-last position
        if (position == itemCount - 2) {
            dashView.setVisibility(View.GONE);
        } else {
            dashView.setVisibility(View.VISIBLE);
        }
        info.setText(data.getContent());
        time.setText(data.getMsgTime());
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }
}
