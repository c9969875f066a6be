/*
 * Binds a topic item shown as a single image taken from the first content, under the shared title
 * area from BaseStyleHolder. A tap anywhere on the layout reports content index 0 to the item bind
 * listener. An item with no contents hides the layout.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

public class Style22Holder extends BaseStyleHolder {
    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_22;
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int color) {
        LinearLayout layout = (LinearLayout) holder.findViewCached(R.id.style6Layout);
        ImageView image = (ImageView) holder.findViewCached(R.id.style6Image);
        // Only the first content's image is used, and the title area is bound only when there is
        // content to show.
        if (model.getContents().size() > 0) {
            layout.setVisibility(View.VISIBLE);
            bindTitleArea(holder,model,position);
            PicassoImageLoader.loadUrl(context,image,Integer.MIN_VALUE,Integer.MIN_VALUE,model.getContents().get(0).getImg(),R.drawable.mall_default_image_bg);
            // Set again on each bind so the click reports the position of the item that is
            // currently bound.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 0, v, null);
                    }
                }
            });
        } else {
            layout.setVisibility(View.GONE);
        }
    }


}
