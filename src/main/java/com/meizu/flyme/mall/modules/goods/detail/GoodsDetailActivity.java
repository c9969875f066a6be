/*
 * Opens the goods detail screen for the goods id found in the launching URI, and closes itself
 * when no id is present. With an id it sends a page_body_onload event, builds a
 * GoodsDetailFragment, hands it with this activity to a new GoodsDetailPresenter, and adds the
 * fragment to the container. createIntent builds the URI and source extras this activity reads
 * back, and getAppSource derives a source tag from the funnel source. onStart records a time that
 * onStop reports, together with the stop time, in a page_stay event.
 */
package com.meizu.flyme.mall.modules.goods.detail;

import static com.meizu.flyme.mall.modules.goods.GoodsConstants.DETAIL_PATH;
import static com.meizu.flyme.mall.modules.goods.GoodsConstants.GOODS_ID_PARAM;
import static com.meizu.flyme.mall.modules.goods.GoodsConstants.GOODS_IMG_PARAM;
import static com.meizu.flyme.mall.modules.goods.GoodsConstants.GOODS_NAME_PARAM;
import static com.meizu.flyme.mall.modules.goods.GoodsConstants.GOODS_PRICE_PARAM;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;
import com.meizu.flyme.mall.util.FragmentHelper;

public class GoodsDetailActivity extends BaseCheckActivity {
    /**
     * Set in onStart and reported as start_time in the page_stay event onStop sends.
     */
    private long startTime;
    private String goodsId;
    private GoodsDetailFragment fragment;
    private GoodsDetailPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fullscreen_container;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            // Disabling the animation first makes hide take effect without a transition.
            getSupportActionBar().setShowHideAnimationEnabled(false);
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sent on every stop, so a visit that goes to the background and back produces several
        // page_stay events, each spanning one start to the following stop.
        new StatisticsManager.EventBuilder().setEventName("page_stay").setPageName("goods-detail")
                .addParam("app_source", getAppSource()).addParam("start_time", String.valueOf(startTime))
                .addParam("stop_time", String.valueOf(System.currentTimeMillis())).addParam("goods_id", goodsId).send();
    }

    /**
     * Builds a VIEW intent whose URI carries id, name, price and image; onPageStart requires
     * only goods_id to be non-empty.
     */
    public static Intent createIntent(SimpleGoodsInfo goodsInfo, String appSource, String pageSource, String funnelSource) {
        // Goods fields travel as URI query parameters, read back by onPageStart and the fragment,
        // while the three source tags travel as intent extras.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("store.example");
        builder.appendPath(DETAIL_PATH);
        builder.appendQueryParameter(GOODS_ID_PARAM, goodsInfo.getSimpleInfoGoodsID());
        builder.appendQueryParameter(GOODS_NAME_PARAM, goodsInfo.getSimpleInfoGoodsName());
        builder.appendQueryParameter(GOODS_PRICE_PARAM, goodsInfo.getSimpleInfoGoodsPrice());
        builder.appendQueryParameter(GOODS_IMG_PARAM, goodsInfo.getSimpleInfoGoodsImg());
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("funnel_source", funnelSource);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        // A null intent or null data leaves goodsId unset, which the empty check below then
        // rejects.
        if (getIntent() != null && getIntent().getData() != null) {
            goodsId = getIntent().getData().getQueryParameter(GOODS_ID_PARAM);
        }
        // An empty or missing id ends the activity before any fragment or presenter exists.
        if (TextUtils.isEmpty(goodsId)) { //未知商品信息
            LogHelper.error(TAG, "can not get goodsID!");
            finish();
            return;
        }
        new StatisticsManager.EventBuilder().setEventName("page_body_onload").setPageName(getPageName())
                .addParam("app_source", pageInfo.getAppSource()).addParam("page_source", pageInfo.getPageSource()).addParam("funnel_source", getAppSource())
                .addParam("goods_id", goodsId).send();
        // The presenter is built before the fragment is added, since the fragment's
        // onActivityCreated and onResume call its presenter without a null check.
        fragment = new GoodsDetailFragment();
        presenter = new GoodsDetailPresenter(this, fragment, fragment, this, goodsId);
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    @Override
    protected String getPageName() {
        return "goods-detail";
    }

    @Override
    public String getAppSource() {
        // Examples: null or "" gives "b"; "xbyz" has its last b at index 1, keeps "yz" and returns
        // "yzb"; "ab" returns "b"; "xy" has no b and returns "xyb".
        String funnelSource = pageInfo.getFunnelSource();
        String result;
        if (TextUtils.isEmpty(funnelSource)) {
            result = "b";
        } else if (funnelSource.contains("b")) {
            // 只保留最后一个 "b" 之后的部分，再追加本页标记
            int index = funnelSource.lastIndexOf("b");
            result = funnelSource.substring(index < funnelSource.length() ? index + 1 : index) + "b";
        } else {
            result = funnelSource + "b";
        }
        return result;
    }
}
