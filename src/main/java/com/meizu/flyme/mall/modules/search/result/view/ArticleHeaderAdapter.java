/*
 * Builds the single search-result row that shows the article section. The row has a header with an
 * "article" title, and a "more" link and arrow that appear only when the section says more exists.
 * Below that is a container that is emptied and refilled with one view per article on every bind,
 * each view made by ArticleItemFactory. Taps on the link, the arrow or an article go to the shared
 * ItemBindListener, tagged TYPE_ARTICLE_HEADER or TYPE_ARTICLE_ITEM. For an article tap, the
 * Article rides in a Message's obj field.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.DensityUtils;
import com.meizu.flyme.mall.modules.search.result.data.Article;
import com.meizu.flyme.mall.modules.search.result.data.ArticleSection;

import java.util.List;

public class ArticleHeaderAdapter extends MultiHolderAdapter.ItemDelegate<RecyclerItem> {

    /**
     * Type codes sent as the second argument of onItemBind, so the receiver can tell an article
     * tap (0) from a header tap (1).
     */
    public static final int TYPE_ARTICLE_ITEM = 0;
    public static final int TYPE_ARTICLE_HEADER = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.search_result_article_list;
    }

    @Override
    public void bindItem(Context context, final int position, RecyclerItem item, MultiHolderAdapter.AdapterViewHolder helper, final MultiHolderAdapter.ItemBindListener listener, int itemType) {
        // The payload must be an ArticleSection, or the cast throws ClassCastException.
        ArticleSection articleSection = (ArticleSection) item.getPayload();
        LinearLayout articleTitleLayout = (LinearLayout) helper.findViewCached(R.id.article_title_layout);
        //文章标题布局
        TextView articleTitle = (TextView) articleTitleLayout.findViewById(android.R.id.text1);
        final TextView articleMore = (TextView) articleTitleLayout.findViewById(android.R.id.text2);
        final ImageView articleRightTriangle = (ImageView) articleTitleLayout.findViewById(R.id.right_triangle);
        articleTitle.setText(context.getString(R.string.article));
        articleTitle.setVisibility(View.VISIBLE);
        articleMore.setText(context.getString(R.string.more));
        // The "more" text and the arrow below share one condition, so both show or both hide
        // together.
        articleMore.setVisibility(articleSection.isMore() ? View.VISIBLE : View.GONE);
        articleMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, and then taps do nothing. The position is the one
                // captured at this bind.
                if (listener != null)
                    listener.onItemBind(position, TYPE_ARTICLE_HEADER, articleMore, null);
            }
        });
        articleRightTriangle.setVisibility(articleSection.isMore() ? View.VISIBLE : View.GONE);
        articleRightTriangle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemBind(position, TYPE_ARTICLE_HEADER, articleRightTriangle, null);
            }
        });

        //文章内容布局
        final LinearLayout searchInformationContainer = (LinearLayout) helper.findViewCached(R.id.search_information_container);
        // Holders are reused, so the views from the last bind are cleared first. Without this,
        // articles from earlier binds would pile up under the new ones.
        searchInformationContainer.removeAllViews();
        //为各个文章item添加布局参数
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dpToPx(context, 106.0F));
        List<Article> articleList = articleSection.getLists();
        for (int i = 0; i < articleList.size(); i++) {
            final Article article = articleList.get(i);
            final View itemView = ArticleItemFactory.createArticleItem(context, article, layoutParams);
            // Only the first article row shows its top divider, so the list has exactly one line
            // above it.
            if (i == 0) {
                View topDivider = itemView.findViewById(R.id.top_divider);
                topDivider.setVisibility(View.VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The Message is only a carrier: its obj field passes the tapped Article
                        // to the listener. It is never sent to a Handler.
                        Message obj = new Message();
                        obj.obj = article;
                        listener.onItemBind(position, TYPE_ARTICLE_ITEM, itemView, obj);
                    }
                }
            });
            searchInformationContainer.addView(itemView);
        }
    }

    /**
     * Nothing is released on recycle; the container is cleared at the next bind instead.
     */
    @Override
    public void recycleItem(MultiHolderAdapter.AdapterViewHolder helper) {
    }
}
