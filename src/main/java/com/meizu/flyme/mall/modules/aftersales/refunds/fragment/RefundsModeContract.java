/*
 * Declares the view and presenter pair for the refund-mode form of an after-sales request. The
 * view only shows values, visibility, errors, dialogs and loading states, and it reads back the
 * text the user typed. The presenter receives each edit, the chosen return type and the chosen
 * areas, and it handles loading and submission. The view is typed over the presenter through
 * ValueCallback.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.fragment;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ReturnTypeBean;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;

import java.util.ArrayList;

public interface RefundsModeContract {

    interface RefundsModeView extends ValueCallback<Presenter> {
        public Activity getHostActivity();

        void setModeText(String str);

        void setContactName(String name);

        void setPhoneNum(String phoneNum);

        void showReturnTypes(ArrayList<ReturnTypeBean> types, String currentId);

        void showRefundsAddress();

        void hideRefundsAddress();

        void showShippingAddress();

        void hideShippingAddress();

        void showToast(String tip);

        void setTipText(String str);

        void showProgress(String pagePath);

        void hideLoading();

        void showLoading();

        void showContent();

        void showLoadError(String errorMsg);

        String getContactName();

        String getPhoneNum();

        String getRefundsDetail();

        String getShippingDetail();

        void showErrorToast(String tip);

        void setRefundsArea(String area);

        void setRefundsDetail(String detail);

        void setShippingArea(String area);

        void setShippingDetail(String detail);

        void onCommitSuccess();

        void showLoadingDialog(String message);

        void dismissLoadingDialog();

        void setChooseIconVisible(boolean visible);

        void setContactError(String contactError);

        void setPhoneError(String phoneError);

        void setRefundsDetailError(String refundsDetailError);

        void setShippingDetailError(String shippingDetailError);
    }

    interface Presenter {
        /**
         * Identifies which form input a value passed to updateField belongs to; the view sends one
         * constant per text field it watches.
         */
        enum FormField {
            CONTACT_NAME,
            PHONE_NUM,
            REFUNDS_AREA_ADDRESS,
            REFUNDS_DETAIL_ADDRESS,
            REFUNDS_DATE,
            SHIPPING_AREA_ADDRESS,
            SHIPPING_DETAIL_ADDRESS
        }

        /**
         * Numeric return type ids and string refund mode codes are kept as constants here for the
         * presenter to compare against.
         */
        public interface ReturnTypeIds {
            int TYPE_2 = 2;
            int TYPE_3 = 3;
            int TYPE_4 = 4;
            int TYPE_5 = 5;
        }

        public interface RefundModeCodes {
            String CODE_4 = "4";
            String CODE_40 = "40";
        }

        void loadInitialData();

        void reloadData();

        /**
         * The view calls updateField and the matching change method one after the other for each
         * edit, so the presenter receives every value twice.
         */
        void updateField(FormField field, String value);


        void selectReturnType(ReturnTypeBean type);


        void chooseReturnMode();

        void selectRefundsArea(AreaNodeBean areaBean);

        void changeContactName(String s);

        void changePhoneNum(String s);

        void changeRefundsAreaAddress(String s);

        void changeRefundsDetail(String s);

        void selectShippingArea(AreaNodeBean areaBean);

        void changeShippingArea(String s);

        void changeShippingDetail(String s);

        void submit();

        /**
         * Submits the whole refund request in one call; unlike submit(), every value is passed in
         * rather than read from the form.
         */
        void submitRefund(String orderId, String orderDetailId, boolean invoiceRequired, String chooseType, String amount, boolean isReport, String returnReason, int returnType, ArrayList<String> pictureList);
    }
}
