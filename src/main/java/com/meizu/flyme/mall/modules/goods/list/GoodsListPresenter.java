/*
 * Drives paged loading of goods for one category and one sort type. onViewVisible and reload both
 * go through refreshData. On the first pass, refreshData loads the sort tabs from stored config
 * and hands them to the view, whose showFilterTabs calls reload. After that, it only checks the
 * list's empty state. Paging is controlled by page, isLoading and hasMore, which are shared
 * between loadFirstPage, loadNextPage, the response callbacks and onFilterSelected.
 * firstPageSubscription lets a filter change cancel a first-page request that is still in flight.
 * Responses arrive on the main thread, are bound to the fragment lifecycle, and are dropped once
 * the host activity is no longer valid.
 */
package com.meizu.flyme.mall.modules.goods.list;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.MallApplication;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.FilterTabFactory;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;
import com.meizu.flyme.mall.modules.goods.list.model.api.GoodsListApi;
import com.meizu.flyme.mall.modules.goods.list.model.bean.GoodsListData;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.LifecycleProvider;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class GoodsListPresenter extends LifecyclePresenter implements GoodsListContract.Presenter {
    private GoodsListContract.View2 view;
    private String categoryId;

    public static final String TAG = "ProductListPresenter";
    /**
     * Pages are 1-based and request PAGE_SIZE items each.
     */
    private static final int PAGE_START = 1;
    private static final int PAGE_SIZE = 20;

    private int page = PAGE_START;
    /**
     * loadFirstPage sets this, and the response and error callbacks clear it, as does
     * onFilterSelected. loadNextPage checks it but does not set it.
     */
    private boolean isLoading = false;
    /**
     * This is cleared by a successful response with no goods, which stops loadNextPage.
     * loadFirstPage sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * This is set once the sort config stream completes, even with no tabs, so refreshData does
     * not load tabs again.
     */
    private boolean sortTabsLoaded = false;

    private static final String SORT_CLICKS_DESC = "clicks_desc";
    private static final String SORT_SALES_DESC = "sales_desc";
    private static final String SORT_PRICE_DESC = "price_desc";
    private static final String SORT_PRICE_ASC = "price_asc";

    private GoodsListApi goodsModel;
    private String sortType;
    private Subscription firstPageSubscription;

    /**
     * The view is checked for null and given this presenter during construction, so the fragment
     * must accept setPresenter before it is attached.
     */
    public GoodsListPresenter(@NonNull LifecycleProvider<FragmentEvent> lifecycleProvider, GoodsListContract.View2 view, PageInfo pageInfo) {
        super(pageInfo, lifecycleProvider);
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.view.setPresenter(this);
    }

    @Override
    public void setCategoryId(String cateId) {
        this.categoryId = cateId;
    }

    @Override
    public void onViewVisible() {
        refreshData();
    }

    @Override
    public void refreshData() {
        // With no tabs yet, sort tabs load first and showFilterTabs calls back into here. Once
        // tabs exist, or the stored config held none, the empty state is checked only while the
        // list can load more.
        if (view.hasFilterTabs() || sortTabsLoaded) {
            if (view.getRecyclerWrapper().canLoadMore()) {
                view.getRecyclerWrapper().checkEmptyState();
            }
        } else {
            loadSortTabs();
        }
    }

    @Override
    public void setSortType(String sortType) {
        // A null or empty value falls back to clicks_desc. For example, a uri without sort_type
        // sorts by clicks.
        if (TextUtils.isEmpty(sortType)) {
            this.sortType = SORT_CLICKS_DESC;
        } else {
            this.sortType = sortType;
        }
    }

    @Override
    public void loadFirstPage() {
        // A second refresh while a request is in flight is ignored. Otherwise the paging state
        // restarts at page 1.
        if (isLoading)
            return;

        isLoading = true;
        hasMore = true;
        page = PAGE_START;

        loadGoods(categoryId, PAGE_START, sortType, true);
    }

    @Override
    public void loadNextPage() {
        if (!hasMore || isLoading)
            return;
        // The page counter is incremented before the request. For example, page 1 becomes 2, which
        // is then requested and also reported as page_num.
        view.getRecyclerWrapper().addFooter();
        loadGoods(categoryId, ++page, sortType, false);

        //send statistics
        new StatisticsManager.EventBuilder()
                .setEventName("drop_goods-list_detail")
                .setPageName("goods-list")
                .addParam("app_source", pageInfo.getAppSource())
                .addParam("category_id", categoryId)
                .addParam("page_num", String.valueOf(page))
                .send();
    }

    @Override
    public void loadSortTabs() {
        // The list is filled by onNext and handed to the view only on completion. If the activity
        // is invalid at that moment, sortTabsLoaded stays false and a later refresh tries again.
        final List<FilterTab> tabs = new ArrayList<>();
        FilterTabFactory.loadSorts(MallApplication.getAppContext())
                .compose(getSubject().<GoodsSortEntity>bindToLifecycle())
                .subscribe(new Subscriber<GoodsSortEntity>() {
                    @Override
                    public void onCompleted() {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            sortTabsLoaded = true;
                            view.showFilterTabs(tabs);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            // If loading the sort config fails, the list shows its status view
                            // instead of tabs.
                            view.getRecyclerWrapper().showStatus(view);
                        }
                    }

                    @Override
                    public void onNext(GoodsSortEntity sort) {
                        Log.d(TAG, "onNext: " + sort.getType());
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            // The current sortType is passed to the factory, so setSortType has to
                            // run before this, as onActivityCreated does.
                            FilterTab tab = FilterTabFactory.create(view.getHostActivity(), sort, GoodsListPresenter.this.sortType);
                            tabs.add(tab);
                        }
                    }
                });
    }

    @Override
    public void reload() {
        refreshData();
    }

    @Override
    public void onFilterSelected(FilterItem selectItem) {
        if (selectItem != null) {
            // The cast throws if the item is not a FiltrationItemBean.
            FiltrationItemBean itemBean = (FiltrationItemBean) selectItem;
            Log.d("test", "onSelected: " + itemBean.getName() + ":" + itemBean.getValue());
            // A pending first-page request is cancelled and isLoading cleared, so the next
            // loadFirstPage can start.
            if (firstPageSubscription != null) {
                firstPageSubscription.unsubscribe();
            }
            isLoading = false;
            // The item's name becomes the sort key for the next loadGoods. Resetting the wrapper
            // below starts that load from a clean list.
            sortType = itemBean.getName();

            //send statistics
            new StatisticsManager.EventBuilder()
                    .setEventName(String.format("click_goods-list_filter_%s", sortType))
                    .setPageName("goods-list")
                    .addParam("app_source", pageInfo.getAppSource())
                    .addParam("category_id", categoryId)
                    .send();

            view.getRecyclerWrapper().reset();
        }
    }

    private void loadGoods(String categoryId, final int page, String sortType, final boolean isFirstPage) {
        if (goodsModel == null) {
            goodsModel = RequestManager.getInstance().createApi(GoodsListApi.class);
        }
        // Given the guards in loadFirstPage and loadNextPage, this is true for first-page requests
        // and false for later pages, and it is passed on to setItems.
        final boolean wasLoading = isLoading;
        // This cast requires the view to be a GoodsListFragment. The request runs on the io
        // scheduler, and results are delivered on the main thread.
        Subscription subscription = goodsModel.getGoodsList(categoryId, sortType, page, PAGE_SIZE, 1)
                .onErrorResumeNext(new MallErrorResumeNext(((GoodsListFragment) view).getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(getSubject().<MallResponse<GoodsListData>>bindToLifecycle())
                .subscribe(new Action1<MallResponse<GoodsListData>>() {
                    @Override
                    public void call(MallResponse<GoodsListData> response) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            isLoading = false;
                            if (response.isSuccessful()) {
                                // Missing data, a null list, or an empty list all mean no more
                                // pages.
                                if (response.getData() == null || response.getData().getGoodsList() == null || response.getData().getGoodsList().size() <= 0) {
                                    hasMore = false;
                                }
                                // Uses the requested page. An empty first page hides the sort
                                // tabs, and any non-empty or later page shows them.
                                if (page == 1) {
                                    if (response.getData() == null || response.getData().getGoodsList() == null || response.getData().getGoodsList().size() <= 0) {
                                        view.setTabGroupVisible(false);
                                    } else {
                                        view.setTabGroupVisible(true);
                                    }
                                } else {
                                    view.setTabGroupVisible(true);
                                }

                                // Null data is replaced by an empty list before it is handed to
                                // the wrapper.
                                view.getRecyclerWrapper().setItems(view.getHostActivity().getString(R.string.goods_list_no_data), R.drawable.no_data, wasLoading, response.getData() == null ? new ArrayList() : response.getData().getGoodsList());
                                if (isFirstPage) {
                                    view.getRecyclerWrapper().scrollToTop();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed later page rolls the counter back, but only if no other load
                        // has moved it since. For example, if page 3 fails while the counter is
                        // still 3, it returns to 2 and the next load-more retries page 3.
                        if (!isFirstPage && GoodsListPresenter.this.page == page) {
                            GoodsListPresenter.this.page--;
                        }
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            isLoading = false;
                            // Server-reported errors show their message in the empty view. All
                            // other failures show the status view.
                            if (throwable instanceof MallRespException) {
                                view.getRecyclerWrapper().showEmpty(throwable.getMessage());
                            } else {
                                view.getRecyclerWrapper().showStatus(view);
                            }
                        }
                    }
                });
        // Only first-page requests are kept, so onFilterSelected cancels only those.
        if (isFirstPage) {
            firstPageSubscription = subscription;
        }
    }

    @Override
    public void onRefreshDone() {

    }

    @Override
    public void stop() {

    }
}
