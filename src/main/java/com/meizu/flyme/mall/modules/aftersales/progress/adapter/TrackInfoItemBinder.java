/*
 * Binds one progress step of an after-sales order to a timeline row: the step text and time, a
 * highlighted look for the first row, a grey look for the rest, and a dashed connector hidden on
 * the last row. AfterSalesProgressFragment registers it under ItemType.TRACK.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.adapter;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.progress.data.TrackInfoBean;
import com.meizu.flyme.mall.util.DensityUtils;

/**售后进度查询列表项的绑定对象
 */
public class TrackInfoItemBinder extends MultiHolderAdapter.ItemDelegate<TrackInfoBean> {

    public interface ItemType {
        /**
         * View type key that the fragment registers this binder under.
         */
        int TRACK = 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.after_sales_progress_item;
    }

    @Override
    public void bindItem(Context context, int position, TrackInfoBean item, MultiHolderAdapter.AdapterViewHolder holder, MultiHolderAdapter.ItemBindListener itemBindListener, int size) {
        TextView statusTv;
        LinearLayout item_layout;
        View dash;
        ImageView icon;
        TextView createTimeTv;
        item_layout = (LinearLayout) holder.findViewCached(R.id.after_sales_item_layout);
        dash = holder.findViewCached(R.id.after_sales_dash);
        icon = (ImageView) holder.findViewCached(R.id.after_sales_icon);
        statusTv = (TextView) holder.findViewCached(R.id.after_sales_progress_item_status_tv);
        statusTv.setText(item.getContext());
        createTimeTv = (TextView) holder.findViewCached(R.id.after_sales_progress_item_create_time_tv);
        createTimeTv.setText(item.getCreateDate());
        // Both branches set padding, text colour and icon, so a recycled holder never keeps the
        // previous row's look. With size 3, row 0 gets 24dp top padding, black_100 text and the
        // theme ring, while rows 1 and 2 get no padding, grey text and the grey ring.
        if(position == 0){
            item_layout.setPadding(0, DensityUtils.dpToPx(context, 24.0F),0,0);
            // Context.getColor exists only from API 23; older versions go through
            // Resources.getColor.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                statusTv.setTextColor(context.getColor(R.color.black_100));
            else {
                statusTv.setTextColor(context.getResources().getColor(R.color.black_100));
            }
            icon.setImageResource(R.drawable.logistics_ring_theme_color);
        }else{
            item_layout.setPadding(0,0,0,0);
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
                statusTv.setTextColor(context.getColor(R.color.black_40_rgb));
            else
                statusTv.setTextColor(context.getResources().getColor(R.color.black_40_rgb));
            icon.setImageResource(R.drawable.logistics_ring_grey);
        }
        // The dash links a row to the next one, so the last row hides it; with size 1, row 0 is
        // both highlighted and without a dash.
        if(position == size -1){
            dash.setVisibility(View.GONE);
        }else{
            dash.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder adapterViewHolder) {

    }
}
