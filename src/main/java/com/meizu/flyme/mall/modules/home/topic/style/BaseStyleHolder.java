/*
 * Base for topic item holders that share a title header. Subclasses call bindTitleArea from their
 * bindItem to show either a title with subtitle or, when there is no title, a divider.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;

public abstract class BaseStyleHolder extends MultiHolderAdapter.ItemDelegate<StyleBean> {


    public void bindTitleArea(MultiHolderAdapter.AdapterViewHolder holder, StyleBean styleBean, int position) {
        View divider = holder.findViewCached(R.id.topic_item_divider);
        View titleContainer = holder.findViewCached(R.id.topic_item_title_container);
        TextView titleName = (TextView) holder.findViewCached(R.id.topic_item_title_name);
        TextView subTitle = (TextView) holder.findViewCached(R.id.topic_item_sub_title);
        // The title shows only when nameStatus is 1 and the name is non-empty. A missing subtitle
        // is reset to empty text, so a reused view never keeps an older subtitle.
        if (styleBean.getNameStatus() == 1 && !TextUtils.isEmpty(styleBean.getName())) {
            if (!TextUtils.isEmpty(styleBean.getSubTitle())) {
                subTitle.setText(styleBean.getSubTitle());
            } else {
                subTitle.setText("");
            }
            titleName.setText(styleBean.getName());
            divider.setVisibility(View.GONE);
            titleContainer.setVisibility(View.VISIBLE);
        } else {
            titleContainer.setVisibility(View.GONE);
            // Without a title, the divider separates this item from the one above it. The first
            // item (position 0) therefore gets neither a divider nor a title.
            if (position > 0) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }
        }
    }

}
