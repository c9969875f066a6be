/*
 * Binds the "goods" section header row. It shows the title, and a subtitle that names the current
 * sort order taken from the item payload, next to an arrow icon. Tapping the subtitle reports the
 * whole title layout to the listener with type 0, so the host can open the sort popup.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.mall.R;

public class GoodsHeaderAdapter extends MultiHolderAdapter.ItemDelegate<RecyclerItem> {

    @Override
    public int getLayoutRes() {
        return R.layout.result_goods_header_layout;
    }

    @Override
    public void bindItem(Context context, final int position, RecyclerItem item, MultiHolderAdapter.AdapterViewHolder helper, final MultiHolderAdapter.ItemBindListener listener, int itemType) {
        final LinearLayout layout = (LinearLayout) helper.findViewCached(R.id.title_layout);
        // A white background is set on every bind, so the reused header never shows another row's
        // background.
        layout.setBackground(context.getDrawable(R.color.white));
        TextView title = (TextView) layout.findViewById(android.R.id.text1);
        title.setText(context.getString(R.string.goods));

        final TextView subtitle = (TextView) layout.findViewById(android.R.id.text2);
        // The payload must be a non-null String. A null makes SortOptions' switch throw
        // NullPointerException, and an unknown value leaves the subtitle text unchanged.
        SortOptions.setSortLabel(context, subtitle, (String) item.getPayload());
        ImageView arrowView = (ImageView) layout.findViewById(R.id.right_triangle);
        arrowView.setBackgroundResource(R.drawable.titlebar_icon_arrow);
        subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the subtitle is clickable; the arrow has no listener of its own.
                if (listener != null)
                    listener.onItemBind(position, 0, layout, null);
            }
        });
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder helper) {
    }
}
