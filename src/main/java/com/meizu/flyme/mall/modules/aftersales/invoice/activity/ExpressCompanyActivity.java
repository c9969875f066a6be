/*
 * Lets the user pick one express company name from a grid and returns it to the caller. start
 * launches it for a result from a fragment, passing the list of names. onCreate reads that list
 * and binds it to the grid through an ArrayAdapter. A tap puts the chosen name under
 * EXTRA_EXPRESS_COMPANY, sets RESULT_OK and finishes. Leaving without a tap sets no result here,
 * so the caller gets the platform default of RESULT_CANCELED.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;

public class ExpressCompanyActivity extends BaseActivity {

    private static final String EXTRA_EXPRESS_COMPANY_LIST = "express_company_list";

    /**
     * Public key the caller uses to read the chosen name from the result intent.
     */
    public static final String EXTRA_EXPRESS_COMPANY = "express_company_key";

    private GridView companyGrid;

    private List<String> companies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        initViews();
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.express_company_label).build();
    }

    private void readIntentExtras() {
        // Null when the extra is missing; the adapter and the click handler both use this same
        // list.
        companies = getIntent().getStringArrayListExtra(EXTRA_EXPRESS_COMPANY_LIST);
    }

    private void initViews() {
        companyGrid = (GridView) findViewById(R.id.express_company_grid_view);
        ArrayAdapter
                <String> adapter = new ArrayAdapter<>(this, R.layout.express_company_item, R.id.express_company_item_tv, companies);
        companyGrid.setAdapter(adapter);
        companyGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position indexes the same list the adapter was built from, so it maps straight
                // to the tapped name.
                intent.putExtra(EXTRA_EXPRESS_COMPANY, companies.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    public static void start(Fragment fragment, ArrayList<String> companyList, int requestCode, String appSource, String pageSource) {
        Intent intent = new Intent(fragment.getActivity(), ExpressCompanyActivity.class);
        intent.putStringArrayListExtra(EXTRA_EXPRESS_COMPANY_LIST, companyList);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        // Started from the fragment, so the result comes back to that fragment's onActivityResult
        // with this requestCode.
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_express_company;
    }

    @Override
    protected String getPageName() {
        return "choose-exp";
    }
}
