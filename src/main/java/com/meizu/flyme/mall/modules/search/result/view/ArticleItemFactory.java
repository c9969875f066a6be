/*
 * Inflates and fills one article row with its cover image, title, author nickname, and formatted
 * view and like counts. It returns a detached view that the caller adds to its own container.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.image.PicassoImageLoader;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.NumberFormatter;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.flyme.mall.modules.search.result.data.Article;

public class ArticleItemFactory {

    public static View createArticleItem(final Context context, Article article, ViewGroup.LayoutParams layoutParams) {
        // With a null parent, the layout root's own layout attributes are not applied. That is why
        // the caller may pass params to set.
        View itemView = LayoutInflater.from(context).inflate(R.layout.search_article_item, null);
        // A null layoutParams leaves the inflated view's params unset, and the container it is
        // added to then supplies defaults.
        if (layoutParams != null) {
            itemView.setLayoutParams(layoutParams);
        }
        ImageView iconIv = (ImageView) itemView.findViewById(R.id.search_article_item_icon_iv);
        // The image loads only for a non-empty URL, sized to the item image dimension resources
        // and with a placeholder drawable. With no URL, the icon keeps whatever the layout sets.
        if (!TextUtils.isEmpty(article.getImage())) {
            PicassoImageLoader.loadUrl(context, iconIv,
                    ResourceHelper.getPixelDimension(R.dimen.search_article_item_image_width),
                    ResourceHelper.getPixelDimension(R.dimen.search_article_item_image_height),
                    article.getImage(),
                    R.drawable.mall_default_image_bg);
        }
        TextView titleTv = (TextView) itemView.findViewById(R.id.search_article_item_title_tv);
        titleTv.setText(article.getTitle());
        TextView nickNameTv = (TextView) itemView.findViewById(R.id.search_article_item_nick_name_tv);
        nickNameTv.setText(article.getNickname());
        TextView viewCountTv = (TextView) itemView.findViewById(R.id.search_article_item_view_count_tv);
        // Both counts go through NumberFormatter with the context, so how large numbers are
        // shortened depends on that helper.
        viewCountTv.setText(NumberFormatter.formatNumber(context, article.getViewCount()));
        TextView likeCountTv = (TextView) itemView.findViewById(R.id.search_article_item_like_count_tv);
        likeCountTv.setText(NumberFormatter.formatNumber(context, article.getLikeCount()));
        return itemView;
    }
}
