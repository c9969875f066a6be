/*
 * Defines the two halves of the goods detail screen: the view interface the fragment implements to
 * show panels, counts, buttons and loading, and the presenter interface it calls back on user
 * actions and lifecycle events.
 */
package com.meizu.flyme.mall.modules.goods.detail;

import com.meizu.flyme.base.component.callback.StatusCallback;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.callback.ValueCallback;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.SimpleGoodsInfo;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.ChooseSkuView;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution.SkuSolution;
import com.meizu.flyme.mall.modules.goods.detail.component.GoodsDetailHeaderView;
import com.meizu.flyme.mall.modules.goods.detail.gift.GiftListDialogFragment;

public interface GoodsDetailContract {
    /**
     * The view receives its presenter through ValueCallback.setPresenter rather than a constructor.
     */
    interface GoodsDetailView extends StatusCallback, LoadingViewApi, ValueCallback<Presenter> {
        void updateIntroduce(String url, String appSource);

        /**
         * The fragment takes values from 0 to 1 and treats any value above 0 as scrolled when
         * choosing the back icon.
         */
        void setTitleAlpha(float alpha);

        void setCartCount(int count);

        void setLiked(boolean liked);

        /**
         * Takes GoodsDetailFragment.PANEL_GOODS or PANEL_SKU; in the fragment it decides which
         * widget the LoadingViewApi methods drive.
         */
        void setPanelMode(int panelMode);

        void setAddToCartEnabled(boolean enabled);

        void setPanelSubtitle(String subtitle);

        void setBuyNowEnabled(boolean enabled);

        GoodsDetailHeaderView getHeaderView();

        /**
         * While false, the fragment asks for the goods panel again whenever the network comes
         * back.
         */
        void setAutoLoadDone(boolean autoLoadDone);

        ChooseSkuView getSkuView();

        void setSkuVisible(boolean enabled);

        GiftListDialogFragment getGiftDialog();
    }

    interface Presenter {
        void setGoodsInfo(SimpleGoodsInfo goodsInfo);

        void setAccountName(String userId);

        /**
         * The fragment passes true on first setup and after an OK result for request 1024, and
         * false on each resume.
         */
        void refresh(boolean needRefreshTabs);

        void switchPanel(int panelGoods);

        void setQuantity(int num);

        void toggleLike(boolean newState);

        void onDragEndPanel();

        void openCart();

        void onTopDrag();

        void addToCart();

        void onSkuSelected(SkuSolution.SkuItem item);

        void buyNow();

        void onDetailDragStart();

        void onDetailDragEnd();

        void onGiftClick();

        void onPageReload();

        void loadStock();

        void onStart();

        String getGoodsId();

        void onDragReset();
    }
}
