/*
 * Loads search results page by page for the result fragment and turns each response into list
 * rows. search, sort and loadMore each start loadPage with a different LoadType. The type chooses
 * the sort field sent, whether a sort header row is built, and how rows reach the list. The three
 * subscriptions are kept so that a new search cancels load-more and sort, and a sort cancels
 * load-more. loadMore is skipped while a search or sort is active. page and hasMore are shared
 * paging state, reset by search, sort and refresh.
 */
package com.meizu.flyme.mall.modules.search.result.fragment;

import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.search.keyword.data.history.repository.HistoryWordsRepository;
import com.meizu.flyme.mall.modules.search.result.data.Article;
import com.meizu.flyme.mall.modules.search.result.data.ArticleList;
import com.meizu.flyme.mall.modules.search.result.data.ArticleSection;
import com.meizu.flyme.mall.modules.search.result.data.SearchResult;
import com.meizu.flyme.mall.modules.search.result.data.source.SearchApiProxy;
import com.meizu.flyme.mall.modules.search.result.view.SortOptions;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SearchResultPresenter extends LifecyclePresenter implements SearchResultContract.Presenter<RecyclerItem> {

    private SearchApiProxy searchApi;

    private static final String TAG = "SearchResultPresenter";

    /**
     * Latest search request. sort and loadMore are skipped while it is active.
     */
    private Subscription searchSubscription;

    /**
     * Latest sort request. search cancels it, and loadMore is skipped while it runs.
     */
    private Subscription sortSubscription;

    /**
     * Latest load-more request. cancelSearch, called by both search and sort, unsubscribes it.
     */
    private Subscription loadMoreSubscription;

    private SearchResultContract.View2<RecyclerItem> resultView;

    private HistoryWordsRepository keywordStore;

    /**
     * Last non-empty keyword given to search. loadMore and sort reuse it, and loadMore is skipped
     * while it is still null.
     */
    private String keyword;

    /**
     * toItems treats fewer than 20 goods as the last page, matching this size.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Sent as the type argument of every request, and matched against row types to recognise the
     * article row.
     */
    private static final int TYPE_ARTICLE = 1;

    private static final int TYPE_GOODS = 2;

    private static final int FIRST_PAGE = 1;

    /**
     * Cleared when a page brings fewer than 20 goods; resetPaging sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * One-based page number. loadMore increments it before its request, and a failed load-more
     * decrements it back.
     */
    private int page = FIRST_PAGE;


    /**
     * Chooses the sort field sent and how the response rows are placed in the list.
     */
    enum LoadType {
        DO_SEARCH, DO_LOAD_MORE, DO_SORT
    }

    public SearchResultPresenter(@NonNull LifecycleProvider<FragmentEvent> lifecycleProvider,
                                 SearchResultContract.View2<RecyclerItem> resultView,
                                 SearchApiProxy searchApi,
                                 HistoryWordsRepository keywordStore, @NonNull PageInfo pageInfo) {
        super(pageInfo,lifecycleProvider);
        this.resultView = resultView;
        this.searchApi = searchApi;
        this.keywordStore = keywordStore;
        // Registers itself with the view, so the view's presenter field is set as soon as this
        // constructor runs.
        this.resultView.setPresenter(this);
    }

    @Override
    public void stop() {
    }

    @Override
    public void onRefreshDone() {
        hideRefreshing();
    }

    @Override
    public void refresh() {
        resetPaging();
        resultView.hideTitle();
        hideRefreshing();
    }

    private void hideRefreshing() {
        // The empty state is re-checked only while the list can still load more.
        if (resultView.getListController().canLoadMore()) {
            resultView.getListController().checkEmptyState();
        }
    }

    private void resetPaging() {
        page = FIRST_PAGE;
        this.hasMore = true;
    }

    @Override
    public int getHeaderCount() {
        List<RecyclerItem> items = resultView.getListController().getItems();
        // An empty or null row list gives 0.
        return CollectionUtils.isNotEmpty(items) && items.get(0).getItemType() == TYPE_ARTICLE ? 1 : 0;
    }


    @Override
    public void search(String keyword) {
        // An empty or null keyword is ignored entirely, with no history saved and no request made.
        if (!TextUtils.isEmpty(keyword)) {
            // Saved at once: the keyword page saves only when it is hidden, which has already
            // happened, so leaving from there would lose this keyword.
            keywordStore.addHistory(keyword);
            keywordStore.saveHistory();
            this.keyword = keyword;
            // Each new keyword starts with a freshly reset sort order and label.
            SortOptions.resetSortOrder();
            resultView.showSortLabel();
            // Starts again from the first page. After the new request starts, any in-flight load-more
            // (cancelSearch) and sort are unsubscribed.
            resetPaging();
            searchSubscription = loadPage(this.keyword, page, LoadType.DO_SEARCH);
            cancelSearch();
            cancelSort();
        }
    }

    @Override
    public void loadMore() {
        // Loads only while more pages remain, a keyword is set, and neither a sort nor a search
        // subscription is still active.
        if (hasMore && !TextUtils.isEmpty(keyword) && (sortSubscription == null || sortSubscription.isUnsubscribed()) && (searchSubscription == null || searchSubscription.isUnsubscribed())) {
            resultView.getListController().addFooter();
            // page is incremented before the request, for example from 1 to 2; handleError
            // restores it if the load fails.
            loadMoreSubscription = loadPage(keyword, ++page, LoadType.DO_LOAD_MORE);
            new StatisticsManager.EventBuilder()
                    .setEventName("drop_search-list_goods")
                    .setPageName("search-list")
                    .addParam("app_source",pageInfo.getPageSource())
                    .addParam("keyword",keyword)
                    .addParam("page_num",String.valueOf(page))
                    .send();

        }
    }

    @Override
    public void sort() {
        // Sort is skipped while a search is still running.
        if (searchSubscription == null || searchSubscription.isUnsubscribed()) {
            resetPaging();
            resultView.getListController().showLoadingView();
            resultView.showSortLabel();
            // Always reloads from the first page with the stored keyword, then cancels any
            // load-more still in flight.
            sortSubscription = loadPage(keyword, page, LoadType.DO_SORT);
            cancelSearch();
        }
    }

    /**
     * Unsubscribes only the load-more request, and only if it is still active.
     */
    private void cancelSearch() {
        if (loadMoreSubscription != null && !loadMoreSubscription.isUnsubscribed()) {
            loadMoreSubscription.unsubscribe();
        }
    }

    private void cancelSort() {
        if (sortSubscription != null && !sortSubscription.isUnsubscribed()) {
            sortSubscription.unsubscribe();
        }
    }

    @Override
    public void onItemClick(RecyclerItem item, int event, View itemView, Message message) {
        // Rows are dispatched by type; rows of any other type do nothing.
        if (item.getItemType() == TYPE_ARTICLE) {
            onArticleClick(event, message);
        } else if (item.getItemType() == TYPE_GOODS) {
            onGoodsClick(item);
        } else if(item.getItemType() == SearchResultFragment.ItemType.TYPE_SORT_HEADER){
            resultView.showSortPopup(item,itemView);
        }
    }

    @Override
    public void onSortSelected(){
        sort();
    }

    public void onGoodsClick(RecyclerItem item) {
        resultView.openItem(item);
    }

    public void onArticleClick(int event, Message message) {
        // Event 0 opens the Article carried in message.obj, and event 1 opens the full article
        // list for the keyword. Other events are ignored.
        switch (event) {
            case 0: {
                final Article article = (Article) message.obj;
                resultView.openArticleDetail(article);
                break;
            }
            case 1: {
                resultView.openArticleList(keyword);
                break;
            }
        }
    }


    private Subscription loadPage(final String keyword, final int pageNo, final LoadType loadType) {
        // sortField is 2 for a sort reload and 1 for search and load-more. type is always
        // TYPE_ARTICLE and size is always PAGE_SIZE.
        return searchApi.search(keyword, pageNo, PAGE_SIZE, TYPE_ARTICLE,SortOptions.getSortOrder(),loadType == LoadType.DO_SORT ? 2:1)
                .onErrorResumeNext(new MallErrorResumeNext<SearchResult>(resultView.getHostActivity()))
                .map(new Func1<MallResponse<SearchResult>, List<RecyclerItem>>() {
                    @Override
                    public List<RecyclerItem> call(MallResponse<SearchResult> searchResultMallResponse) {
                        return toItems(searchResultMallResponse);
                    }

                    public List<RecyclerItem> toItems(MallResponse<SearchResult> searchResultMallResponse) {
                        // Stays null for an unsuccessful response; showItems then puts an empty
                        // list in its place.
                        List<RecyclerItem> items = null;
                        if (searchResultMallResponse.isSuccessful()) {
                            items = new ArrayList<>();
                            SearchResult searchResult = searchResultMallResponse.getData();

                            ArticleList articleList = searchResult.getInformation();
                            // The article row is added only when the reported count is positive,
                            // and it always comes first, which getHeaderCount relies on.
                            if (articleList != null && articleList.getNum() > 0) {
                                RecyclerItem article = new RecyclerItem();
                                article.setItemType(TYPE_ARTICLE);
                                ArticleSection articleSection = new ArticleSection();
                                List<Article> articles = articleList.getLists();
                                articleSection.setLists(articles);
                                // For example, num 3 gives more = true, and num 2 gives false.
                                if (articleList.getNum() > 2) {
                                    articleSection.setMore(true);
                                } else {
                                    articleSection.setMore(false);
                                }
                                article.setPayload(articleSection);
                                items.add(article);
                            }

                            // A null goods list, or one with fewer than 20 entries, marks the last
                            // page. For example, 20 goods keep hasMore true, while 19 clear it.
                            List<GoodsItemBean> goodsList = searchResult.getGoods().getLists();
                            if (goodsList == null || goodsList.size() < 20) {
                                hasMore = false;
                            }

                            if (goodsList != null && goodsList.size() > 0) {
                                // Only a search response gets a sort header row, and only when it
                                // has goods. Sort and load-more keep the header already in the
                                // list.
                                if(loadType.equals(LoadType.DO_SEARCH)){
                                    RecyclerItem header = new RecyclerItem();
                                    header.setItemType(SearchResultFragment.ItemType.TYPE_SORT_HEADER);
                                    header.setPayload(SortOptions.getSortOrder());
                                    items.add(header);
                                }
                                // Each goods bean becomes its own row, carrying the bean as its
                                // payload.
                                for (GoodsItemBean goods : goodsList) {
                                    RecyclerItem goodsItem = new RecyclerItem();
                                    goodsItem.setItemType(TYPE_GOODS);
                                    goodsItem.setPayload(goods);
                                    items.add(goodsItem);
                                }
                            }
                        }
                        return items;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().bindUntilEvent(FragmentEvent.STOP))
                .subscribe(new Action1<List<RecyclerItem>>() {
                    @Override
                    public void call(List<RecyclerItem> result) {
                        showItems(result);
                    }

                    public void showItems(List<RecyclerItem> result) {
                        // Results are dropped if the host activity is no longer alive.
                        if(ActivityUtils.isAlive(resultView.getHostActivity())){
                            resultView.getListController().hideLoadingView();
                            // Search and load-more both go through setItemsWithEmptyTitle with the
                            // no-data tip and the go-to-home text; only the boolean argument
                            // differs.
                            if(loadType.equals(LoadType.DO_SEARCH)){
                                resultView.getListController().setItemsWithEmptyTitle(resultView.getHostActivity().getString(R.string.search_no_data_tip),
                                        R.drawable.no_data, resultView.getHostActivity().getString(R.string.go_to_home),true,
                                        result==null ? new ArrayList<RecyclerItem>() : result);
                            }else if(loadType.equals(LoadType.DO_LOAD_MORE)){
                                resultView.getListController().setItemsWithEmptyTitle(resultView.getHostActivity().getString(R.string.search_no_data_tip),
                                        R.drawable.no_data, resultView.getHostActivity().getString(R.string.go_to_home),false,
                                        result==null ? new ArrayList<RecyclerItem>() : result);
                            }else if(loadType.equals(LoadType.DO_SORT)){
                                // Sort puts the rows in from the position after the sort header:
                                // index 2 with an article row, 1 without one.
                                resultView.getListController().setItemsAt(getHeaderCount() + 1,true,
                                        result==null ? new ArrayList<RecyclerItem>() : result);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        handleError(throwable);
                    }

                    public void handleError(final Throwable throwable) {
                        Log.d(TAG,"error = " + throwable.getMessage());
                        if (loadType == LoadType.DO_LOAD_MORE) {
                            // Undoes loadMore's increment, so the same page is requested again
                            // next time.
                            page--;
                        }
                        if(ActivityUtils.isAlive(resultView.getHostActivity())) {
                            resultView.getListController().hideLoadingView();
                            // A MallRespException shows its message as the empty state. Other
                            // errors pass the view to showStatus.
                            if(throwable instanceof MallRespException) {
                                resultView.getListController().showEmpty(throwable.getMessage());
                            } else {
                                resultView.getListController().showStatus(resultView);
                            }
                        }
                    }
                });
    }

}
