package com.meizu.flyme.mall.modules.goods.discount;

import android.app.Activity;

import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;

import java.util.List;

/**
 * Add-on goods of one coupon: the goods it applies to, with the total and the amount still missing.
 */
public interface DiscountGoodsContract {

    interface View extends StatusCallback, ValueCallback<Presenter> {
        Activity getHostActivity();

        boolean hasTabs();

        void showTabs(List<FilterTab> tabs);

        void setTabGroupVisible(boolean visible);

        RecyclerViewWrapper<GoodsItemBean> getListController();

        void setDiscountTips(String tips);

        void showTotalPrice(String totalPrice, String diffPrice);

        void openGoodsDetail(GoodsItemBean goodsItem);
    }

    interface Presenter {
        void init(String vendorId, String couponId);

        /**
         * Loads the sort tabs first, then the first page while the list is still empty.
         */
        void loadData();

        void loadMore();

        /**
         * Reloads from the first page.
         */
        void retry();

        void onTabsLoaded();

        void onFilterChanged(FilterItem filterItem);

        void onGoodsClick(GoodsItemBean goodsItem);

        void onAddToCart(String categoryId, String goodsId, String price);

        void onGoToCart();
    }
}
