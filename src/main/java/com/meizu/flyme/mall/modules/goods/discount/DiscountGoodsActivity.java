/*
 * Opens the goods list for one vendor and coupon and wires its parts together. createIntent builds
 * a view intent carrying the ids. onPageStart creates the fragment, a presenter bound to it, and a
 * repository over an authenticated request and a network API, then adds the fragment to the
 * container.
 */
package com.meizu.flyme.mall.modules.goods.discount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.base.rx.scheduler.DefaultSchedulerProvider;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.account.mall.MallAuthRequest;
import com.meizu.flyme.mall.modules.goods.discount.model.api.DiscountGoodsModel;
import com.meizu.flyme.mall.util.FragmentHelper;

public class DiscountGoodsActivity extends BaseCheckActivity {
    /**
     * The ids go both into the URI query and into extras; the three source strings travel only as
     * extras. DiscountGoodsFragment reads vendor_id and coupon_id from a uri argument, so these
     * parameter names must match.
     */
    public static Intent createIntent(String vendorId, String couponId,
                                      String appSource, String pageSource,
                                      String funnelSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath("goods/discount_list");
        builder.appendQueryParameter("vendor_id", vendorId);
        builder.appendQueryParameter("coupon_id", couponId);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        intent.putExtra("funnel_source", funnelSource);
        intent.putExtra("vendor_id", vendorId);
        intent.putExtra("coupon_id", couponId);
        return intent;
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        DiscountGoodsFragment fragment = new DiscountGoodsFragment();
        // The presenter is not kept here. The fragment needs it set through setPresenter before
        // its onActivityCreated, where it calls presenter.init.
        new DiscountGoodsPresenter(
                fragment,
                fragment,
                this,
                DefaultSchedulerProvider.getInstance(),
                new DiscountGoodsRepository(
                        MallAuthRequest.create(),
                        RequestManager.getInstance().createApi(DiscountGoodsModel.class)));
        FragmentHelper.addFragment(this, R.id.fragment_container, fragment, savedInstanceState);
    }

    /**
     * Returns "jis", the same string the fragment passes as page source when it opens goods
     * detail.
     */
    @Override
    protected String getPageName() {
        return "jis";
    }
}
