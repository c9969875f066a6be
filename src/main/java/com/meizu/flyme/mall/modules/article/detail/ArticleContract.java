/*
 * Pairs the article screen's view and presenter interfaces: the fragment implements View2 and
 * forwards bottom-bar clicks to Presenter, which calls back with new counts and collect state.
 */
package com.meizu.flyme.mall.modules.article.detail;

import android.net.Uri;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.callback.ValueCallback;

public class ArticleContract {

    /**
     * The presenter arrives through ValueCallback.setPresenter.
     */
    interface View2 extends StatusCallback, ValueCallback<Presenter> {
        void showCommentCount(int comments);
        void showCollectResult(int collects, boolean isCollected, String tip);
        /**
         * The Integer counts come straight from the web page's bridge call, passed on by the
         * presenter.
         */
        void showBottomBar(boolean isCollected, Integer collects, Integer comments);
    }

    interface Presenter {
        void bindInterface(ArticleDetailInterface detailInterface);

        void parseUri(Uri uri);

        /**
         * 滚动到评论区
         */
        void scrollToComment();

        /**
         * 切换收藏状态
         */
        void toggleCollect();

        /**
         * 添加文章评论
         */
        void addComment(CharSequence content);
    }
}
