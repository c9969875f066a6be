/*
 * Binds a topic item whose contents are shown as pages of a swiping BannerView. The
 * ShapeDrawableGroup passed to the constructor is shared across binds. Each bind adds the item's
 * banner to it, and recycleItem removes that same banner, so the two calls stay paired over the
 * view's lifetime. A click on the banner reports the index of the content under the current page.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.base.component.widget.BannerView;
import com.meizu.flyme.base.component.widget.ShapeDrawableGroup;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.component.HolderAdapter2;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

public class BannerStyleHolder extends MultiHolderAdapter.ItemDelegate<StyleBean> {
    private ShapeDrawableGroup bannerHelper;

    public BannerStyleHolder(ShapeDrawableGroup bannerHelper) {
        this.bannerHelper = bannerHelper;
    }
    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_2;
    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model,
                         MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int suggestedWidth) {
        final BannerView banner = (BannerView) holder.findViewCached(R.id.topic_item_style_2_banner);
        // Added on every bind; recycleItem takes it out again when the holder is recycled.
        bannerHelper.add(banner);
        banner.setFocusable(true);
        banner.setOffscreenPageLimit(1);
        HolderAdapter2 adapter;
        // The adapter is created once per banner view and reused on later binds, so a rebind only
        // swaps its contents.
        if (banner.getAdapter() == null) {
            adapter = new HolderAdapter2(banner);
            banner.setAdapter(adapter);
        } else {
            adapter = (HolderAdapter2) banner.getAdapter();
        }
        adapter.setContents(model.getContents());
        // Only a banner still on page 0 is moved to the adapter's start position. A banner already
        // on another page keeps that page across rebinds.
        if (banner.getCurrentItem() == 0) {
            banner.setCurrentItem(adapter.getStartPosition(model.getContents().size()));
        }
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBindListener != null && !model.getContents().isEmpty()) {
                    // The page index is reduced modulo the content count: page 7 with 3 contents
                    // gives index 1. The isEmpty check above prevents a modulo by zero.
                    int contentIndex = banner.getCurrentItem() % model.getContents().size();
                    itemBindListener.onItemBind(position, contentIndex, v, null);
                }
            }
        });
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {
        BannerView view = (BannerView) holder.findViewCached(R.id.topic_item_style_2_banner);
        bannerHelper.remove(view);
    }
}
