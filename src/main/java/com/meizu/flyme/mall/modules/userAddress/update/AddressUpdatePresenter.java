/*
 * Drives an add-or-edit address form. loadAddress fills the form once from the given data or the
 * cache, selectArea captures area ids from a nested area chain, and onFormChanged decides whether
 * saving is allowed. saveAddress and deleteAddress send requests that first obtain an account
 * token, then close the view on success or flag the area on failure. addressId and loadedAddress
 * are shared by every path: a failed or empty load sets addressId to -1, which sends later saves
 * down the add branch, and a successful add stores the server's new id. Every callback touches the
 * view only while the activity is alive.
 */
package com.meizu.flyme.mall.modules.userAddress.update;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.BasePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressListResult;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressUpdateRespBean;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressCacheRepository;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.meizu.flyme.mall.util2.ActivityUtils;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for the add/edit address screen. A non-(-1) addressId means edit mode. Area ids are
 * held here and copied onto the address at save. Every request goes into one
 * CompositeSubscription, which onViewDestroyed clears.
 */
public class AddressUpdatePresenter extends BasePresenter implements AddressUpdateContract.UpdatePresenter {

    public static final String TAG = "AddressUpdatePresenter";

    /**
     * Moves from INIT to LOADING when a load starts and to LOADED on a result. An error returns it
     * to INIT.
     */
    private enum LoadState {
        INIT, LOADING, LOADED
    }

    @NonNull
    private final CompositeSubscription subscriptions;
    private AddressUpdateContract.UpdateView view;

    private AddressCacheRepository repository;
    private SchedulerProvider schedulerProvider;
    private Activity activity;

    /**
     * -1 means add mode. Any other value counts as editing, including 0 when no initData supplied
     * an id.
     */
    private long addressId;
    /**
     * Baseline that onFormChanged compares the form against. It stays null until a load delivers
     * an address. Its enable flag is cleared by area errors on update and set again by
     * onAreaChanged.
     */
    private AddressManagerBean loadedAddress;
    /**
     * When non-null, this is shown instead of reading the cache.
     */
    private AddressManagerBean initialAddress;
    /**
     * Controls only the success messages after an add or update. Deletion always shows its
     * message.
     */
    private boolean showToast;
    private LoadState state = LoadState.INIT;

    /**
     * 0 means unset. These are filled by a load or by selectArea, and saveAddress copies them onto
     * the address.
     */
    private int provinceId;
    private int cityId;
    private int countyId;
    private int townId;

    public AddressUpdatePresenter(long id,
                                  AddressManagerBean initData,
                                  boolean showToast,
                                  Activity activity,
                                  AddressUpdateContract.UpdateView view,
                                  AddressCacheRepository repository,
                                  @NonNull SchedulerProvider schedulerProvider,
                                  PageInfo pageInfo) {
        super(pageInfo);
        addressId = id;
        // Example: an id of 0 with initData whose id is 57 gives addressId 57, so the form is in
        // edit mode. An id of -1 with no initData stays -1, so the form is in add mode.
        if (addressId <= 0 && initData != null) {
            addressId = initData.getId();
        }
        this.initialAddress = initData;
        this.showToast = showToast;
        this.activity = activity;
        this.view = Preconditions.checkNotNull(view, "view cannot be null!");
        this.repository = repository;
        this.schedulerProvider = schedulerProvider;
        subscriptions = new CompositeSubscription();
        // The presenter registers itself with the view here, so the view can call back as soon as
        // construction ends.
        view.setPresenter(this);
    }

