/*
 * Fills one article row of a MultiHolderAdapter list: icon, title, author nickname, and view and
 * like counts formatted by NumberFormatter. Taps on the ripple overlay go to the adapter's
 * ItemBindListener with the row position, so the list owner decides what a tap opens.
 */
package com.meizu.flyme.mall.modules.article.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.article.list.data.Article;
import com.meizu.flyme.mall.util.NumberFormatter;
import com.meizu.flyme.mall.util.ResourceHelper;

public class ArticleItemBinder extends MultiHolderAdapter.ItemDelegate<Article> {

    public interface ViewType {
        /**
         * Matches the id 1 under which ArticleListFragment registers this binder with its adapter.
         */
        int VIEW_TYPE_ARTICLE = 1;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.search_article_item;
    }

    /**
     * Binds one article row. The icon is loaded only when an image URL is present; with no URL the
     * image view shows the default image.
     */
    @Override
    public void bindItem(final Context context, final int position, Article data,
                         MultiHolderAdapter.AdapterViewHolder holder, final MultiHolderAdapter.ItemBindListener listener, int type) {
        ImageView iconView = (ImageView) holder.findViewCached(R.id.search_article_item_icon_iv);
        if (!TextUtils.isEmpty(data.getImage())) {
            PicassoImageLoader.loadUrl(context , iconView,
                    ResourceHelper.getPixelDimension(R.dimen.search_article_item_image_width),
                    ResourceHelper.getPixelDimension(R.dimen.search_article_item_image_height) , data.getImage(), R.drawable.mall_default_image_bg);
        } else {
            iconView.setImageResource(R.drawable.mall_default_image_bg);
        }
        ((TextView) holder.findViewCached(R.id.search_article_item_title_tv)).setText(data.getTitle());
        ((TextView) holder.findViewCached(R.id.search_article_item_nick_name_tv)).setText(data.getNickname());
        ((TextView) holder.findViewCached(R.id.search_article_item_view_count_tv)).setText(NumberFormatter.formatNumber(context, data.getViewCount()));
        ((TextView) holder.findViewCached(R.id.search_article_item_like_count_tv)).setText(NumberFormatter.formatNumber(context, data.getLikeCount()));

        // Clicks are caught on this overlay view only. Tag 0 and a null message are passed, and
        // the fragment's listener reads only the position.
        ImageView rippleEffect = (ImageView) holder.findViewCached(R.id.article_list_item_ripple);

        rippleEffect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is captured at bind time, so the listener looks the article up
                    // by the position the row had when it was last bound.
                    listener.onItemBind(position, 0, v, null);
                }
            }
        });

    }

    /**
     * Nothing is released on recycle; the next bind overwrites the image and the click listener.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

    }
}
