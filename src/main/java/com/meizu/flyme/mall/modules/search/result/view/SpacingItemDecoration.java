/*
 * Adds spacing around grid cells in the search results. The view type at adapter position 0
 * decides whether an article header takes the first row. The cell pattern runs one way when goods
 * start at position 0, and the other way when position 0 holds the article header.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import android.graphics.Rect;
import android.view.View;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;

import flyme.support.v7.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private MultiHolderAdapter adapter;
    private int spacing;

    public SpacingItemDecoration(int spacing, MultiHolderAdapter adapter) {
        this.spacing = spacing;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, RecyclerView.State state) {
        // Position 0 alone decides the layout case. Its type is compared with the article header
        // code, so the two adapters must use the same numbering.
        int type = adapter.getItemViewType(0);

        //如果不存在文章布局,则存在商品布局以及商品布局头部
        if (type != ArticleHeaderAdapter.TYPE_ARTICLE_HEADER) {
            // In this case every child, the goods header included, gets the top spacing.
            outRect.top = spacing;
            //判断显示的是左列还是右列
            if (parent.getChildLayoutPosition(view) % 2 == 1) {//右列
                // Odd positions get a quarter inset on the left and a full one on the right. For
                // example, with spacing 16 the insets are left 4 and right 16, and even positions
                // get the reverse.
                outRect.left = spacing / 4;
                outRect.right = spacing;
            } else {//左列
                outRect.left = spacing;
                outRect.right = spacing / 4;
            }

        } else {//存在文章布局
            //不处理头部
            if (parent.getChildLayoutPosition(view) == 0) return;
            //上间距
            outRect.top = spacing;
            //判断显示的是左列还是右列
            if (parent.getChildLayoutPosition(view) % 2 == 0) {//右列
                // With the article header at position 0, parity flips. Even positions get left
                // spacing/4 and right spacing, and odd positions get the reverse, so cells keep
                // alternating after the header row.
                outRect.left = spacing / 4;
                outRect.right = spacing;
            } else {//左列
                outRect.left = spacing;
                outRect.right = spacing / 4;
            }
        }
    }
}
