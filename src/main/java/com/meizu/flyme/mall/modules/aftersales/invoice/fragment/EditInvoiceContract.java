/*
 * Defines the MVP contract for the delivery-info edit screen. The view forwards every field edit
 * and click to the presenter. The presenter keeps the values and their validity, and calls back to
 * show loading, field errors, the company picker or success.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.fragment;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.callback.ValueCallback;

import java.util.List;

public interface EditInvoiceContract {

    interface Presenter {

        /**
         * These are the fields tracked for emptiness; commit checks them in declaration order and
         * stops at the first empty one.
         */
        enum Field {
            EXPRESS_COMPANY,
            EXPRESS_CODE,
            FREIGHT_MONEY
        }

        void setOrderId(String orderId);

        void onFieldChanged(Field fieldName, String value);

        void setExpressCompany(String expressCompany);

        void setExpressCode(String expressCode);

        void setFreightMoney(String freight);

        void commit();

        void onExpressCompanyClick();

    }

    /**
     * The presenter registers itself on the view through setPresenter while it is being
     * constructed.
     */
    interface View extends ValueCallback<Presenter>, StatusCallback {

        Activity getHostActivity();

        void showLoading(String message);

        void hideLoading();

        void showToast(String toast);

        void showMessage(String message);

        void showExpressCompanies(List<String> companies);

        void onCommitSuccess();

        void showCodeError(String message);

        void showFreightError(String message);

    }

}
