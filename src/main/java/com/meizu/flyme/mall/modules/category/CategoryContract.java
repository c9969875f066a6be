/*
 * Couples the category view and presenter: the view gets its presenter through ValueCallback's
 * setter and is then told to show either the loaded categories or an error message.
 */
package com.meizu.flyme.mall.modules.category;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryItemBean;

import java.util.List;

public interface CategoryContract {

    interface View2 extends ValueCallback<Presenter> {
        void showError(String errMsg);
        void showCategories(List<SubCategoryItemBean> items);
    }

    interface Presenter {
        void loadCategories();
    }
}
