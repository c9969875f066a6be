/*
 * Pairs the sub-category page's presenter with its view: the presenter takes a category and loads
 * or stops loading, and the view reports status and exposes the list wrapper the presenter fills.
 */
package com.meizu.flyme.mall.modules.category.subCategory;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryItemBean;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.AbstractCategoryBean;

public interface CategoryContract {
    interface Presenter {
        void setCategory(SubCategoryItemBean category);

        /**
         * Requests the content again for the category last given to setCategory.
         */
        void loadData();

        void stopLoading();
    }

    /**
     * The view receives its presenter through ValueCallback.setPresenter.
     */
    interface View2 extends StatusCallback, ValueCallback<Presenter> {
        RecyclerViewWrapper<AbstractCategoryBean> getListHelper();
    }
}
