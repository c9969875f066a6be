/*
 * Launches the invoice screen for a result and turns the returned extras into an InvoiceBean for a
 * caller-supplied callback. The constructor fixes the app and page source that every launch
 * forwards to the intent. pickInvoice stores the callback in a field, builds the intent and
 * registers a result callback with the base handler. That result callback later delivers either a
 * filled bean or null.
 */
package com.meizu.flyme.mall.modules.order.invoice.select;

import android.app.Activity;
import android.content.Intent;

import com.meizu.flyme.base.activityresult.ActivityResultHandler;
import com.meizu.flyme.mall.modules.order.invoice.InvoiceActivity;
import com.meizu.flyme.mall.modules.order.invoice.data.InvoiceBean;

public class InvoicePicker extends ActivityResultHandler {

    /**
     * Overwritten on each pickInvoice call, and the result callback reads this field rather than
     * its own argument, so only the callback from the most recent call receives a result.
     */
    private InvoicePicker.Callback latestCallback;
    private String appSource;
    private String pageSource;

    public void pickInvoice(Activity activity, int type, String invoiceName,
                            InvoicePicker.Callback callback) {
        this.latestCallback = callback;
        Intent intent = InvoiceActivity.buildIntent(type, invoiceName, appSource, pageSource);
        startForResult(activity, intent, new ActivityResultHandler.ResultCallback() {

            @Override
            public boolean onActivityResult(Activity activity, int requestCode,
                                            int resultCode, Intent data) {
                // RESULT_OK with data yields a bean. RESULT_OK without data, and every other
                // result code, yields null. Nothing is delivered while no callback is set.
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        if (latestCallback != null) {
                            if (data != null) {
                                InvoiceBean invoiceBean = new InvoiceBean();
                                // A missing type extra becomes -1 here, while a missing name stays
                                // null in the bean.
                                int type = data.getIntExtra("invoiceType", -1);
                                String invoiceName = data.getStringExtra("invoiceName");
                                invoiceBean.setInvoiceType(type);
                                invoiceBean.setInvoiceName(invoiceName);
                                latestCallback.onInvoiceSelected(invoiceBean);
                            } else {
                                latestCallback.onInvoiceSelected(null);
                            }
                        }
                        break;
                    default:
                        if (latestCallback != null) {
                            latestCallback.onInvoiceSelected(null);
                        }
                        break;
                }
                // Returns true on every path, whatever the result code.
                return true;
            }

        });
    }

    @Override
    public int getRequestCode() {
        // Fixed request code reported to the base handler for every launch made by this picker.
        return 1002;
    }

    public InvoicePicker(String appSource, String pageSource) {
        super();
        this.appSource = appSource;
        this.pageSource = pageSource;
    }

    public interface Callback {
        void onInvoiceSelected(InvoiceBean invoiceBean);
    }
}
