/*
 * Builds the deep-link intents that open the address list page and, once the page is shown, sets
 * its title and wires its fragment and presenter together. Both factory methods produce an
 * ACTION_VIEW intent with app_source and page_source extras. The intent's URI carries
 * address_input_type, and the select variant also adds address_id. The chosen input type later
 * drives the title here, and the row actions and back handling in the fragment. Opening the page
 * requires the login pre-check added to the base checker.
 */
package com.meizu.flyme.mall.modules.userAddress.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressRepositoryProvider;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentHelper;

public class AddressManagerActivity extends BaseCheckActivity {

	/**
	 * Values of the address_input_type query parameter: normal mode manages addresses, and select
	 * mode hands one back to the caller.
	 */
	public static final String typeNormal = "type_normal";
	public static final String typeSelect = "type_select";

	/**
	 * The address_id parameter lets the list mark the currently chosen address; for example,
	 * addressId 42 gives address_id=42, which the presenter parses back to 42.
	 */
	public static Intent createSelectIntent(long addressId, String appSource, String pageSource) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("flyme");
		builder.authority("store.example");
		builder.appendPath("address/list");
		builder.appendQueryParameter("address_input_type", AddressManagerActivity.typeSelect);
		builder.appendQueryParameter("address_id", String.valueOf(addressId));
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(builder.build());
		intent.putExtra("app_source", appSource);
		intent.putExtra("page_source", pageSource);
		return intent;
	}

	/**
	 * Unlike the select intent, no address_id is added, so the presenter's address id falls back
	 * to -1.
	 */
	public static Intent createNormalIntent(String appSource, String pageSource) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("flyme");
		builder.authority("store.example");
		builder.appendPath("address/list");
		builder.appendQueryParameter("address_input_type", AddressManagerActivity.typeNormal);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setData(builder.build());
		intent.putExtra("app_source", appSource);
		intent.putExtra("page_source", pageSource);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyTitle(getIntent());
	}

	private void applyTitle(Intent intent) {
		if (intent == null) {
			return;
		}
		Uri uri = intent.getData();
		if (uri == null) {
			return;
		}

		// Only an exact typeNormal match gets the normal title; a missing parameter or any other
		// value, such as type_select, gets the select title.
		String inputType = uri.getQueryParameter("address_input_type");
		ActionBarHelper.createBuilder(this)
				.setTitleRes(TextUtils.equals(inputType, typeNormal)
						? R.string.user_address_manager_title_normal
						: R.string.user_address_manager_title_select
				).build();
	}

	@Override
	protected CheckPlatform.Builder createChecker() {
		return super.createChecker().addPreChecks(new LoginCheck(this));
	}

	private AddressManagerFragment fragment;
	private AddressManagerPresenter presenter;

	@Override
	protected void onPageStart(Bundle savedInstanceState) {
		// The presenter constructor hands itself to the fragment through setPresenter, so the fragment
		// has a presenter before it is added and its onCreateView can call parseUri.
		fragment = new AddressManagerFragment();
		// The activity itself is passed as the page info, so requests and statistics made by the
		// presenter use this page's getPageName value.
		presenter = new AddressManagerPresenter(this, fragment,
				AddressRepositoryProvider.provideAddressRepository(),
				DefaultSchedulerProvider.getInstance(), this);
		FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
	}

	@Override
	protected String getPageName() {
		// Matches the page name the adapter and fragment attach to their click events and edit
		// intents.
		return "address-list";
	}
}
