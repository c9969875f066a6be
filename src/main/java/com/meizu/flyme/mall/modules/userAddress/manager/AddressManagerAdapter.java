/*
 * Binds one saved address into a list row and attaches the actions that fit the page mode. Each
 * row shows the name, a masked phone number, a status label and the full address. Normal mode
 * exposes edit and delete. Select mode hides delete, marks the preselected address and returns a
 * tapped row to the fragment. Edits open the address update page and log a click event, while
 * deletes go through the fragment's confirmation dialog.
 */
package com.meizu.flyme.mall.modules.userAddress.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.update.AddressUpdateActivity;
import com.meizu.flyme.mall.util.StringMasker;

public class AddressManagerAdapter extends MultiHolderAdapter.ItemDelegate<AddressManagerBean> {
	@Override
	public int getLayoutRes() {
		return R.layout.address_item_manage;
	}

	/**
	 * Id of the address to mark as checked in select mode; the fragment sets it once from the
	 * presenter, where -1 means no address_id was passed.
	 */
	private long selectedId = 0;

	private AddressManagerFragment fragment;
	private AddressManagerContract.Presenter presenter;
	private String inputType;

	public AddressManagerAdapter(AddressManagerFragment fragment, AddressManagerContract.Presenter presenter, String inputType, String appSource) {
		this.fragment = fragment;
		this.presenter = presenter;
		this.inputType = inputType;
		this.appSource = appSource;
	}

	@Override
	public void bindItem(Context context, final int position, final AddressManagerBean bean,
						 MultiHolderAdapter.AdapterViewHolder viewHolder, MultiHolderAdapter.ItemBindListener listener,
						 int modelType) {
		TextView nameTv = (TextView) viewHolder.findViewCached(R.id.address_tv_name);
		TextView cellphoneTv = (TextView) viewHolder.findViewCached(R.id.address_tv_cellphone);
		TextView tvActive = (TextView) viewHolder.findViewCached(R.id.address_tv_active);
		TextView addressTv = (TextView) viewHolder.findViewCached(R.id.address_tv_address);

		String name = bean.getName();
		String cellphone = bean.getPhone();
		nameTv.setText(name);
		cellphoneTv.setText(StringMasker.maskMiddle(cellphone));
		// The disabled check runs after the default check, so an address that is both default and
		// disabled shows the disabled label.
		boolean active = false;
		if (bean.isDefaultAddress()) {
			active = true;
			tvActive.setVisibility(View.VISIBLE);
			tvActive.setText(R.string.user_address_status_default);
		}
		if (!bean.isAddressEnable()) {
			active = true;
			tvActive.setVisibility(View.VISIBLE);
			tvActive.setText(R.string.user_address_status_disable);
		}
		// Rows are reused, so the label must be hidden explicitly when neither status applies, or
		// a label from an earlier bind would remain.
		if (!active) {
			tvActive.setVisibility(View.GONE);
		}
		// The region part and the detail part are joined with no separator.
		addressTv.setText(bean.getAddress() + bean.getDetailAddress());
		// Clears a listener left from an earlier bind of this reused row; normal mode never sets
		// one, so tapping the row body there does nothing.
		viewHolder.findViewCached(R.id.touch_area).setOnClickListener(null);
		// An input type that matches neither constant leaves the action views and their listeners
		// as they were last bound.
		if (TextUtils.equals(inputType, AddressManagerActivity.typeNormal)) {
			bindNormalActions(bean, viewHolder);
		} else if (TextUtils.equals(inputType, AddressManagerActivity.typeSelect)) {
			bindSelectActions(bean, viewHolder);
		}
	}

	private void bindNormalActions(final AddressManagerBean bean,
								   final MultiHolderAdapter.AdapterViewHolder viewHolder) {
		final View isChecked = viewHolder.findViewCached(R.id.address_is_checked);
		final View delete = viewHolder.findViewCached(R.id.address_item_delete);
		final View edit = viewHolder.findViewCached(R.id.address_item_edit);
		final View divider = viewHolder.findViewCached(R.id.address_item_manager_divider);
		isChecked.setVisibility(View.GONE);
		delete.setVisibility(View.VISIBLE);
		edit.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openEditPage(bean.getId(), true);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.showDeleteConfirm(bean.getId());
			}
		});
	}

	private void bindSelectActions(final AddressManagerBean bean,
								   final MultiHolderAdapter.AdapterViewHolder viewHolder) {
		final View isChecked = viewHolder.findViewCached(R.id.address_is_checked);
		final View delete = viewHolder.findViewCached(R.id.address_item_delete);
		final View edit = viewHolder.findViewCached(R.id.address_item_edit);
		final View touchArea = viewHolder.findViewCached(R.id.touch_area);
		final View divider = viewHolder.findViewCached(R.id.address_item_manager_divider);
		delete.setVisibility(View.GONE);
		edit.setVisibility(View.VISIBLE);
		divider.setVisibility(View.VISIBLE);
		// For example, with selectedId 7, only the row whose id is 7 shows the check mark.
		isChecked.setVisibility(selectedId == bean.getId() ? View.VISIBLE : View.GONE);
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The edit page gets enable false only for the currently selected address; with
				// selectedId 7, editing address 7 passes false and editing address 9 passes true.
				openEditPage(bean.getId(), bean.getId() != selectedId);
			}
		});
		touchArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fragment stores the id in the presenter, puts the address as JSON in the
				// activity result and finishes the activity.
				fragment.returnSelectedAddress(bean);
			}
		});
	}

	private String appSource;
	private void openEditPage(long addressId, boolean enable) {
		fragment.startActivity(
				AddressUpdateActivity.createEditIntent(addressId, enable, true, appSource, "address-list"));
		new StatisticsManager.EventBuilder().setEventName("click_address-edit").setPageName("address-list")
				.addParam("app_source", appSource).send();
	}

	/**
	 * Nothing is held per row, so there is nothing to release.
	 */
	@Override
	public void recycleItem(MultiHolderAdapter.AdapterViewHolder holder) {

	}

	/**
	 * Only changes the stored id; rows that are already bound keep their check mark until they are
	 * bound again.
	 */
	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}
}
