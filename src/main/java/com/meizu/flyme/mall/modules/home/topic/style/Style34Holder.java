/*
 * Binds a topic item with a header image and title taken from the style itself, followed by a
 * horizontal goods list built from all of its contents. It extends ItemDelegate directly rather
 * than BaseStyleHolder, so no shared title area or divider is bound. A header tap reports content
 * index -1, which is not a valid list index.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.component.Style34Adapter;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

import flyme.support.v7.widget.LinearLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;

public class Style34Holder extends MultiHolderAdapter.ItemDelegate<StyleBean> {

    /**
     * Every content goes to the list here, unlike in Style23Holder, so 3 contents give 3 goods.
     */
    private static final int MIN_GOODS_COUNT = 3;

    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_34_layout;
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int color) {
        ImageView image = (ImageView) holder.findViewCached(R.id.topic_item_image_view);
        TextView title = (TextView) holder.findViewCached(R.id.header_title);
        MzRecyclerView recyclerView = (MzRecyclerView) holder.findViewCached(R.id.goodsRecyclerView);

        // An empty image URL or name leaves the view unchanged, so it keeps whatever it showed
        // before.
        if (!TextUtils.isEmpty(model.getImg())) {
            PicassoImageLoader.loadUrl(context, image, Integer.MIN_VALUE, Integer.MIN_VALUE,
                    model.getImg(),R.drawable.mall_default_image_bg);
        }

        if (!TextUtils.isEmpty(model.getName())) {
            title.setText(model.getName());
        }

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBindListener != null) {
                    itemBindListener.onItemBind(position, -1, v, null);
                }
            }
        });

        if (model.getContents().size() >= MIN_GOODS_COUNT) {
            recyclerView.setVisibility(View.VISIBLE);
            // The adapter and layout manager are rebuilt on every bind. With fewer than 3
            // contents, the list is hidden instead.
            recyclerView.setAdapter(new Style34Adapter(model.getContents(), itemBindListener, position));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }
}
