/*
 * Fills one favorited-article row: a thumbnail or the default image, the title, the author, and
 * formatted view and like counts. Taps and long-presses on the row are sent to the adapter's
 * ItemBindListener. A tap sends action 0 with the article in Message.obj, and a long-press sends
 * action 1 with no message.
 */
package com.meizu.flyme.mall.modules.collection.adapter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.common.widget.AnimCheckBox;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.collection.model.Article;
import com.meizu.flyme.mall.util.NumberFormatter;
import com.meizu.flyme.mall.util.ResourceHelper;

public class ArticleHolderBinder extends MultiHolderAdapter.ItemDelegate<Article> {

    public static final String TAG = "ArticleHolderBinder";

    @Override
    public int getLayoutRes() {
        return R.layout.collection_list_article_item_layout;
    }

    @Override
    public void bindItem(final Context context, final int position, final Article item, final MultiHolderAdapter.AdapterViewHolder h, final MultiHolderAdapter.ItemBindListener listener, int type) {
        // selector_view is the row area that receives both click listeners.
        final View itemView = h.findViewCached(R.id.selector_view);
        ImageView icon = (ImageView) h.findViewCached(R.id.collection_list_article_item_icon);
        TextView title = (TextView) h.findViewCached(R.id.collection_list_article_item_title);
        TextView author = (TextView) h.findViewCached(R.id.collection_list_article_item_author);
        TextView viewCount = (TextView) h.findViewCached(R.id.collection_list_article_item_view_count);
        TextView likeCount = (TextView) h.findViewCached(R.id.collection_list_article_item_like_count);
        AnimCheckBox selector = (AnimCheckBox) h.findViewCached(android.R.id.checkbox);

        // A null or empty image URL sets the default drawable directly. Otherwise Picasso loads
        // the image at the search-article size and uses the same drawable as its placeholder.
        if(!TextUtils.isEmpty(item.getImage())) {
            PicassoImageLoader.loadUrl(context, icon,
                    ResourceHelper.getPixelDimension(R.dimen.search_article_item_image_width), ResourceHelper.getPixelDimension(R.dimen.search_article_item_image_height),
                    item.getImage(),
                    R.drawable.mall_default_image_bg);
        } else {
            icon.setImageResource(R.drawable.mall_default_image_bg);
        }
        title.setText(item.getTitle());
        author.setText(item.getNickname());
        // View and like counts are formatted by NumberFormatter rather than shown as raw numbers.
        viewCount.setText(NumberFormatter.formatNumber(context, item.getViewCount()));
        likeCount.setText(NumberFormatter.formatNumber(context, item.getLikeCount()));

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, taps do nothing. position is captured at bind time.
                if (listener != null) {
                    // The message comes from Android's shared pool. The second argument tells the
                    // listener a tap (0) from a long-press (1).
                    Message msg = Message.obtain();
                    msg.obj = item;
                    listener.onItemBind(position, 0, null, msg);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemBind(position, 1, null, null);
                }
                // Returning true consumes the long-press, so no click follows it.
                return true;
            }
        });

    }

    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder h) {

    }
}
