/*
 * Hosts the screen for applying for after-sales service. onCreate reads an order id, an invoice
 * flag and a goods JSON string from the intent, then builds the fragment with them. It wires an
 * AfterSalesPresenter to that fragment and an AfterSalesApiImpl, adds the fragment to the
 * container and sets the action-bar title. start() packs the same extras under the same keys, so
 * the two must stay in step.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.api.AfterSalesApiImpl;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment.AftersalesApplyInfoFragment;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment.AfterSalesPresenter;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

public class AftersalesApplyInfoActivity extends BaseActivity {

    /**
     * Key for the order id; start() writes it and loadIntentExtras() reads it.
     */
    private static final String ORDER_ID = "order_id";
    private static final String HAS_INVOICE = "has_invoice";
    private static final String JSON_GOODS = "json_goods";

    private boolean hasInvoice;
    private String orderSn;
    private String jsonGoods;

    private String logTag = "ApplyInfoActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setupFragment, which passes these fields to newInstance; otherwise it
        // would get null strings and false.
        loadIntentExtras();
        setupFragment();
        ActionBarHelper.createBuilder(this)
                .setTitleRes(R.string.apply_after_sales_text)
                .build();
    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        orderSn = intent.getStringExtra(ORDER_ID);
        // A missing flag reads as false.
        hasInvoice = intent.getBooleanExtra(HAS_INVOICE, false);
        Log.d(logTag, "get orderSn from intent = " + orderSn);
        jsonGoods = intent.getStringExtra(JSON_GOODS);
        Log.d(logTag, "get jsonGoods from intent = " + jsonGoods);

    }

    private void setupFragment() {
        AftersalesApplyInfoFragment fragment = AftersalesApplyInfoFragment.newInstance(orderSn, hasInvoice, jsonGoods, this);
        // The fragment is passed in both of the first two roles, and the presenter is not kept in
        // a field here.
        new AfterSalesPresenter(fragment, fragment, new AfterSalesApiImpl(), this);
        FragmentUtil.addFragment(getSupportFragmentManager(), fragment,
                R.id.activity_after_sales_serve_fragment_container);
    }

    public static void start(Context context, String orderSn, boolean hasInvoice, String jsonGoods, String appSource, String pageSource) {
        Intent intent = new Intent(context, AftersalesApplyInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_ID, orderSn);
        bundle.putBoolean(HAS_INVOICE, hasInvoice);
        bundle.putString(JSON_GOODS, jsonGoods);
        intent.putExtras(bundle);
        // These two extras go straight onto the intent, outside the bundle, and this class does
        // not read them back.
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_after_sales_serve;
    }

    @Override
    protected String getPageName() {
        return "cs-goods";
    }
}
