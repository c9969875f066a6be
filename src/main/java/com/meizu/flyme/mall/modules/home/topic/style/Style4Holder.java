/*
 * Binds a topic item made of five Style4Layout cells, each showing the name and image of the
 * content at the same index. The cells are filled only when the item has at least five contents. A
 * tap on the k-th cell reports content index k-1, from 0 for the first cell to 4 for the fifth.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.view.View;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.component.Style4Layout;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

public class Style4Holder extends MultiHolderAdapter.ItemDelegate<StyleBean> {
    /**
     * Matches the five cells in the layout, so contents past the fifth are never shown.
     */
    private static final int REQUIRED_CONTENT_COUNT = 5;
    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_4;
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int color) {
        Style4Layout layout1 = (Style4Layout) holder.findViewCached(R.id.style4Label1Layout);
        Style4Layout layout2 = (Style4Layout) holder.findViewCached(R.id.style4Label2Layout);
        Style4Layout layout3 = (Style4Layout) holder.findViewCached(R.id.style4Label3Layout);
        Style4Layout layout4 = (Style4Layout) holder.findViewCached(R.id.style4Label4Layout);
        Style4Layout layout5 = (Style4Layout) holder.findViewCached(R.id.style4Label5Layout);

        // The null check runs first, so size() is never called on null. When the check fails,
        // nothing is bound, and the cells keep the text, image and listeners from their previous
        // bind.
        if (model.getContents() != null && model.getContents().size() >= REQUIRED_CONTENT_COUNT) {
            // The cell order is fixed: layout1 uses content 0 and reports index 0, and so on up to
            // layout5, which uses content 4.
            layout1.setText(model.getContents().get(0).getName());
            layout1.setImage(model.getContents().get(0).getImg());
            // Each listener is replaced on every bind so that it reports this bind's position.
            layout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 0, v, null);
                    }
                }
            });
            layout2.setText(model.getContents().get(1).getName());
            layout2.setImage(model.getContents().get(1).getImg());
            layout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 1, v, null);
                    }
                }
            });
            layout3.setText(model.getContents().get(2).getName());
            layout3.setImage(model.getContents().get(2).getImg());
            layout3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 2, v, null);
                    }
                }
            });
            layout4.setText(model.getContents().get(3).getName());
            layout4.setImage(model.getContents().get(3).getImg());
            layout4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 3, v, null);
                    }
                }
            });
            // The fifth cell reads index 4, which the size check above guarantees exists.
            layout5.setText(model.getContents().get(4).getName());
            layout5.setImage(model.getContents().get(4).getImg());
            layout5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 4, v, null);
                    }
                }
            });
        }
    }
}
