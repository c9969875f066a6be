/*
 * Declares the two sides of the address form. The view forwards user actions (load, save, delete,
 * area picks, edits) to the presenter. The presenter drives the view back through display, error,
 * save-enablement, loading and finish calls.
 */
package com.meizu.flyme.mall.modules.userAddress.update;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;

/**
 * Presenter and view for the address form. The view receives its presenter through
 * ValueCallback.setPresenter.
 */
public class AddressUpdateContract {
    interface UpdatePresenter {

        void onViewDestroyed();

        void loadAddress();

        void deleteAddress();

        void saveAddress(AddressManagerBean data);

        void selectArea(AreaNodeBean bean);

        void onFormChanged();

        void onAreaChanged();

    }

    interface UpdateView extends StatusCallback, ValueCallback<UpdatePresenter> {

        void showAddress(AddressManagerBean addressManagerBean);

        void setDefaultVisible(boolean b);

        void showMessage(String message);

        void finishWithResult(AddressManagerBean data);

        void close();

        void setAreaError(boolean b, String area);

        void setSaveEnabled(boolean b);

        /**
         * The fragment answers this with collectForm, which builds a new bean from the current
         * inputs on each call.
         */
        AddressManagerBean getFormData();

        void setContentVisible(boolean b);

        void setLoadingIndicator(boolean b);
    }
}
