/*
 * Holds the paging state used by retry, loadMore and loadGoods: page, loading, hasMore and
 * sortType. Every goods request goes through loadGoods, whose callbacks update that state and push
 * items, tips and totals to the view. A new sort tab resets the list under the new sortType, and a
 * successful add to cart reloads from the first page. Each subscriber callback first checks that
 * the host activity is still valid, and every request is bound to the fragment lifecycle.
 */
package com.meizu.flyme.mall.modules.goods.discount;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.presenter.LifecyclePresenter;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.config.entity.GoodsSortEntity;
import com.meizu.flyme.mall.modules.cart.CartActivity;
import com.meizu.flyme.mall.modules.goods.discount.model.bean.DiscountResultBean;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.FilterTabFactory;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.FragmentEvent;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Pages through a coupon's add-on goods, 20 a page from page 1, sorted by the chosen tab. Each
 * page also brings the coupon's tips, total and missing amount for the bottom bar.
 */
public class DiscountGoodsPresenter extends LifecyclePresenter implements DiscountGoodsContract.Presenter {
    /**
     * The server numbers pages from 1.
     */
    private static final int FIRST_PAGE = 1;

    private DiscountGoodsContract.View view;
    private Activity activity;
    private SchedulerProvider schedulerProvider;
    private DiscountGoodsRepository repository;

    private String vendorId;
    private String couponId;
    /**
     * Null until a sort filter is chosen; the value is passed as is to tab creation and to every
     * goods request.
     */
    private String sortType;
    /**
     * Last page that loaded successfully; loadMore asks for the page after it.
     */
    private int page = FIRST_PAGE;
    /**
     * Set by retry and cleared when a response or error arrives, or when the sort changes.
     */
    private boolean loading = false;
    /**
     * Cleared by an empty page and set again only by retry.
     */
    private boolean hasMore = true;
    /**
     * Set once the sort list arrives, even an empty one, so loadData does not fetch tabs again.
     */
    private boolean tabsLoaded = false;

    /**
     * pageInfo is the host activity. Hands itself to the view at once.
     */
    public DiscountGoodsPresenter(@NonNull DiscountGoodsContract.View view, @NonNull LifecycleProvider<FragmentEvent> lifecycle,
                                  @NonNull PageInfo pageInfo, SchedulerProvider schedulerProvider,
                                  DiscountGoodsRepository repository) {
        super(pageInfo, lifecycle);
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        // pageInfo must be an Activity, or this cast throws.
        this.activity = (Activity) pageInfo;
        this.schedulerProvider = schedulerProvider;
        this.repository = repository;
        view.setPresenter(this);
    }

    @Override
    public void init(String vendorId, String couponId) {
        // Must run before any load, because loadGoods reads both ids at request time.
        this.vendorId = vendorId;
        this.couponId = couponId;
    }

    @Override
    public void loadData() {
        // Tabs first; once they are in (or none are stored), an empty list asks for its first
        // page through the wrapper's onRefresh.
        if (view.hasTabs() || tabsLoaded) {
            if (view.getListController().canLoadMore()) {
                view.getListController().checkEmptyState();
            }
        } else {
            loadTabs();
        }
    }