    @Override
    public void loadAddress() {
        if (!isEditing()) {
            // In add mode nothing is loaded. The default option is hidden only when the repository
            // reports no usable cache.
            if (!repository.isCacheAvailable()) {
                view.setDefaultVisible(false);
            }
            return;
        }
        // Only a call made in INIT starts a load; a later call (the form shown again) leaves the
        // form as it is. The initData given to the constructor is used when present, and the cache
        // is read only without it.
        if (state == LoadState.INIT) {
            // Unsubscribes every request held so far, including a pending save or form check,
            // before the load starts.
            subscriptions.clear();
            view.setContentVisible(false);
            view.setLoadingIndicator(true);
            state = LoadState.LOADING;
            // Observable.just emits initialAddress at once. Both sources deliver their result on
            // the main-thread scheduler.
            Subscription subscription =
                    (initialAddress != null ? Observable.just(initialAddress) :
                            repository.getCachedAddressById(addressId))
                            .subscribeOn(schedulerProvider.ioScheduler())
                            .observeOn(schedulerProvider.mainThreadScheduler())
                            .subscribe(new Action1<AddressManagerBean>() {
                                @Override
                                public void call(AddressManagerBean addressManagerBean) {
                                    if (ActivityUtils.isAlive(activity)) {
                                        view.setLoadingIndicator(false);
                                        // A null result means the address could not be found.
                                        // Setting addressId to -1 turns the screen into an empty
                                        // add form.
                                        if (addressManagerBean == null) {
                                            addressId = -1;
                                        } else {
                                            loadedAddress = addressManagerBean;
                                            provinceId = loadedAddress.getProvinceId();
                                            cityId = loadedAddress.getCityId();
                                            countyId = loadedAddress.getCountyId();
                                            townId = loadedAddress.getTownId();
                                            // The area error state follows the loaded address's
                                            // enable flag. No message is passed with it.
                                            view.setAreaError(addressManagerBean.isAddressEnable(), null);
                                            view.showAddress(loadedAddress);
                                        }
                                        view.setContentVisible(true);
                                        state = LoadState.LOADED;
                                        // Recomputes the save state against the new baseline once
                                        // the form is filled.
                                        onFormChanged();
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    if (ActivityUtils.isAlive(activity)) {
                                        view.setLoadingIndicator(false);
                                        view.setContentVisible(true);
                                        // Failure also switches to add mode. Although state
                                        // returns to INIT, a later loadAddress returns early at
                                        // the add-mode check, so it does not retry.
                                        addressId = -1;
                                        state = LoadState.INIT;
                                        onFormChanged();
                                    }
                                }
                            });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void onViewDestroyed() {
        // clear unsubscribes the held requests but leaves the CompositeSubscription usable, so
        // later calls can still add to it.
        subscriptions.clear();
    }

    @Override
    public void saveAddress(final AddressManagerBean address) {
        // These ids overwrite whatever the caller set. They are all 0 when nothing was loaded or
        // selected, or after selectArea(null).
        address.setProvinceId(provinceId);
        address.setCityId(cityId);
        address.setCountyId(countyId);
        address.setTownId(townId);
        view.setLoadingIndicator(true);
        Subscription subscription;
        if (isEditing()) {
            // The edit path sends the current addressId both on the bean and as a separate
            // argument to updateAddress.
            address.setId(addressId);
            // The auth observable emits an account token, which flatMap passes to the repository
            // call.
            subscription = MallAuthRequest.create().asObservableWithActivity(false, activity)
                    .flatMap(new Func1<String, Observable<MallResponse<AddressUpdateRespBean>>>() {
                        @Override
                        public Observable<MallResponse<AddressUpdateRespBean>> call(String accountToken) {
                            return repository.updateAddress(pageInfo.getPageSource(), accountToken, addressId, address);
                        }
                    })
                    .onErrorResumeNext(new MallErrorResumeNext(activity))
                    .retry(new InvalidTokenFilter())
                    .subscribeOn(schedulerProvider.ioScheduler())
                    .observeOn(schedulerProvider.mainThreadScheduler())
                    .subscribe(new Action1<MallResponse<AddressUpdateRespBean>>() {
                        @Override
                        public void call(MallResponse<AddressUpdateRespBean> mallResponse) {
                            if (ActivityUtils.isAlive(activity)) {
                                view.setLoadingIndicator(false);
                                if (mallResponse.isSuccessful()) {
                                    if (showToast) {
                                        view.showMessage("更新成功");
                                    }
                                    // The view gets the saved bean, including the area ids copied
                                    // above, before it closes. setUpdating(true) then marks the
                                    // repository as changed.
                                    view.finishWithResult(address);
                                    view.close();
                                    repository.setUpdating(true);
                                } else {
                                    // These codes mark the selected area as no longer usable
                                    switch (mallResponse.getCode()) {
                                        case 15102:
                                        case 15103:
                                        case 15104:
                                        case 15105:
                                            view.setAreaError(false, mallResponse.getMessage());
                                            if (loadedAddress != null) {
                                                // onFormChanged reads isAddressEnable from this
                                                // copy, so submit stays off until onAreaChanged sets
                                                // it back to 1.
                                                loadedAddress.setIsEnable(0);
                                            }
                                            break;
                                    }
                                    // Runs for every unsuccessful response, so the save button
                                    // reflects the form again after the loading state ends.
                                    onFormChanged();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (ActivityUtils.isAlive(activity)) {
                                view.setLoadingIndicator(false);
                                // Account errors get no network-error message here.
                                if (!(throwable instanceof AccountException)) {
                                    view.showNetworkError();
                                }
                            }
                        }
                    });
        } else {
            subscription = MallAuthRequest.create().asObservableWithActivity(false, activity)
                    .flatMap(new Func1<String, Observable<MallResponse<AddressManagerBean>>>() {
                        @Override
                        public Observable<MallResponse<AddressManagerBean>> call(String s) {
                            return repository.addAddress(activity, pageInfo.getPageSource(), s, address);
                        }
                    })
                    .retry(new InvalidTokenFilter())
                    .subscribeOn(schedulerProvider.ioScheduler())
                    .observeOn(schedulerProvider.mainThreadScheduler())
                    .subscribe(new Action1<MallResponse<AddressManagerBean>>() {
                        @Override
                        public void call(MallResponse<AddressManagerBean> mallResponse) {
                            if (ActivityUtils.isAlive(activity)) {
                                view.setLoadingIndicator(false);
                                if (mallResponse.isSuccessful()) {
                                    // On a successful add, the response data carries the
                                    // server-assigned id. It is stored both in the presenter and
                                    // on the returned bean.
                                    addressId = mallResponse.getData().getId();
                                    address.setId(addressId);
                                    if (showToast) {
                                        view.showMessage("添加成功");
                                    }
                                    view.finishWithResult(address);
                                    view.close();
                                    repository.setUpdating(true);
                                } else {
                                    switch (mallResponse.getCode()) {
                                        case 15102:
                                        case 15103:
                                        case 15104:
                                        case 15105:
                                            // Unlike the update path, nothing here changes
                                            // loadedAddress. Only the area error shown in the view
                                            // changes.
                                            view.setAreaError(false, mallResponse.getMessage());
                                            break;
                                    }
                                    onFormChanged();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (ActivityUtils.isAlive(activity)) {
                                view.setLoadingIndicator(false);
                                if (!(throwable instanceof AccountException)) {
                                    view.showNetworkError();
                                }
                            }
                        }
                    });
        }
        subscriptions.add(subscription);
    }

    @Override
    public void selectArea(AreaNodeBean area) {
        // Clearing first means a shallower selection leaves the deeper levels at 0. Example: a
        // province 11 whose only sub-area is a city 22 gives ids 11, 22, 0, 0. A null area leaves
        // all four ids at 0.
        resetAreaIds();
        if (area != null) {
            provinceId = area.getAreaId();
            AreaNodeBean subArea;
            // Each level is the previous level's getSubArea, taken at most four levels deep:
            // province, city, county, town.
            if ((subArea = area.getSubArea()) != null) {
                cityId = subArea.getAreaId();
                if ((subArea = subArea.getSubArea()) != null) {
                    countyId = subArea.getAreaId();
                    if ((subArea = subArea.getSubArea()) != null) {
                        townId = subArea.getAreaId();
                    }
                }
            }
        }
    }

    private void resetAreaIds() {
        provinceId = 0;
        cityId = 0;
        countyId = 0;
        townId = 0;
    }

    @Override
    public void onAreaChanged() {
        // Only the local copy read by onFormChanged changes; nothing is sent, and the submit
        // state is not recomputed here.
        if (!isEditing() || loadedAddress == null) {
            return;
        }
        // The next onFormChanged sees isAddressEnable true again, so save can turn back on.
        loadedAddress.setIsEnable(1);
    }

    @Override
    public void deleteAddress() {
        // The delete request uses whatever addressId holds at the time of the call.
        view.setLoadingIndicator(true);
        Subscription subscription = MallAuthRequest.create().asObservableWithActivity(false, activity)
                .flatMap(new Func1<String, Observable<AddressListResult>>() {
                    @Override
                    public Observable<AddressListResult> call(String s) {
                        return repository.deleteAddress(activity, pageInfo.getPageSource(), s, addressId);
                    }
                }).retry(new InvalidTokenFilter())
                .subscribeOn(schedulerProvider.ioScheduler())
                .observeOn(schedulerProvider.mainThreadScheduler())
                .subscribe(new Action1<AddressListResult>() {
                    @Override
                    public void call(AddressListResult result) {
                        if (ActivityUtils.isAlive(activity)) {
                            view.setLoadingIndicator(false);
                            // An unsuccessful result only hides the loading indicator, with no
                            // message and the screen left open.
                            if (result.successful) {
                                view.showMessage("删除成功");
                                view.close();
                                repository.setUpdating(true);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (ActivityUtils.isAlive(activity)) {
                            view.setLoadingIndicator(false);
                            if (!(throwable instanceof AccountException)) {
                                view.showNetworkError();
                            }
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    // An id of -1 means a new address is being added
    private boolean isEditing() {
        return addressId != -1;
    }

    @Override
    public void onFormChanged() {
        // The check runs on Schedulers.io() and AndroidSchedulers directly, not on the injected
        // schedulerProvider. getFormData is therefore called off the main thread.
        Subscription subscription = Observable.just(loadedAddress)
                .map(new Func1<AddressManagerBean, Boolean>() {
                    @Override
                    public Boolean call(AddressManagerBean loadedAddress) {
                        // Both flags default to true. Without a baseline, any form counts as
                        // changed and enabled.
                        boolean hasChange = true;
                        boolean enableNow = true;
                        AddressManagerBean nowAddress = view.getFormData();
                        if (loadedAddress != null) {
                            // Name, address and detail are compared with equals on the loaded
                            // values, so those must be non-null. Phone uses TextUtils.equals,
                            // which accepts nulls on either side.
                            hasChange = !loadedAddress.getName()
                                    .equals(nowAddress.getName()) ||
                                    !TextUtils.equals(loadedAddress.getPhone(), nowAddress.getPhone()) ||
                                    !loadedAddress.getAddress()
                                            .equals(nowAddress.getAddress()) ||
                                    !loadedAddress.getDetailAddress()
                                            .equals(nowAddress.getDetailAddress());
                            enableNow = loadedAddress.isAddressEnable();
                        }
                        // Submitting needs every field filled in and an enabled address
                        boolean canSubmit = enableNow & (!TextUtils.isEmpty(nowAddress.getName())
                                && !TextUtils.isEmpty(nowAddress.getPhone())
                                && !TextUtils.isEmpty(nowAddress.getAddress())
                                && !TextUtils.isEmpty(nowAddress.getDetailAddress())
                                && nowAddress.isAddressEnable());
                        // A new address, or a form with no baseline, needs only filled fields,
                        // because hasChange is true. Editing the default address needs a real
                        // change. Example: an unchanged non-default address with the default box
                        // now ticked passes through the last branch, so save turns on.
                        if (loadedAddress == null || !isEditing()) {
                            canSubmit &= hasChange;
                        } else if (loadedAddress.isDefaultAddress()) {
                            canSubmit &= hasChange;
                        } else {
                            canSubmit &= (nowAddress.isDefaultAddress() || hasChange);
                        }
                        return canSubmit;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The result arrives on the main thread and only sets the save button's
                        // state.
                        view.setSaveEnabled(aBoolean);
                    }
                });
        subscriptions.add(subscription);
    }
}
