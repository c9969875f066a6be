/*
 * Defines the two sides of the goods list screen. The presenter queries the view for its tab
 * strip, recycler wrapper and host activity, and hands it sort tabs through showFilterTabs. The
 * view forwards visibility, network, refresh and tab-selection events to the presenter. The view
 * gets its presenter through setPresenter, which must happen before any presenter call.
 */
package com.meizu.flyme.mall.modules.goods.list;

import android.app.Activity;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.TabGroupView;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;

import java.util.List;

public interface GoodsListContract {

    /**
     * View side of the goods list. It receives its presenter through ValueCallback.setPresenter.
     */
    interface View2 extends StatusCallback, ValueCallback<Presenter> {
        void showFilterTabs(List<FilterTab> tabs);

        /**
         * The presenter uses this to decide whether sort tabs still need loading before the list
         * is checked.
         */
        boolean hasFilterTabs();

        TabGroupView getTabGroup();

        void setTabGroupVisible(boolean visible);

        RecyclerViewWrapper<GoodsItemBean> getRecyclerWrapper();

        Activity getHostActivity();
    }

    interface Presenter {
        //设置分类ID
        void setCategoryId(String categoryId);

        /**
         * The fragment calls this after its activity is created and again on each network change.
         */
        void onViewVisible();

        //刷新数据
        void refreshData();

        //传入的排序类型
        void setSortType(String sortType);

        //加载第一页
        void loadFirstPage();

        //加载下一页
        void loadNextPage();

        //加载排序tabs
        void loadSortTabs();

        /**
         * The view calls this right after showFilterTabs, so that tab display leads on to the list
         * check.
         */
        void reload();

        /**
         * The argument must be a filtration item bean, because the presenter casts it to one.
         */
        void onFilterSelected(FilterItem selectItem);
    }

}
