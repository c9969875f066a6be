/*
 * Drives the address selector dialog. It obtains an access token, loads the user's addresses
 * through the cached repository, drops disabled ones and hands the rest to the view's recycler
 * wrapper. Each request replaces the previous one in a shared CompositeSubscription, which destroy
 * also clears. It also opens the area picker, turns the chosen area chain into a new address bean
 * for the view, and stores a picked saved address as the custom address. The constructor registers
 * itself with the view, so creating it is enough to wire the two.
 */
package com.meizu.flyme.mall.modules.userAddress.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.BasePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.area.data.AreaDataFactory;
import com.meizu.flyme.mall.modules.area.data.CachedAreaRepository;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.data.bean.CustomAddressBean;
import com.meizu.flyme.mall.modules.area.select.AreaSelectLauncher;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressCacheRepository;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AddressManagerPresenter extends BasePresenter implements AddressSelectorContract.Presenter {
    public static final String TAG = "AddressManagerPresenter";
    private boolean firstLoad = true;
    private Activity activity;
    private AddressCacheRepository repository;
    private CachedAreaRepository areaRepository;
    private SchedulerProvider schedulers;
    private AddressSelectorContract.View view;
    @NonNull
    private CompositeSubscription subscriptions;
    private AreaSelectLauncher areaSelector;

    public AddressManagerPresenter(Activity activity,
                            AddressSelectorContract.View view,
                            AddressCacheRepository repository,
                            @NonNull SchedulerProvider schedulers, PageInfo pageInfo) {
        super(pageInfo);
        this.activity = activity;
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.repository = repository;
        this.areaRepository = AreaDataFactory.createAreaRepository();
        this.schedulers = schedulers;
        subscriptions = new CompositeSubscription();
        this.view.setPresenter(this);
        areaSelector = new AreaSelectLauncher(this.pageInfo.getPageSource(), "AddressDialog");
    }

    /**
     * The view's pull-to-refresh also lands here, so a refresh reuses the cache except on the very
     * first load.
     */
    @Override
    public void loadAddresses() {
        loadAddresses(false);
    }

    // the first load always bypasses the cache
    public void loadAddresses(boolean forceRefresh) {
        // Example: a first call with false still invalidates the cache because firstLoad is true,
        // and a second call with false reads the cache.
        requestAddresses(forceRefresh || firstLoad, true);
        firstLoad = false;
    }

    /**
     * Optionally shows the loading view and invalidates the cache, then replaces any running load
     * with a new chain: token, fetch, retry through InvalidTokenFilter, filter, deliver.
     */
    public void requestAddresses(boolean forceRefresh, final boolean isShowProgress) {
        if (isShowProgress) {
            view.getRecyclerWrapper().showLoadingView();
        }
        if (forceRefresh) {
            repository.invalidateCache();
        }
        // Clearing first cancels a still-running earlier load, so only the newest list can reach
        // the view.
        subscriptions.clear();
        Subscription subscription = MallAuthRequest.create().asObservableWithActivity(false, activity)
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This sits before the retry step, so account errors from the token fetch
                        // reach the view with their message even when the chain is later
                        // resubscribed.
                        if (throwable instanceof AccountException) {
                            view.onAccountError(throwable.getMessage());
                        }
                    }
                })
                .flatMap(new Func1<String, Observable<List<AddressManagerBean>>>() {
                    @Override
                    public Observable<List<AddressManagerBean>> call(String accessToken) {
                        // The pageSource comes from the PageInfo passed to the base class. The
                        // retry step below resubscribes from the token request whenever
                        // InvalidTokenFilter accepts the error.
                        return repository.loadAddresses(activity, pageInfo.getPageSource(), accessToken);
                    }
                })
                .retry(new InvalidTokenFilter())
                .subscribeOn(schedulers.ioScheduler())
                .observeOn(schedulers.mainThreadScheduler())
                .doOnNext(new Action1<List<AddressManagerBean>>() {
                    @Override
                    public void call(List<AddressManagerBean> addresses) {
                        // This runs after observeOn, so the filtering happens on the main thread
                        // and edits the emitted list in place.
                        filterDisabled(addresses);
                    }

                    private void filterDisabled(List<AddressManagerBean> addresses) {
                        if (CollectionUtils.isNotEmpty(addresses)) {
                            // Walks from the end so that removing an item does not shift indices
                            // still to be visited. For example, with disabled items at 1 and 2 out
                            // of four, index 2 is removed first and then index 1.
                            for (int i = addresses.size() - 1; i >= 0; --i) {
                                if (!addresses.get(i).isAddressEnable()) {
                                    addresses.remove(i);
                                }
                            }
                        }
                    }
                })
                .subscribe(new Action1<List<AddressManagerBean>>() {
                               @Override
                               public void call(List<AddressManagerBean> addresses) {
                                   // Results are dropped when ActivityUtils reports the activity
                                   // is no longer alive, since the view lives in it.
                                   if (ActivityUtils.isAlive(activity)) {
                                       view.getRecyclerWrapper().setItems(activity.getString(R.string.address_no_data), R.drawable.no_address, true, addresses);
                                   }
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (ActivityUtils.isAlive(activity)) {
                                    // Account errors reach the view again here, without a message;
                                    // any other failure shows the wrapper's status view.
                                    if (throwable instanceof AccountException) {
                                        view.onAccountError(null);
                                    } else {
                                        view.getRecyclerWrapper().showStatus(view);
                                    }
                                }
                            }
                        }
                );
        subscriptions.add(subscription);
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }

    @Override
    public void openAreaSelector() {
        // Only a completed selection reaches the view; cancelling the picker does nothing.
        areaSelector.startSelect(activity, new AreaSelectLauncher.AreaSelectCallback() {
            @Override
            public void onAreaSelected(AreaNodeBean areaNode) {
                view.onAddressSelected(convertAreaToAddress(areaNode));
            }

            @Override
            public void onCancelled() {
            }
        });
    }

    @Override
    public void selectAddress(AddressManagerBean bean) {
        // Only persists the choice; nothing is sent back to the view from here.
        areaRepository.saveCustomAddress(CustomAddressBean.createFromAddressManagerBean(bean));
    }

    /**
     * Walks the chain province, city, county, town, stops at the first missing level, and joins
     * the names with no separator. For example, province "P" with id 1 and city "C" with id 2,
     * with no deeper node, gives provinceId 1, cityId 2 and address "PC", and leaves the county
     * and town ids at the bean's defaults. A null node gives an empty address.
     */
    public AddressManagerBean convertAreaToAddress(AreaNodeBean node) {
        AddressManagerBean address = new AddressManagerBean();
        StringBuilder sb = new StringBuilder();
        if (node != null) {
            address.setProvinceId(node.getAreaId());
            sb.append(node.getName());

            node = node.getSubArea();
            if (node != null) {
                address.setCityId(node.getAreaId());
                sb.append(node.getName());

                node = node.getSubArea();
                if (node != null) {
                    address.setCountyId(node.getAreaId());
                    sb.append(node.getName());

                    node = node.getSubArea();
                    if (node != null) {
                        address.setTownId(node.getAreaId());
                        sb.append(node.getName());
                    }
                }
            }
        }

        address.setAddress(sb.toString());
        return address;
    }
}
