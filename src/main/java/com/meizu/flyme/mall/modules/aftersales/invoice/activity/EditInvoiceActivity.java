/*
 * Hosts the invoice editing screen for one after-sales request. start packs the after-sales id
 * under afs_id, along with app and page source extras. onCreate reads the id back, adds an
 * EditInvoiceFragment built from it into the container view, then sets the action bar title. The
 * id has to be read before the fragment is built, since the fragment receives it at creation.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.invoice.fragment.EditInvoiceFragment;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.FragmentUtil;

public class EditInvoiceActivity extends BaseActivity {

    private static final String EXTRA_AFS_ID = "afs_id";

    private String afsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        showFragment();
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.edit_invoice_text).build();
    }

    private void readIntentExtras() {
        // Null when the launching intent lacks the extra, for example when it was not built by
        // start.
        afsId = getIntent().getStringExtra(EXTRA_AFS_ID);
    }

    private void showFragment() {
        EditInvoiceFragment fragment = EditInvoiceFragment.newInstance(afsId, this);
        FragmentUtil.addFragment(getSupportFragmentManager(), fragment, R.id.activity_edit_invocie_fragment_container);
    }

    public static void start(Context context, String afsId, String appSource, String pageSource) {
        Intent intent = new Intent(context, EditInvoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_AFS_ID, afsId);
        intent.putExtras(bundle);
        // These two extras go on the intent directly rather than into the bundle, but putExtras
        // has already merged the bundle, so all three end up in the same extras.
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);

        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_invoice;
    }

    @Override
    protected String getPageName() {
        return "edit-logi";
    }
}
