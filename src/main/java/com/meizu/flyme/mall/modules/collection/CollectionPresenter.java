/*
 * Runs the favorites list screen for one type, goods (1) or articles (2). It pages through the
 * user's collected items, deletes checked rows and opens a detail screen when a row is tapped.
 * Each network call starts from the account token observable and flatMaps into a CollectionApi
 * call. The call is retried when InvalidTokenFilter allows, runs on the io scheduler, delivers on
 * the main thread and ends at the fragment's DESTROY event. Refresh, load-more and the result
 * handlers share the paging state page, hasMore and lastId. refreshCollection resets that state,
 * each non-empty result moves lastId forward, and a successful delete refreshes the same type.
 */
package com.meizu.flyme.mall.modules.collection;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.util.Log;
import android.util.SparseBooleanArray;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.article.detail.ArticleDetailActivity;
import com.meizu.flyme.mall.modules.collection.api.CollectionApi;
import com.meizu.flyme.mall.modules.collection.model.Article;
import com.meizu.flyme.mall.modules.collection.model.CollectionItem;
import com.meizu.flyme.mall.modules.collection.model.CollectionPlaceholder;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;
import com.meizu.flyme.mall.modules.collection.model.Goods;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.state.BooleanState;
import com.meizu.flyme.mall.util2.ActivityUtils;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CollectionPresenter extends LifecyclePresenter implements CollectionContract.Presenter {

    public static final String TAG = "CollectionPresenter";

    /**
     * Supplies the token observable, string resources and the liveness checks in most result
     * handlers.
     */
    private Activity activity;

    /**
     * The view is cast to CollectionFragment for navigation and for a liveness check, so it must
     * be that fragment.
     */
    private CollectionContract.CollectionView view;

    private CollectionApi collectionApi;

    /**
     * Page numbers start at 1. Result handlers replace the list for page 1 and append for any
     * later page.
     */
    private static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 20;

    /**
     * Only decides whether a result replaces or appends. The server request itself is keyed on
     * lastId.
     */
    private int page = PAGE_START;
    /**
     * Cleared when a page comes back empty. After that, loadMoreCollection does nothing until
     * refreshCollection sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Cursor sent with every fetch. "0" asks for the first page, and later values are the id of
     * the last item received.
     */
    private String lastId = "0";

    /**
     * Emits the token string that is passed as the first argument of every CollectionApi call.
     */
    private MallAuthRequest accountManager;

    public CollectionPresenter(Activity activity, com.trello.rxlifecycle.LifecycleProvider<com.trello.rxlifecycle.android.FragmentEvent> subject,
                               CollectionContract.CollectionView view, @NonNull PageInfo pageInfo) {
        super(pageInfo, subject);
        this.activity = activity;
        // The presenter registers itself with the view so the view can call back into it.
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.view.setPresenter(this);

        accountManager = MallAuthRequest.create();
    }

    @Override
    public void stop() {

    }

    @Override
    public void loadCollection(CollectionRequest request) {
        // Fetches nothing directly. Whether a load happens is left to the list helper through
        // checkAndLoad.
        checkAndLoad(request);
    }

    @Override
    public void onRefreshDone() {

    }

    /**
     * Rows already loaded win over a network load; a list that has not loaded yet, or is empty
     * while offline, shows its loading view and is refreshed through the list's callback. With a
     * null request, nothing happens.
     */
    public void checkAndLoad(CollectionRequest request) {
        // If the helper reports it cannot load more, only the loading indicator is stopped.
        // Otherwise a non-null request triggers the helper's empty-state check.
        if(!view.getListHelper().canLoadMore()) {
            view.getListHelper().finishLoading();
        } else {
            if(request != null) {
                view.getListHelper().checkEmptyState();
            }
        }
    }

    @Override
    public void refreshCollection(CollectionRequest request) {
        // All three resets must happen before loadPage. lastId "0" makes the request start from
        // the top, and page 1 makes the handler replace the list rather than append to it.
        lastId = "0";
        hasMore = true;
        page = PAGE_START;
        loadPage(page, request);
    }

    @Override
    public void loadMoreCollection(CollectionRequest request) {
        // The footer is added before the page advances. Example: after a refresh page is 1, so one
        // load-more makes it 2 and the handler appends.
        if (hasMore) {
            view.getListHelper().addFooter();
            page ++;
            loadPage(page, request);
        }
    }

    @Override
    public void clearCollection(final int type) {
        // Walks the checked positions from last to first and collects ids only for entries whose
        // value is true. Example: positions 0 and 3 checked, with ids 11 and 42, give "42,11".
        SparseBooleanArray checkedPositions = view.getListHelper().getCheckedItemPositions();

        MultiHolderAdapter adapter = view.getListHelper().getAdapter();

        StringBuffer items = new StringBuffer();
        final int size = checkedPositions.size();
        for (int i = size - 1; i >= 0; i--) {
            if (checkedPositions.valueAt(i)) {
                items.append(((CollectionItem) adapter.getItem(checkedPositions.keyAt(i))).getItemId() + ",");
            }
        }
        // Drops the trailing comma. With nothing checked the string stays empty and is still sent
        // to deleteItems.
        if(items.length() > 0 && items.charAt(items.length() - 1) == ',') {
            items.deleteCharAt(items.length() - 1);
        }

        deleteItems(items.toString(), type);
    }

    @Override
    public void onItemClick(int position, CollectionItem item) {
        // Type codes match ItemType: 1 is goods and 2 is article. Any other type is ignored.
        if(item.getItemType() == 1) {
            Goods goods = (Goods) item;
            LinkJumper.jumpForResult((CollectionFragment)view, GoodsDetailActivity.createIntent(goods, pageInfo.getPageSource(), "fav-list", ""));

            // Logs a click event with the page source and the goods id.
            new StatisticsManager.EventBuilder().setEventName("click_fav-list_goods").setPageName("fav-list").addParam("app_source", pageInfo.getPageSource()).addParam("goods_id", "" + goods.getGoodsId()).send();
        } else if(item.getItemType() == 2) {
            Article article = (Article) item;
            LinkJumper.jumpForResult((CollectionFragment)view, ArticleDetailActivity.createIntent(String.valueOf(article.getInformationId()), pageInfo.getPageSource(), "fav-list", ""));

            new StatisticsManager.EventBuilder().setEventName("click_fav-list_article").setPageName("fav-list").addParam("app_source", pageInfo.getPageSource()).addParam("articles_id", "" + article.getInformationId()).send();
        }
    }

    /**
     * The request must be non-null. A type other than 1 or 2 sends no request.
     */
    private void loadPage(int page, CollectionRequest request) {
        if(request.getType() == 1) {
            fetchGoods(page);
        } else if(request.getType() == 2) {
            fetchArticles(page);
        }

    }

    private void fetchGoods(final int page) {
         // lastId is read inside flatMap, once the token arrives. It is not read when fetchGoods
         // is called, so a reset that happens before then still applies.
         accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<List<Goods>>>>() {
                    @Override
                    public Observable<MallResponse<List<Goods>>> call(String s) {
                        Log.d("test","call");
                         return getCollectionApi().getCollectedGoodsFrom(s, lastId);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<List<Goods>>(activity))
                .retry(new InvalidTokenFilter())
                // Otrzymane wywołanie zostaje zaplanowane w wątku Schedulerze
                .subscribeOn(Schedulers.io())
                // Efekty uboczne (lub wartości emitowane przez wcześniejszą obserwację) są przetwarzane w wątku Scheduler.
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<Goods>>>() {
                    @Override
                    public void call(MallResponse<List<Goods>> response) {
                        // Goods results check the fragment's activity here, while the error
                        // handler checks the stored activity.
                        if(ActivityUtils.isAlive(((CollectionFragment)view).getActivity())) {
                            if(response.isSuccessful()) {
                                List<Goods> itemList = response.getData();
                                // Example: page 1 gives isRefresh true, which replaces the list,
                                // and page 3 gives false, which appends.
                                boolean isRefresh = true;
                                if(page > 1) {
                                    isRefresh = false;
                                }

                                // An empty page ends paging for this list until the next refresh.
                                if(itemList.size() <= 0) {
                                    hasMore = false;
                                }
                                // Passes the empty-state text, image and button label along with
                                // the items, so an empty first page can show the "no data" view.
                                view.getListHelper().setItemsWithEmptyTitle(activity.getString(R.string.collection_goods_no_data), R.drawable.no_collection, activity.getString(R.string.go_to_home), isRefresh, itemList);
                                if(itemList.size() > 0) {
                                    // Moves the cursor to the last item's id, so the next
                                    // load-more continues from it.
                                    lastId = itemList.get(itemList.size() - 1).getId();
                                }
                            }
                        }
                        // Runs for every successful response, even when the activity is no longer
                        // alive.
                        if(response.isSuccessful()) {
                            BooleanState.getInstance().reset();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)) {
                            // Loading is stopped first for every error. An account error then
                            // stops loading again, a server error shows its message as the empty
                            // state, and any other error shows the status view.
                            view.getListHelper().finishLoading();

                            if(throwable instanceof AccountException) {
                                view.getListHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                view.getListHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getListHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * Follows the same chain as fetchGoods, using the article endpoint and the article empty-state
     * text. Its liveness check and error handler use the stored activity, and the error handler
     * does not stop loading before branching.
     */
    private void fetchArticles(final int page) {
        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<List<Article>>>>() {
                    @Override
                    public Observable<MallResponse<List<Article>>> call(String s) {
                        Log.d("test","call");
                        return getCollectionApi().getCollectedArticlesFrom(s, lastId);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<List<Article>>(activity))
                .retry(new InvalidTokenFilter())
                // Otrzymane wywołanie zostaje zaplanowane w wątku Schedulerze
                .subscribeOn(Schedulers.io())
                // Efekty uboczne (lub wartości emitowane przez wcześniejszą obserwację) są przetwarzane w wątku Scheduler.
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<Article>>>() {
                    @Override
                    public void call(MallResponse<List<Article>> response) {
                        if(ActivityUtils.isAlive(activity)) {
                            if(response.isSuccessful()) {
                                List<Article> itemList = response.getData();
                                boolean isRefresh = true;
                                // Same replace-or-append rule as for goods: only page 1 replaces
                                // the list.
                                if(page > 1) {
                                    isRefresh = false;
                                }
                                if(itemList.size() <= 0) {
                                    hasMore = false;
                                }
                                view.getListHelper().setItemsWithEmptyTitle(activity.getString(R.string.collection_article_no_data), R.drawable.no_collection, activity.getString(R.string.go_to_home), isRefresh, itemList);
                                if(itemList.size() > 0) {
                                    lastId = itemList.get(itemList.size() - 1).getId();
                                }
                            }
                        }
                        if(response.isSuccessful()) {
                            BooleanState.getInstance().reset();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Account errors only stop loading, server errors show their message as
                        // the empty state, and anything else shows the status view.
                        if(ActivityUtils.isAlive(activity)) {
                            if(throwable instanceof AccountException) {
                                view.getListHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                view.getListHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getListHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * ids is the comma-separated list built by clearCollection, and type selects goods or articles
     * for cancelLikes.
     */
    private void deleteItems(final String ids, final int type) {

        accountManager.asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<MallResponse<List<CollectionPlaceholder>>>>() {
                    @Override
                    public Observable<MallResponse<List<CollectionPlaceholder>>> call(String s) {
                        return getCollectionApi().cancelLikes(s, ids, type);
                    }
                })
                .onErrorResumeNext(new MallErrorResumeNext<List<CollectionPlaceholder>>(activity))
                .retry(new InvalidTokenFilter())
                // Otrzymane wywołanie zostaje zaplanowane w wątku Schedulerze
                .subscribeOn(Schedulers.io())
                // Efekty uboczne (lub wartości emitowane przez wcześniejszą obserwację) są przetwarzane w wątku Scheduler.
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(com.trello.rxlifecycle.android.FragmentEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<CollectionPlaceholder>>>() {
                    @Override
                    public void call(MallResponse<List<CollectionPlaceholder>> response) {
                        if(ActivityUtils.isAlive(activity)) {
                            if (response.isSuccessful()) {
                                // Reloads the list from the first page, which resets page, hasMore
                                // and lastId.
                                refreshCollection(CollectionRequest.createForType(type));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(ActivityUtils.isAlive(activity)) {
                            if(throwable instanceof AccountException) {
                                view.getListHelper().finishLoading();
                            } else if (throwable instanceof MallRespException) {
                                view.getListHelper().showEmpty(throwable.getMessage());
                            } else {
                                view.getListHelper().showStatus(view);
                            }
                        }
                    }
                });
    }

    /**
     * The API is created on first use and kept for the rest of the presenter's life.
     */
    public CollectionApi getCollectionApi() {
        if(collectionApi == null) {
            collectionApi = RequestManager.getInstance().createApi(CollectionApi.class);
        }
        return collectionApi;
    }
}
