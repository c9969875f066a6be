/*
 * Binds a category item row in the sub-category list: sets the item's name, loads its image from
 * the bean's URL, and reports taps anywhere on the row container to the adapter's bind listener as
 * action 0 with the bound position.
 */
package com.meizu.flyme.mall.modules.category.subCategory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.CategoryItemBean;

public class CategoryItemHolder extends MultiHolderAdapter.ItemDelegate<CategoryItemBean> {

    @Override
    public int getLayoutRes() {
        return R.layout.category_item_layout;
    }

    @Override
    public void bindItem(final Context context, final int position, CategoryItemBean item, MultiHolderAdapter.AdapterViewHolder viewHolder, final MultiHolderAdapter.ItemBindListener listener, int type) {
        ImageView image =  (ImageView)viewHolder.findViewCached(R.id.category_item_image);
        TextView name = (TextView)viewHolder.findViewCached(R.id.category_name);
        // The name is set on every bind, so a reused holder always gets this row's text, unlike
        // the image below, which is skipped for an empty URL.
        name.setText(item.getName());
        View view = viewHolder.findViewCached(R.id.category_item_layout);
        if(!TextUtils.isEmpty(item.getImg()))
            PicassoImageLoader.loadUrl(context,image,Integer.MIN_VALUE,Integer.MIN_VALUE
                    ,item.getImg(),R.drawable.mall_default_image_bg);
        // The listener is replaced on each bind; the message passed is always null, so the
        // receiver knows the row only by position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.onItemBind(position,0,v,null);
            }
        });
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder viewHolder) {

    }
}
