package com.meizu.flyme.mall.modules.userAddress.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.check.CheckPlatform;
import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.check.LoginCheck;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.flyme.mall.modules.userAddress.data.repository.AddressRepositoryProvider;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.util.JsonUtil;

public class AddressUpdateActivity extends BaseCheckActivity {

    /**
     * The fragment reads this key from its arguments and defaults it to true there; the add intent
     * and createIntent both store false.
     */
    public static final String EXTRA_NEED_DEL_BTN = "need_del_btn";        //是否需要删除收货地址按钮
    private AddressUpdatePresenter presenter;
    private AddressUpdateFragment fragment;
    /**
     * Filled once by getPageName and returned unchanged on later calls.
     */
    private String pageSource;

    /**
     * Intent for a new address: it has no address_id, so onPageStart reads -1 for the id.
     */
    public static Intent createAddIntent(boolean needSuccessToast, String appSource,String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath("address/update");
        builder.appendQueryParameter("needSuccessToast", String.valueOf(needSuccessToast));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(builder.build());
        intent.putExtra(EXTRA_NEED_DEL_BTN, false);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source",pageSource);
        return intent;
    }

    /**
     * The id travels as decimal text in the URI, for example 42 becomes address_id=42, and
     * onPageStart reads it back with Long.parseLong.
     */
    public static Intent createEditIntent(long addressId, boolean needDelBtn, boolean needSuccessToast, String appSource,String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath("address/update");
        builder.appendQueryParameter("address_id", String.valueOf(addressId));
        builder.appendQueryParameter("needSuccessToast", String.valueOf(needSuccessToast));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(builder.build());
        intent.putExtra(EXTRA_NEED_DEL_BTN, needDelBtn);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source",pageSource);
        return intent;
    }

    /**
     * Prefills the form from a bean that fastjson serializes into the custom_address query
     * parameter. A null bean omits the parameter, so onPageStart passes a null bean to the
     * presenter.
     */
    public static Intent createIntent(AddressManagerBean addressManagerBean, boolean needSuccessToast, String appSource,String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath("address/update");
        if (addressManagerBean != null) {
            builder.appendQueryParameter("custom_address", JSON.toJSONString(addressManagerBean));
        }
        builder.appendQueryParameter("needSuccessToast", String.valueOf(needSuccessToast));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(builder.build());
        intent.putExtra(EXTRA_NEED_DEL_BTN, false);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source",pageSource);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        // getData is used without a null check, so every launch must carry a URI like the ones the
        // factory methods build.
        Uri uri = getIntent().getData();
        String idStr = uri.getQueryParameter("address_id");
        // A missing or empty address_id becomes -1, and non-numeric text would throw
        // NumberFormatException.
        long paramAddressId = TextUtils.isEmpty(idStr) ? -1 : Long.parseLong(idStr);
        String customAddrStr = uri.getQueryParameter("custom_address");
        // The bean also decides the title. The add title is used only when the id is at most 0 and
        // the bean has no positive id. For example, id -1 with a bean whose id is 7 still shows
        // the update title.
        AddressManagerBean paramAddressBean = TextUtils.isEmpty(customAddrStr) ? null : JsonUtil.parseObject(customAddrStr, AddressManagerBean.class);

        String needSuccessToast = uri.getQueryParameter("needSuccessToast");
        // A missing flag defaults to true. Any text other than "true" (case-insensitive) parses as
        // false.
        boolean paramNeedSuccessToast = TextUtils.isEmpty(needSuccessToast) ? true : Boolean.parseBoolean(needSuccessToast);

        //初始化ActionBar
        ActionBarHelper.createBuilder(this).
                setTitleRes((paramAddressId <= 0 && !(paramAddressBean != null && paramAddressBean.getId() > 0)) ?
                        R.string.user_address_add_title : R.string.user_address_update_title).build();

        //创建并加载Fragment
        fragment = new AddressUpdateFragment();
        // The fragment is added only after the presenter exists. The fragment never creates its
        // presenter and only receives it through setPresenter.
        presenter = new AddressUpdatePresenter(paramAddressId, paramAddressBean, paramNeedSuccessToast, this, fragment, AddressRepositoryProvider.provideAddressRepository(), DefaultSchedulerProvider.getInstance(), this);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected CheckPlatform.Builder createChecker() {
        // Keeps the base checks and adds a LoginCheck as a pre-check, so the form needs a
        // logged-in user.
        return super.createChecker().addPreChecks(new LoginCheck(this));
    }

    @Override
    protected String getPageName() {
        // Computed on the first call only. A true delete-button extra gives "address-edit",
        // otherwise "address-new". For example, createEditIntent with needDelBtn false still
        // reports "address-new". The empty check covers a null intent.
        if(pageSource == null) {
            if(getIntent() != null) {
                pageSource = getIntent().getBooleanExtra(EXTRA_NEED_DEL_BTN, false) ? "address-edit" : "address-new";
            }
            if(TextUtils.isEmpty(pageSource)) {
                pageSource = "address-new";
            }
        }
        return pageSource;
    }
}
