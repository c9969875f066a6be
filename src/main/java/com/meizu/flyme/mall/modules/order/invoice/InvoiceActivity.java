/*
 * Lets the user choose a personal or a company invoice and returns the choice through setResult.
 * buildIntent passes the current type and name in under the result keys. onCreate restores them
 * into the radio group and the name field, and confirm validates the choice and sends it back
 * under those keys. Only a company choice restores its name.
 */
package com.meizu.flyme.mall.modules.order.invoice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.meizu.flyme.base.component.activity.BaseActivity;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.OrderConstants;
import com.meizu.flyme.mall.util.ActionBarHelper;

/**
 * Picks the invoice of an order: a personal one, or one made out to a company name. The choice
 * goes back as the type and name extras that InvoicePicker reads.
 */
public class InvoiceActivity extends BaseActivity {

    /**
     * These values go into the extras both ways. On open, any type other than TYPE_COMPANY,
     * including a missing extra, selects personal.
     */
    public static final int TYPE_PERSON = 0;
    public static final int TYPE_COMPANY = 1;

    private RadioGroup typeGroup;
    private EditText nameEdit;

    /**
     * The current choice goes in under the same keys as the result, so the screen opens on it.
     */
    public static Intent buildIntent(int type, String invoiceName, String appSource, String pageSource) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("flyme");
        builder.authority("mall.flyme.cn");
        builder.appendPath(OrderConstants.INVOICE_PATH);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(builder.build());
        intent.putExtra(OrderConstants.INVOICE_TYPE_KEY, type);
        intent.putExtra(OrderConstants.INVOICE_NAME_KEY, invoiceName);
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarHelper.createBuilder(this).setTitleRes(R.string.order_invoice_title).build();
        typeGroup = (RadioGroup) findViewById(R.id.order_invoice_type_group);
        nameEdit = (EditText) findViewById(R.id.order_invoice_name);
        // For example, type 1 with a stored name opens on company with the name filled in. Type 0
        // opens on personal and leaves the name field empty.
        if (getIntent().getIntExtra(OrderConstants.INVOICE_TYPE_KEY, TYPE_PERSON) == TYPE_COMPANY) {
            typeGroup.check(R.id.order_invoice_type_company);
            nameEdit.setText(getIntent().getStringExtra(OrderConstants.INVOICE_NAME_KEY));
        } else {
            typeGroup.check(R.id.order_invoice_type_person);
        }
        findViewById(R.id.order_invoice_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * A company invoice needs a name; a personal one is named by the personal label.
     */
    private void confirm() {
        boolean company = typeGroup.getCheckedRadioButtonId() == R.id.order_invoice_type_company;
        // The company name is trimmed, so a name of only spaces becomes empty and is refused. A
        // personal choice takes its name from the personal label string.
        String name = company ? nameEdit.getText().toString().trim() : getString(R.string.order_invoice_type_person);
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.order_invoice_name_empty, Toast.LENGTH_SHORT).show();
            // Returning here leaves the screen open and sets no result.
            return;
        }
        Intent data = new Intent();
        data.putExtra(OrderConstants.INVOICE_TYPE_KEY, company ? TYPE_COMPANY : TYPE_PERSON);
        data.putExtra(OrderConstants.INVOICE_NAME_KEY, name);
        // RESULT_OK is set only after a valid choice. Leaving any other way gives the caller
        // Android's default cancelled result.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_invoice_activity;
    }

    @Override
    protected String getPageName() {
        return "invoice";
    }
}
