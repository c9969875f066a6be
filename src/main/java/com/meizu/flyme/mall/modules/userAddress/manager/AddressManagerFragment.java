/*
 * Hosts the address list: it builds the list, the add button and the row binder, forwards
 * lifecycle events to the presenter, and reports a picked address back to the calling activity.
 * The presenter must be set before onCreateView runs. onCreateView first has the presenter parse
 * the fragment's uri argument, then reads the input type and address id to build the row binder.
 * After that, the presenter pushes list contents, loading and error states and the add button
 * state through the View2 methods. Row taps call back into returnSelectedAddress and
 * showDeleteConfirm.
 */
package com.meizu.flyme.mall.modules.userAddress.manager;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.update.AddressUpdateActivity;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.MzRecyclerView;

/**
 * The presenter arrives through setPresenter, so the null checks cover callbacks that run before it is
 * set.
 */
public class AddressManagerFragment extends RxFragment implements AddressManagerContract.View2 {

	private AddressManagerContract.Presenter presenter;

	protected WrapperCallback<AddressManagerBean> createLoadListener() {
		return new AddressItemListener<AddressManagerBean>() {
			@Override
			public void onRefresh() {
				// A pull-to-refresh passes reset true, so the repository cache is invalidated and
				// the loading view is shown.
				if (presenter != null) {
					presenter.loadAddresses(true);
				}
			}

			@Override
			public void onEmptyClick() {
				openSettings();
			}
		};
	}

