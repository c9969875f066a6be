/*
 * Entry page for order submission. buildIntent packs the goods JSON into the goods_data query
 * parameter of a view intent and adds the three source strings as extras. onPageStart parses that
 * parameter back into OrderGoodsBean items. With at least one item, it wires a presenter to
 * SubmitOrderFragment and adds the fragment; otherwise the page closes at once. getAppSource gives
 * the analytics app source, which always ends in exactly one d.
 */
package com.meizu.flyme.mall.modules.order.submit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.submit.model.bean.OrderGoodsBean;
import com.meizu.flyme.mall.util.FragmentHelper;
import com.meizu.flyme.mall.util.JsonUtil;
import com.meizu.flyme.mall.util2.CollectionUtils;

import java.util.List;

public class SubmitOrderActivity extends BaseCheckActivity {

  private SubmitOrderFragment submitFragment;

  /**
   * The goods data travels as a query parameter on the flyme scheme, host mall.flyme.cn and path
   * segment order/submit, so onPageStart reads it back with getQueryParameter.
   */
  public static Intent buildIntent(String item, String appSource, String pageSource,
      String funnelSource) {
    Uri.Builder builder = new Uri.Builder();
    builder.scheme("flyme");
    builder.authority("mall.flyme.cn");
    builder.appendPath("order/submit");
    builder.appendQueryParameter("goods_data", item);
    Intent intent = new Intent();
    intent.setAction(Intent.ACTION_VIEW);
    intent.setData(builder.build());
    intent.putExtra("app_source", appSource);
    intent.putExtra("page_source", pageSource);
    intent.putExtra("funnel_source", funnelSource);
    return intent;
  }

  @Override protected void onPageStart(Bundle savedInstanceState) {
    submitFragment = new SubmitOrderFragment();
    List<OrderGoodsBean> orderData = null;
    // Both a missing intent and missing data leave orderData null, which falls through to finish
    // below.
    if (getIntent() != null && getIntent().getData() != null) {
      String item = getIntent().getData().getQueryParameter("goods_data");
      if (!TextUtils.isEmpty(item)) {
        orderData = JsonUtil.parseArray(item, OrderGoodsBean.class);
      }
    }
    if (CollectionUtils.isNotEmpty(orderData)) {
      // The fragment is passed as both view arguments. The presenter is not kept in a field here.
      new SubmitOrderPresenterImpl(this, submitFragment, submitFragment, this, orderData);
      FragmentHelper.addFragment(this, R.id.fragment_container, submitFragment,
          savedInstanceState);
    } else {
      // Empty or unparseable goods data closes the page without showing anything.
      finish();
    }
  }

  @Override protected String getPageName() {
    return "submit-order";
  }

  /**
   * An empty source becomes "d". Otherwise everything up to and including the last d is cut off
   * and one d is appended: "abdc" gives "c" then "cd", and "ad" gives "" then "d". A source with
   * no d just gets "d" appended, so "ab" gives "abd".
   */
  @Override public String getAppSource() {
    String analyticsAppSource = pageInfo.getAppSource();
    if (TextUtils.isEmpty(analyticsAppSource)) {
      analyticsAppSource = "d";
    } else {
      //保证只有一个d
      if (analyticsAppSource.contains("d")) {
        int lastD = analyticsAppSource.lastIndexOf("d");
        analyticsAppSource = analyticsAppSource.substring(
            lastD < analyticsAppSource.length() ? lastD + 1 : lastD);
        analyticsAppSource += "d";
      } else {
        analyticsAppSource += "d";
      }
    }
    return analyticsAppSource;
  }
}
