/*
 * Shows the after-sales progress page for one service order: start() packs the order id and two
 * source tags into an Intent, and onCreate reads the id back, hands it to
 * AfterSalesProgressFragment for loading and display, then sets the action bar title.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.base.rx.support.RxAppCompatActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.progress.fragment.AfterSalesProgressFragment;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

/**
 * 售后进度查询页面
 */
public class AfterSalesProgressActivity extends RxAppCompatActivity {
    public static final String TAG = "AfterSalesProgressActivity";
    private static final String AFS_ID_KEY = "afs_id";

    private String afsId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addFragment(), which passes afsId into the fragment's presenter; in the
        // other order the presenter would receive null.
        readAfsId();
        addFragment();
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.after_sales_progress_label).build();
    }
    private void readAfsId(){
        afsId = getIntent().getStringExtra(AFS_ID_KEY);
    }
    private void addFragment() {
        // The activity itself is passed in as the fragment's PageInfo.
        AfterSalesProgressFragment afterSalesProgressFragment = AfterSalesProgressFragment.newInstance(afsId,this);
        FragmentUtil.addFragment(getSupportFragmentManager(), afterSalesProgressFragment,
                R.id.after_sales_progress_fragment_container);
    }

    @Override
    protected String getPageName() {
        return "after-sale";
    }
    /*
   * 根据售后id获取售后进度
    */
    public static void start(Context context, String afsId, String appSource, String pageSource) {
        // afs_id goes in under AFS_ID_KEY, the same key readAfsId() reads back; the app_source and
        // page_source extras are not read by this class.
        Intent intent = new Intent(context,AfterSalesProgressActivity.class);
        Bundle bundle =new Bundle();
        bundle.putString(AFS_ID_KEY,afsId);
        intent.putExtras(bundle);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        context.startActivity(intent);
    }
}