    private void loadTabs() {
        // Each sort entry becomes a tab, and the tabs are collected into one list so the view gets
        // them in a single call.
        FilterTabFactory.loadSorts(activity)
                .map(new Func1<GoodsSortEntity, FilterTab>() {
                    @Override
                    public FilterTab call(GoodsSortEntity sort) {
                        return FilterTabFactory.create(activity, sort, sortType);
                    }
                })
                .toList()
                .compose(getSubject().<List<FilterTab>>bindToLifecycle())
                .subscribe(new Action1<List<FilterTab>>() {
                    @Override
                    public void call(List<FilterTab> tabs) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            tabsLoaded = true;
                            // With no sorts the tab group is hidden, but showTabs still receives
                            // the empty list.
                            view.setTabGroupVisible(!tabs.isEmpty());
                            view.showTabs(tabs);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            // A failed tab load shows the list's status view; tabsLoaded stays
                            // false, so the next loadData asks for the tabs again.
                            view.getListController().showStatus(view);
                        }
                    }
                });
    }

    @Override
    public void onTabsLoaded() {
        loadData();
    }

    @Override
    public void retry() {
        // A first page already in flight is not requested again.
        if (loading) {
            return;
        }
        // Set before the request, so further retries are dropped until a response clears the flag.
        loading = true;
        hasMore = true;
        page = FIRST_PAGE;
        loadGoods(FIRST_PAGE);
    }

    @Override
    public void loadMore() {
        if (!hasMore || loading) {
            return;
        }
        // The footer is shown before the next page is requested.
        view.getListController().addFooter();
        // page advances only when the response succeeds, so a failed page is asked for again next
        // time.
        loadGoods(page + 1);
    }

    @Override
    public void onFilterChanged(FilterItem filterItem) {
        if (filterItem != null) {
            // The filter item must be a FiltrationItemBean; its name becomes the sort type.
            sortType = ((FiltrationItemBean) filterItem).getName();
            // Lets the reset's first page start even while an older one is pending.
            loading = false;
            // sortType is stored before the reset, so any reload that follows it uses the new
            // sort.
            view.getListController().reset();
        }
    }

    private void loadGoods(final int requestPage) {
        // The request is made on the io scheduler, its results are handled on the main thread, and
        // they are dropped once the fragment lifecycle ends.
        repository.getDiscountGoods(vendorId, couponId, sortType, requestPage)
                .onErrorResumeNext(new MallErrorResumeNext<DiscountResultBean>(activity))
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .compose(getSubject().<MallResponse<DiscountResultBean>>bindToLifecycle())
                .subscribe(new Action1<MallResponse<DiscountResultBean>>() {
                    @Override
                    public void call(MallResponse<DiscountResultBean> response) {
                        // When the activity is gone, this returns before loading is cleared.
                        if (!ActivityUtils.isActivityValid(view.getHostActivity())) {
                            return;
                        }
                        loading = false;
                        if (!response.isSuccessful()) {
                            // An unsuccessful response shows its message as the empty state and
                            // leaves page unchanged.
                            view.getListController().showEmpty(response.getMessage());
                            return;
                        }
                        page = requestPage;
                        DiscountResultBean result = response.getData();
                        // A missing result or goods block counts as an empty page.
                        List<GoodsItemBean> goods = result == null || result.goods == null ? null : result.goods.getLists();
                        // An empty or missing page ends paging.
                        if (goods == null || goods.isEmpty()) {
                            hasMore = false;
                        }
                        // The bottom bar is updated only when add-on info is present; otherwise
                        // the earlier values stay.
                        if (result != null && result.addonInfo != null) {
                            view.setDiscountTips(result.addonInfo.tips);
                            view.showTotalPrice(result.addonInfo.totalPrice, result.addonInfo.diffPrice);
                        }
                        // The flag is true only for the first page. A null page becomes an empty
                        // list, so a missing page 3 passes an empty list with false after hasMore
                        // is cleared.
                        view.getListController().setItems(activity.getString(R.string.goods_list_no_data), R.drawable.no_data,
                                requestPage == FIRST_PAGE, goods == null ? new ArrayList<GoodsItemBean>() : goods);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            loading = false;
                            // A server error carries its message into the empty state; any other
                            // failure shows the generic status view.
                            if (throwable instanceof MallRespException) {
                                view.getListController().showEmpty(throwable.getMessage());
                            } else {
                                view.getListController().showStatus(view);
                            }
                        }
                    }
                });
    }

    @Override
    public void onGoodsClick(GoodsItemBean goodsItem) {
        view.openGoodsDetail(goodsItem);
    }

    /**
     * Adds one piece to the cart, then reloads the first page so the bar shows the new total.
     */
    @Override
    public void onAddToCart(String categoryId, String goodsId, String price) {
        // The cart request goes through the same token flow and is also bound to the lifecycle.
        repository.addToCart(goodsId)
                .onErrorResumeNext(new MallErrorResumeNext<Integer>(activity))
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .compose(getSubject().<MallResponse<Integer>>bindToLifecycle())
                .subscribe(new Action1<MallResponse<Integer>>() {
                    @Override
                    public void call(MallResponse<Integer> response) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity()) && response.isSuccessful()) {
                            CompleteToast.makeText(activity, R.string.discount_added_to_cart, Toast.LENGTH_SHORT).show();
                            // The reload from page one also brings the new total and missing
                            // amount for the bar.
                            retry();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isActivityValid(view.getHostActivity())) {
                            // A failed cart request is reported through the view's error display.
                            view.showError(throwable.getMessage());
                        }
                    }
                });
    }

    @Override
    public void onGoToCart() {
        // Opens the cart screen through LinkJumper and passes this page's app source.
        LinkJumper.jumpToIntent(activity, CartActivity.newIntent(String.valueOf(false), pageInfo.getAppSource(), "jis", ""));
    }

    /**
     * Nothing to do on refresh completion or on stop; subscriptions end with the fragment
     * lifecycle.
     */
    @Override
    public void onRefreshDone() {
    }

    @Override
    public void stop() {
    }
}
