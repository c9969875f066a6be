/*
 * Hosts the refund-mode screen. It reads the after-sales request details from its launching Intent
 * and builds a RefundsModeFragment with a RefundsModePresenter wired to the commit and address
 * remote sources. It hands those details to the presenter through submitRefund, then adds the
 * fragment to the layout container. The static start method writes the same extra keys that
 * loadIntentExtras reads, so the two must stay in step. onCreate must load the extras before
 * setupFragment, because the presenter call reads the fields they fill.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.remote.AddressInfoRemoteSource;
import com.meizu.flyme.mall.modules.aftersales.refunds.data.remote.CommitRemoteSource;
import com.meizu.flyme.mall.modules.aftersales.refunds.fragment.RefundsModeFragment;
import com.meizu.flyme.mall.modules.aftersales.refunds.fragment.RefundsModePresenter;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

import java.util.ArrayList;

public class RefundsModeActivity extends BaseActivity {
    /**
     * Keys shared by start and loadIntentExtras. Renaming one on only one side makes the read
     * return null, false or 0 instead of the sent value.
     */
    private static final String EXTRA_SERVICE_CODE = "service_code";
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_GOODS_ID = "goods_id";
    private static final String EXTRA_GOODS_NUM = "goods_num";
    private static final String EXTRA_REFUNDS_MODE = "refunds_mode";
    private static final String EXTRA_PROBLEM_DESC = "problem_desc";

    private static final String EXTRA_HAS_REPORT = "has_report";
    private static final String EXTRA_HAS_INVOICE = "has_invoice";
    private static final String EXTRA_PHOTO_PATH = "photo_path";

    /**
     * Filled only by loadIntentExtras and passed unchanged to submitRefund.
     */
    private String serviceCode;
    private String refundsMode;
    private String problemDesc;
    private String orderId;
    private String goodsId;
    private int goodsNum;
    private boolean hasInvoice;
    private boolean hasReport;
    private ArrayList<String> photoPaths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadIntentExtras();
        setupFragment();

        ActionBarHelper.createBuilder(this)
                .setTitleRes(R.string.goods_refunds_mode_text)
                .build();
    }

    /**
     * Missing extras come back as null for the strings and the photo list, false for the two flags
     * and 0 for goodsNum. Nothing here checks them.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        serviceCode = intent.getStringExtra(EXTRA_SERVICE_CODE);
        refundsMode = intent.getStringExtra(EXTRA_REFUNDS_MODE);
        hasReport = intent.getBooleanExtra(EXTRA_HAS_REPORT, false);
        problemDesc = intent.getStringExtra(EXTRA_PROBLEM_DESC);

        orderId = intent.getStringExtra(EXTRA_ORDER_ID);
        hasInvoice = intent.getBooleanExtra(EXTRA_HAS_INVOICE, false);
        goodsId = intent.getStringExtra(EXTRA_GOODS_ID);
        goodsNum = intent.getIntExtra(EXTRA_GOODS_NUM, 0);

        photoPaths = intent.getStringArrayListExtra(EXTRA_PHOTO_PATH);
    }

    private void setupFragment() {
        RefundsModeFragment fragment = RefundsModeFragment.newInstance();
        // The fragment is passed as both of the first two constructor arguments, and the activity
        // itself is passed as the last.
        RefundsModePresenter presenter = new RefundsModePresenter(
                fragment, fragment,
                new CommitRemoteSource(),
                new AddressInfoRemoteSource(),
                this);
        // Runs before the fragment is attached to the container, with every value exactly as read
        // from the Intent.
        presenter.submitRefund(serviceCode, refundsMode,
                hasReport, problemDesc,
                orderId, hasInvoice, goodsId, goodsNum, photoPaths);

        FragmentUtil.addFragment(getSupportFragmentManager(), fragment,
                R.id.activity_refunds_mode_fragment_container);
    }

    /**
     * Every argument except appSource and pageSource is packed into one Bundle under the keys
     * above, so the launched activity rebuilds the same request.
     */
    public static void start(Context context, String serviceCode, String refundsMode,
                             boolean hasReport, String problemDesc,
                             String orderId, boolean hasInvoice, String goodsId, int goodsNum,
                             ArrayList<String> photoPaths, String appSource, String pageSource) {
        Intent intent = new Intent(context, RefundsModeActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_SERVICE_CODE, serviceCode);
        bundle.putString(EXTRA_REFUNDS_MODE, refundsMode);
        bundle.putBoolean(EXTRA_HAS_REPORT, hasReport);
        bundle.putString(EXTRA_PROBLEM_DESC, problemDesc);
        bundle.putString(EXTRA_ORDER_ID, orderId);
        bundle.putBoolean(EXTRA_HAS_INVOICE, hasInvoice);
        bundle.putString(EXTRA_GOODS_ID, goodsId);
        bundle.putInt(EXTRA_GOODS_NUM, goodsNum);
        bundle.putStringArrayList(EXTRA_PHOTO_PATH, photoPaths);

        intent.putExtras(bundle);
        // These two extras go straight on the Intent, outside the bundle, and this class does not
        // read them back.
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "refunds-mode";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reunds_mode;
    }
}
