/*
 * Presenter for the article screen's bottom bar. It holds the collect flag and the collect and
 * comment counts, seeded when the web page reports them through the bridge listener, and adjusts
 * them locally after each successful like, cancel or comment request instead of reloading. Both
 * requests first obtain an access token, then call ArticleApi, retry on token errors, deliver on
 * the main thread and stop when the fragment is destroyed; results go to the view and, for
 * comments, back to the page.
 */
package com.meizu.flyme.mall.modules.article.detail;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.article.ArticleConstants;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.state.BooleanState;
import com.meizu.flyme.mall.util2.ActivityUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ArticlePresenter extends LifecyclePresenter implements ArticleContract.Presenter {

    ArticleContract.View2 view;
    ArticleApi api;
    MallAuthRequest accountManager;

    /**
     * Collect state and counts as last reported by the page, then adjusted here after each
     * successful request.
     */
    private boolean isCollected;
    private int collectCount;
    private int commentCount;
    /**
     * Set from the page URI in parseUri and trimmed; the target of every request and statistics
     * event in this class.
     */
    private String articleId;
    private Activity activity;
    private ArticleDetailInterface webInterface;

    /**
     * Takes the fragment twice: as the lifecycle provider that binds requests until DESTROY, and
     * as the view. It registers itself with the view and creates the API and auth request objects.
     */
    public ArticlePresenter(Activity activity,
                            com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> subject,
                            ArticleContract.View2 view, @NonNull PageInfo info) {
        super(info, subject);
        this.activity = activity;
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
        api = RequestManager.getInstance().createApi(ArticleApi.class);
        accountManager = MallAuthRequest.create();
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void bindInterface(ArticleDetailInterface detailInterface) {
        webInterface = detailInterface;
        webInterface.setBottomBarListener(new ArticleDetailInterface.BottomBarListener() {
            @Override
            public void onBottomBarChanged(boolean collect, Integer collects, Integer comments) {
                // Overwrites local state each time the page calls initArticleBottomBar, discarding
                // any counts adjusted here.
                isCollected = collect;
                collectCount = collects;
                commentCount = comments;
                view.showBottomBar(collect, collects, comments);
            }
        });
    }

    @Override
    public void parseUri(Uri uri) {
        // A null URI leaves the current id unchanged.
        if(uri != null) {
            String id = uri.getQueryParameter(ArticleConstants.ARTICLE_ID_PARAM);
            articleId = id != null ? id.trim() : null;
        }
    }


    @Override
    public void scrollToComment() {
        // Forwards to the page through the bridge; nothing happens unless the page has already
        // called initArticleBottomBar.
        webInterface.handleScrollToCommentCallback();
        new StatisticsManager.EventBuilder()
                .setEventName("click_article-detail_ope_view")
                .setPageName("article-detail")
                .addParam("app_source", pageInfo.getPageSource())
                .addParam("articles_id", articleId)
                .send();
    }

    @Override
    public void toggleCollect() {
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<Object>>>() {
                    @Override
                    public Observable<MallResponse<Object>> call(String token) {
                        // The flag is read when the token arrives: collected cancels the like,
                        // otherwise one is added.
                        return isCollected ? api.cancelLike(token, articleId, 2) : api.addLike(token, articleId, 2);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext(activity))
                .retry(new InvalidTokenFilter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<Object>>() {
                    @Override
                    public void call(MallResponse<Object> response) {
                        onResponse(response);
                    }

                    public void onResponse(MallResponse<Object> response) {
                        if (response.isSuccessful()) {
                            // attention ends true only when the item was collected before this
                            // request, that is when a cancel succeeded.
                            Boolean attention = true;
                            attention = attention && isCollected;
                            BooleanState.getInstance().setTrue(attention);
                        }
                        if (ActivityUtils.isAlive(activity) && response.isSuccessful()) {
                            // Counts move by one from local state: collected with 4 shows 3, not
                            // collected and the cancel tip; not collected with 4 shows 5,
                            // collected and the collect tip; the flag flips afterwards.
                            view.showCollectResult(isCollected ? --collectCount : ++collectCount,
                                    !isCollected,
                                    isCollected ? "取消收藏成功" : "收藏成功"
                            );
                            isCollected = isCollected ? false : true;
                        }
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onError(throwable);
                    }

                    public void onError(Throwable throwable) {
                        // An AccountException shows no network error.
                        if (ActivityUtils.isAlive(activity) && !(throwable instanceof AccountException)) {
                            view.showNetworkError();
                        }
                    }
                });

        // Logged on every tap, right away and whatever the request's result.
        new StatisticsManager.EventBuilder()
                .setEventName("click_article-detail_ope_coll")
                .setPageName("article-detail")
                .addParam("app_source", pageInfo.getPageSource())
                .addParam("articles_id", articleId)
                .send();
    }

    @Override
    public void addComment(final CharSequence content) {
        // Null, empty or whitespace-only text such as "  " is ignored: no request and no
        // statistics event.
        if (!isBlankText(content)) {
            accountManager.asObservableWithActivity(false, activity)
                    .flatMap(new Func1<String, Observable<MallResponse<ArticleComment>>>() {

                        @Override
                        public Observable<MallResponse<ArticleComment>> call(String token) {
                            // content is the input's live text and is turned into a String only
                            // once the token arrives.
                            return api.addComment(token, articleId, content.toString());
                        }
                    })
                    .onErrorResumeNext(new MallErrorResumeNext(activity))
                    .retry(new InvalidTokenFilter())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(getSubject().bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                    .subscribe(new Action1<MallResponse<ArticleComment>>() {
                        @Override
                        public void call(MallResponse<ArticleComment> response) {
                            onResponse(response);
                        }

                        public void onResponse(MallResponse<ArticleComment> response) {
                            if (ActivityUtils.isAlive(activity) && response.isSuccessful()) {
                                // The server's created comment goes to the page, then the count
                                // rises by one and the view clears the input.
                                webInterface.handleAddCommentCallback(response.getData());
                                view.showCommentCount(++commentCount);
                            }
                        }

                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onError(throwable);
                        }

                        public void onError(Throwable throwable) {
                            if (ActivityUtils.isAlive(activity) && !(throwable instanceof AccountException)) {
                                view.showNetworkError();
                            }
                        }
                    });
            // Sent once per accepted send, before the server answers.
            new StatisticsManager.EventBuilder()
                    .setEventName("click_article-detail_ope_com")
                    .setPageName("article-detail")
                    .addParam("app_source", pageInfo.getPageSource())
                    .addParam("articles_id", articleId)
                    .send();
        }
    }

    private boolean isBlankText(CharSequence content) {
        boolean blank = true;
        if (content != null) {
            String text = content.toString();
            if (text != null && text.trim().length() > 0) {
                blank = false;
            }
        }
        return blank;
    }
}
