/*
 * Loads, filters and deletes the signed-in user's addresses and pushes the results into the list
 * view. Each request first obtains an account token, then calls the repository on the io scheduler
 * and delivers on the main thread. Errors that the InvalidTokenFilter accepts resubscribe the
 * whole chain, token request included. In select mode, disabled addresses are removed before
 * display, and the add button is enabled only below 15 addresses. Active requests live in one
 * CompositeSubscription, which is cleared by each new fetch and by onPause; parseUri must run
 * before getInputType or getAddressId return meaningful values.
 */
package com.meizu.flyme.mall.modules.userAddress.manager;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.presenter.BasePresenter;
import com.meizu.flyme.base.error.InvalidTokenFilter;
import com.meizu.flyme.base.rx.scheduler.SchedulerProvider;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.AccountException;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.userAddress.data.AddressListResult;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressCacheRepository;
import com.meizu.flyme.mall.server.MallRespException;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public class AddressManagerPresenter extends BasePresenter implements
		AddressManagerContract.Presenter {
	private  Activity activity;
	private AddressManagerContract.View2 view;
	private AddressCacheRepository repository;
	private SchedulerProvider schedulers;
	/**
	 * Makes the first load invalidate the cache even when the caller passes reset false.
	 */
	private boolean firstLoad = true;
	@NonNull
	private CompositeSubscription subscriptions;

	public AddressManagerPresenter(Activity activity, @NonNull AddressManagerContract.View2 view,
                                   AddressCacheRepository repository, @NonNull SchedulerProvider schedulers, PageInfo pageInfo) {
		super(pageInfo);
		this.activity = activity;
		this.view = Preconditions.checkNotNull(view, "view cannot be null!");
		this.repository = repository;
		this.schedulers = schedulers;

		subscriptions = new CompositeSubscription();
		// Registers with the view during construction, so the view holds this presenter as soon as
		// the constructor returns.
		this.view.setPresenter(this);
	}

	public static final String TAG = "AddressManagerPresenter";
	private long addressId;
	private String inputType;

	@Override
	public void parseUri(Uri uri) {
		String addr_id = uri.getQueryParameter("address_id");
		// For example, address_id=42 gives 42, while a missing or empty parameter gives -1; a
		// non-numeric value throws NumberFormatException.
		addressId = TextUtils.isEmpty(addr_id) ? -1 : Long.parseLong(addr_id);
		inputType = uri.getQueryParameter("address_input_type");
	}

	@Override
	public void loadAddresses(boolean reset) {
		loadInitially(reset);
	}

	@Override
	public void clearSubscriptions() {
		subscriptions.clear();
	}

	@Override
	public String getInputType() {
		return inputType;
	}

	@Override
	public long getAddressId() {
		return this.addressId;
	}

	@Override
	public void setAddressId(long addressId) {
		this.addressId = addressId;
	}

	@Override
	public void deleteAddress(final long id) {
		Subscription subscription = MallAuthRequest
				.create()
				.asObservableWithActivity(false, activity)
				.flatMap(new Func1<String, Observable<AddressListResult>>() {
					@Override
					public Observable<AddressListResult> call(String token) {
						// The repository returns the refreshed list together with a success flag.
						return repository.deleteAddress(activity, pageInfo.getPageSource(), token, id);
					}
				})
				.retry(new InvalidTokenFilter())
				.subscribeOn(schedulers.ioScheduler())
				.observeOn(schedulers.mainThreadScheduler())
				// 地址选择页面 过滤掉失效的地址
				.doOnNext(new Action1<AddressListResult>() {
					@Override
					public void call(AddressListResult listResult) {
						// The successful and non-empty checks keep the loop from touching a failed
						// or empty result.
						if (AddressManagerActivity.typeSelect.equals(inputType)
								&& listResult.successful
								&& CollectionUtils.isNotEmpty(listResult.addresses)) {
							// Iterating from the end keeps the remaining indexes valid while items
							// are removed.
							for (int i = listResult.addresses.size() - 1; i >= 0; i--) {
								AddressManagerBean bean = listResult.addresses.get(i);
								if (!bean.isAddressEnable()) {
									listResult.addresses.remove(i);
								}
							}
						}
					}
				})
				.subscribe(new Action1<AddressListResult>() {
					@Override
					public void call(AddressListResult result) {
						Activity activity = ((AddressManagerFragment) view).getActivity();
						// A failed result or a null list leaves the list as it was.
						if (ActivityUtils.isAlive(activity) && result.successful && result.addresses != null) {
							view.getListController().setItems(activity.getString(R.string.address_no_data), R.drawable.no_address, true, result.addresses);
							// For example, 14 remaining addresses keep the button enabled, while
							// 15 disable it.
							view.setAddButtonEnabled(result.addresses == null || result.addresses.size() < 15);
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (ActivityUtils.isAlive(((AddressManagerFragment) view).getActivity())) {
							if (throwable instanceof AccountException) {
								// Account errors only stop the loading indicator; the status view
								// and add button are left unchanged.
								view.getListController().finishLoading();
							} else if (throwable instanceof MallRespException) {
								view.getListController().showEmpty(((MallRespException) throwable).getMessage());
							} else {
								view.getListController().showStatus(view);
							}
						}
					}
				});
		subscriptions.add(subscription);
	}

	/**
	 * The first call with reset false still invalidates the cache, while later calls with false
	 * reuse it; every call shows the loading view, since reset is passed to fetchAddresses as
	 * true.
	 */
	public void loadInitially(boolean reset) {
		fetchAddresses(reset || firstLoad, true);
		firstLoad = false;
	}

	public void fetchAddresses(boolean invalidCache, boolean reset) {
		if (reset) {
			view.getListController().showLoadingView();
		}
		if (invalidCache) {
			repository.invalidateCache();
		}
		// Clearing first drops any earlier fetch or pending delete, so only the newest request can
		// update the list.
		subscriptions.clear();
		Subscription subscription = MallAuthRequest.create()
				.asObservableWithActivity(false, activity)
				.doOnError(new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						if (throwable instanceof AccountException) {
                            view.showFatalError(throwable.getMessage());
						}
					}
				})
				.flatMap(new Func1<String, Observable<List<AddressManagerBean>>>() {
					@Override
					public Observable<List<AddressManagerBean>> call(String token) {
						return repository.loadAddresses(activity, pageInfo.getPageSource(), token);
					}
				})
				.retry(new InvalidTokenFilter())
				.subscribeOn(schedulers.ioScheduler())
				.observeOn(schedulers.mainThreadScheduler())
				// 地址选择页面 过滤掉失效的地址
				.doOnNext(new Action1<List<AddressManagerBean>>() {
					@Override
					public void call(List<AddressManagerBean> fulls) {
						if (AddressManagerActivity.typeSelect.equals(inputType)
								&& CollectionUtils.isNotEmpty(fulls)) {
							// For example, [A enabled, B disabled, C enabled] is visited as C, B,
							// A, and only B is removed, leaving [A, C].
							for (int i = fulls.size() - 1; i >= 0; i--) {
								AddressManagerBean bean = fulls.get(i);
								if (!bean.isAddressEnable()) {
									fulls.remove(i);
								}
							}
						}
					}
				})
				.subscribe(new Action1<List<AddressManagerBean>>() {
					@Override
					public void call(List<AddressManagerBean> list) {
						// The view must be an AddressManagerFragment here, or the cast fails.
						Activity activity = ((AddressManagerFragment) view).getActivity();
						if (ActivityUtils.isAlive(activity)) {
							if (list != null) {
								view.getListController().setItems(activity.getString(R.string.address_no_data), R.drawable.no_address, true, list);
								// Adding stays enabled for an empty list or for fewer than 15
								// items.
								view.setAddButtonEnabled(CollectionUtils.isEmpty(list) || list.size() < 15);
								view.setAddButtonVisible(true);
							} else {
								// A null list, unlike an empty one, is treated as a failure: the
								// status view is shown and the add button is hidden.
								view.getListController().showStatus(view);
								view.setAddButtonVisible(false);
							}
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						Activity activity = ((AddressManagerFragment) view).getActivity();
						if (ActivityUtils.isAlive(activity)) {
							if (throwable instanceof AccountException) {
								view.getListController().finishLoading();
							} else if (throwable instanceof MallRespException) {
								view.getListController().showEmpty(((MallRespException) throwable).getMessage());
							} else {
								view.getListController().showStatus(view);
							}
							// Every error path hides the add button, unlike the delete error
							// handler.
							view.setAddButtonVisible(false);
						}
					}
				});
		subscriptions.add(subscription);
	}

	@Override
	public void refreshIfNeeded() {
		// The flag is cleared only after the reload starts; that reload passes reset false, so it
		// keeps the cache unless it is the first load.
		if (repository.isUpdating()) {
			loadAddresses(false);
			repository.setUpdating(false);
		}
	}
}