	@Override
	public void onNetworkChanged(boolean isConnected) {
		super.onNetworkChanged(isConnected);
		// Reloads after reconnecting only when the list controller reports that it can load more.
		if (isConnected && getListController() != null && getListController().canLoadMore()
				&& presenter != null) {
			presenter.loadAddresses(true);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (presenter != null) {
			// Passes reset false, but the first call still invalidates the repository cache
			// because the presenter treats its first load as a reset.
			presenter.loadAddresses(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (presenter != null) {
			// Reloads only if the repository's updating flag is set; otherwise the list shown
			// stays as it is.
			presenter.refreshIfNeeded();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (presenter != null) {
			// Unsubscribes any in-flight load or delete, so its result is not delivered to a
			// paused page.
			presenter.clearSubscriptions();
		}
	}

	@Override
	public void setPresenter(AddressManagerContract.Presenter obj) {
		this.presenter = obj;
	}

	@Override
	public void showFatalError(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		// Closes the whole page after the message, so no further list updates apply.
		getActivity().finish();
	}

	@Override
	public void notifyDataChanged() {
		listController.getAdapter().notifyDataSetChanged();
	}

	@Override
	public void showToast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public RecyclerViewWrapper<AddressManagerBean> getListController() {
		return listController;
	}

	public void returnSelectedAddress(AddressManagerBean address) {
		Activity act = getActivity();
		if (ActivityUtils.isAlive(act)) {
			presenter.setAddressId(address.getId());
			// The bean is serialized with fastjson under the address extra, in the same form that
			// onBackPressedFallback returns.
			String addressJson = JSONObject.toJSONString(address);
			Intent intent = new Intent();
			intent.putExtra("address", addressJson);
			act.setResult(Activity.RESULT_OK, intent);
			act.finish();
		}
	}

	public void showDeleteConfirm(final long addressId) {
		// Colors pair with items by index: red for delete and blue for cancel.
		ColorStateList[] colors = new ColorStateList[] {
				getResources().getColorStateList(R.color.mz_alert_showat_bottom_red),
				getResources().getColorStateList(R.color.mz_alert_showat_bottom_blue),
		};
		CharSequence[] items = new CharSequence[] {
				getString(R.string.user_address_delete),
				getString(R.string.cancel),
		};
		new AlertDialog.Builder(getActivity(), R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert_ShowAtBottom)
				.setIconAttribute(android.R.attr.alertDialogIcon)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only index 0, which is delete, acts; cancel has no case and does nothing
						// here.
						switch (which) {
							case 0:
								if (presenter != null) {
									presenter.deleteAddress(addressId);
								}
								break;
						}
					}
				}, true, colors)
				.show();
	}

	@Override
	public void setAddButtonVisible(boolean visible) {
		// The presenter hides the button when loading fails and shows it once a list arrives.
		addButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	// In select mode, hand the currently selected address back to the caller before leaving.
	@Override
	public boolean onBackPressedFallback() {
		// The id comes from the URI or from the last row tapped; the loop keeps the last matching
		// item in the adapter.
		if (presenter.getInputType().equals(AddressManagerActivity.typeSelect)) {
			long addressId = presenter.getAddressId();
			AddressManagerBean selectedAddress = null;
			for (int i = 0, count = adapter.getItemCount(); i < count; i++) {
				AddressManagerBean address = adapter.getItem(i);
				if (address.getId() == addressId) {
					selectedAddress = address;
				}
			}
			// If the id is not in the current list, for example -1 from an intent without
			// address_id, a toast is shown and true is returned without calling the base fallback,
			// so no result is set.
			if (selectedAddress == null) {
				Toast.makeText(getActivity(), "请选择收货地址", Toast.LENGTH_SHORT).show();
				return true;
			}
			String addressJson = JSONObject.toJSONString(selectedAddress);
			Intent intent = new Intent();
			intent.putExtra("address", addressJson);
			getActivity().setResult(Activity.RESULT_OK, intent);
		}
		// In normal mode, or after the result has been set, the base fallback handles the back
		// press.
		return super.onBackPressedFallback();
	}

	@Override
	public void setAddButtonEnabled(boolean enabled) {
		// The presenter disables the button once the list holds 15 addresses.
		addButton.setEnabled(enabled);
	}

	@Override
	public void onAccountChanged(String intentAccount) {
		super.onAccountChanged(intentAccount);
		// An empty account value closes the page, since the list is only opened behind a login
		// check.
		if (TextUtils.isEmpty(intentAccount) && ActivityUtils.isAlive(getActivity())) {
			getActivity().finish();
		}
	}

	public static final String TAG = "AddressManagerFragment";

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		rootView = inflter.inflate(R.layout.address_fragment, container, false);
		// Arguments must be parsed before initViews, which reads the input type and address id
		// from the presenter.
		handleArguments(getArguments());
		initViews();
		return rootView;
	}

	private void handleArguments(Bundle bundle) {
		Uri uri = bundle.getParcelable("uri");
		presenter.parseUri(uri);
	}

	private Button addButton;
	protected RecyclerViewWrapper<AddressManagerBean> listController;
	protected MultiHolderAdapter<AddressManagerBean> adapter;
	protected View rootView;
	private AddressManagerAdapter itemBinder;

	protected void initViews() {
		setupAddButton();

		// The binder gets the input type and selected id as they stand now; later setAddressId
		// calls do not reach it.
		itemBinder = new AddressManagerAdapter(this, presenter, presenter.getInputType(), appSource);
		itemBinder.setSelectedId(presenter.getAddressId());
		adapter = new MultiHolderAdapter<>(getActivity());
		// The binder's rows and the shared load-more and error-tip items are registered as
		// separate view types.
		adapter.registerDelegate(12, itemBinder)
				.registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
				.registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate());
		listController = new RecyclerBuilder<AddressManagerBean>(
				getActivity(),
				(MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
				.setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
				.setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
				.setAdapter(adapter)
				.build();
		listController.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
		listController.setClipToPadding(false);
		// Refresh requests and empty-view clicks are routed through the listener from
		// createLoadListener.
		listController.setCallback(createLoadListener());
	}

	private void setupAddButton() {
		addButton = (Button) rootView.findViewById(R.id.bottom_btn);
		addButton.setText(getString(R.string.address_add_address));
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the add page with the list page name as its source, then logs
				// click_address-new with the app source.
				startActivity(AddressUpdateActivity.createAddIntent(true, appSource, "address-list"));
				new StatisticsManager.EventBuilder().setEventName("click_address-new").setPageName("address-list")
						.addParam("app_source", appSource).send();
			}
		});
	}
}
