/*
 * Shows the result once a comment is posted and leads back to that order's comment list.
 * buildIntent puts the order id into the query of a view URI, and onCreate reads it back from the
 * intent data. This screen must therefore be started with that URI. The app and page sources
 * travel as extras.
 */
package com.meizu.flyme.mall.modules.order.evaluate.result;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.evaluate.EvaluateRoutes;
import com.meizu.flyme.mall.modules.order.evaluate.list.EvaluateListActivity;
import com.meizu.flyme.mall.util.ActionBarHelper;

/**
 * Shown after a comment is posted. The button goes back to the goods list of the same order.
 */
public class EvaluateResultActivity extends BaseActivity {

    public static Intent buildIntent(String orderId, String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.shop.example");
        builder.appendPath(EvaluateRoutes.RESULT_PATH);
        // The same key is read in onCreate, so both sides must use EvaluateRoutes.PARAM_ORDER_ID.
        builder.appendQueryParameter(EvaluateRoutes.PARAM_ORDER_ID, orderId);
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
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.order_evaluate_result_title).build();
        // The intent must carry the data URI from buildIntent. If the order id parameter is
        // absent, orderId is null and the list intent is built with null.
        final String orderId = getIntent().getData().getQueryParameter(EvaluateRoutes.PARAM_ORDER_ID);
        findViewById(R.id.evaluate_result_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP returns to the list already in the task and closes the editor above it.
                Intent intent = EvaluateListActivity.newIntent(orderId, getPageSource(), getPageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinkJumper.jumpToIntent(EvaluateResultActivity.this, intent);
                // finish also closes this page when the task held no list for CLEAR_TOP to return
                // to.
                finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.evaluate_result_activity;
    }

    @Override
    protected String getPageName() {
        // This name also becomes the page source of the list intent built on the button click.
        return "com-result";
    }
}
