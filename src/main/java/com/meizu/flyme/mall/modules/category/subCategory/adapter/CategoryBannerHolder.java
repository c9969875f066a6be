/*
 * Binds a banner row in the sub-category list: the row's image is loaded from the bean's image
 * URL, and taps on a separate overlay view are reported to the adapter's bind listener as action 0
 * with the row position.
 */
package com.meizu.flyme.mall.modules.category.subCategory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.CategoryBannerBean;

public class CategoryBannerHolder extends MultiHolderAdapter.ItemDelegate<CategoryBannerBean> {

    @Override
    public int getLayoutRes() {
        return R.layout.category_banner_layout;
    }

    @Override
    public void bindItem(final Context context, final int position, CategoryBannerBean item, MultiHolderAdapter.AdapterViewHolder viewHolder, final MultiHolderAdapter.ItemBindListener listener, int type) {
        ImageView image =  (ImageView)viewHolder.findViewCached(R.id.category_banner);
        ImageView clickView = (ImageView)viewHolder.findViewCached(R.id.category_item_image_ripple);
        // An empty image URL skips loading, and nothing here or in recycleItem clears the image a
        // reused holder showed before.
        if(!TextUtils.isEmpty(item.getImg()))
            PicassoImageLoader.loadUrl(context,image,Integer.MIN_VALUE,Integer.MIN_VALUE
                    ,item.getImg(),R.drawable.mall_default_image_bg);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at bind time; with no listener the tap is
                // ignored.
                if(listener != null)
                    listener.onItemBind(position,0,v,null);
            }
        });
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder viewHolder) {

    }
}
