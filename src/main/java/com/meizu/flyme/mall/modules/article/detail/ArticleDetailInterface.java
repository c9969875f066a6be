/*
 * JavaScript bridge for the article page's bottom bar. The page calls initArticleBottomBar with
 * its collect state and counts; the call's action id and callback are kept, and the state is
 * handed to the listener set by the presenter. Later the presenter answers through that same
 * stored callback, tagged with a type of scrollToComment or addComment, so a reply can only be
 * sent after the page has made that first call.
 */
package com.meizu.flyme.mall.modules.article.detail;

import android.app.Activity;
import android.support.annotation.Keep;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.hybrid.bridge.JsRequest;
import com.meizu.flyme.base.hybrid.bridge.NativeInterface;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.components.hybrid.JsCallBuilder;
import flyme.components.hybrid.JsResult;
import flyme.components.hybrid.method.ActionId;
import flyme.components.hybrid.method.JsMethod;
import flyme.components.hybrid.method.JsParam;
import flyme.components.hybrid.method.JsRequestContext;

/**
 * 该类用于和前端交互，调用前端提供的方法对应的回调。
 */
@Keep
public class ArticleDetailInterface extends NativeInterface {

    private BottomBarListener mBottomBarListener;
    /**
     * Action id and callback of the latest initArticleBottomBar call; each reply below reuses
     * them, and a later call replaces them.
     */
    private JsRequest mArticleBottomBarRequest;

    public ArticleDetailInterface(Activity activity, WebView webView, LoadingViewApi loadingViewApi, String appSource) {
        super(activity, webView, loadingViewApi, appSource);
    }

    @JsMethod
    public void initArticleBottomBar(@ActionId final int actionId,
                                     @JsParam(key = "isCollect") final boolean isCollect,
                                     @JsParam(key = "collects") final int collects,
                                     @JsParam(key = "comments") final int comments,
                                     @JsRequestContext JsCallBuilder callBuilder) {
        if (ActivityUtils.isAlive(mActivity)) {
            // Stored even when no listener is set, but then the reported state is not passed on.
            mArticleBottomBarRequest = new JsRequest(actionId, callBuilder);
            if (mBottomBarListener != null) {
                // Posted to the web view so the listener, and the views it updates, run on the UI
                // thread rather than whatever thread the bridge called from.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mBottomBarListener.onBottomBarChanged(isCollect, collects, comments);
                    }
                });
            }
        }
    }

    private static final String TYPE_ADD_COMMENT = "addComment";
    private static final String TYPE_SCROLL_TO_COMMENT = "scrollToComment";
    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    /**
     * 响应底栏评论按钮点击事件
     */
    public void handleScrollToCommentCallback() {
        if (ActivityUtils.isAlive(mActivity) && mArticleBottomBarRequest != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // A 200 reply carrying only the type scrollToComment.
                    JsResult result = JsResult.actionId(mArticleBottomBarRequest.getActionId())
                            .setResponseCode(200)
                            .addData(KEY_TYPE, TYPE_SCROLL_TO_COMMENT);
                    // clearArgs empties the callback's arguments so the next reply on the same
                    // callback starts with none.
                    mArticleBottomBarRequest.getCallback().addArg(result.toJson()).loadInto(mWebView).clearArgs();
                }
            });
        }
    }

    /**
     * 响应底栏评论发送按钮点击事件
     */
    public void handleAddCommentCallback(final ArticleComment comment) {
        if (ActivityUtils.isAlive(mActivity) && mArticleBottomBarRequest != null && comment != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    JsResult result = JsResult.actionId(mArticleBottomBarRequest.getActionId())
                            .setResponseCode(200)
                            .addData(KEY_TYPE, TYPE_ADD_COMMENT)
                            .addData(KEY_DATA, JSON.toJSONString(comment));
                    mArticleBottomBarRequest.getCallback().addArg(result.toJson()).loadInto(mWebView).clearArgs();
                }
            });
        }
    }

    public void setBottomBarListener(BottomBarListener listener) {
        mBottomBarListener = listener;
    }

    public interface BottomBarListener {
        void onBottomBarChanged(boolean collect, Integer collects, Integer comments);
    }
}
