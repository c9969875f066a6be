/*
 * Binds a topic item that features the first content as an article card: its image, its name and,
 * when article data is present, the author with formatted view and praise counts. The title area
 * comes from BaseStyleHolder. A tap on the image's ripple overlay or on the title reports content
 * index 0 to the item bind listener. An item with no contents hides the whole card.
 */
package com.meizu.flyme.mall.modules.home.topic.style;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;
import com.meizu.flyme.mall.util.NumberFormatter;

public class Style21Holder extends BaseStyleHolder {

    @Override
    public int getLayoutRes() {
        return R.layout.topic_item_style_21;
    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }

    @Override
    public void bindItem(Context context, final int position, final StyleBean model, MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener itemBindListener, int color) {
        LinearLayout layout = (LinearLayout) holder.findViewCached(R.id.style5Layout);
        ImageView image = (ImageView) holder.findViewCached(R.id.style5Image);
        ImageView rippleImage = (ImageView) holder.findViewCached(R.id.style5ImageRipple);
        TextView title = (TextView) holder.findViewCached(R.id.style5Title);
        TextView author=(TextView) holder.findViewCached(R.id.author);
        TextView read=(TextView) holder.findViewCached(R.id.topicItemRead);
        TextView appreciate=(TextView) holder.findViewCached(R.id.topicItemAppreciate);

        // Only the first content is read, and any further contents are ignored. With no contents,
        // the card is hidden and the title area is left unbound.
        if (model.getContents().size() > 0) {
            layout.setVisibility(View.VISIBLE);
            bindTitleArea(holder,model,position);
            PicassoImageLoader.loadUrl(context,image,Integer.MIN_VALUE,Integer.MIN_VALUE,model.getContents().get(0).getImg(), R.drawable.mall_default_image_bg);
            title.setText(model.getContents().get(0).getName());  //标题
            // Article data is optional. Without it, the author and count fields are cleared.
            if(model.getContents().get(0).getArticleData() != null){
                //作者、阅读数、点赞数
                author.setText(model.getContents().get(0).getArticleData().getAuthorName());  //作者
                // The counts pass through NumberFormatter together with the context instead of
                // being shown as raw numbers.
                read.setText(NumberFormatter.formatNumber(context,model.getContents().get(0).getArticleData().getViews()));  //阅读数
                appreciate.setText(NumberFormatter.formatNumber(context,model.getContents().get(0).getArticleData().getPraises()));  //点赞数
            } else {
                // Clearing all three fields keeps a reused view from showing a previous item's
                // author or counts.
                author.setText(null);
                read.setText(null);
                appreciate.setText(null);
            }

            // The listeners are set again on every bind so that they capture this bind's position
            // and listener.
            rippleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemBindListener != null) {
                        itemBindListener.onItemBind(position, 0, v, null);
                    }
                }
            });

            title.setOnClickListener(new View.OnClickListener() {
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
