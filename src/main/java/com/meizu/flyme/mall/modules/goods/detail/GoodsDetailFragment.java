/*
 * Builds the goods detail screen and turns clicks, header scroll progress, SKU choices, network
 * and account changes into presenter calls, while the presenter drives the screen back through the
 * view setters. The panel mode decides whether loading calls act on the header panel or the SKU
 * view. The introduction page is created in onActivityCreated but attached to the child container
 * only when the drag layout reaches it with the network available. onActivityCreated, onResume and
 * most click handlers use the presenter without a null check, so setPresenter must run before the
 * fragment starts.
 */
package com.meizu.flyme.mall.modules.goods.detail;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meizu.flyme.base.log.LogHelper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.GoodsConstants;
import com.meizu.flyme.mall.modules.goods.detail.bottom.IntroduceFragment;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.ChooseSkuView;
import com.meizu.flyme.mall.modules.goods.detail.chooseSku.solution.SkuSolution;
import com.meizu.flyme.mall.modules.goods.detail.component.GoodsDetailHeaderView;
import com.meizu.flyme.mall.modules.goods.detail.component.widget.DragLayout;
import com.meizu.flyme.mall.modules.goods.detail.gift.GiftListDialogFragment;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsSimpleInfo;

/**
 * View side of the goods detail page; the presenter arrives later through setPresenter, so it is null
 * until then.
 */
public class GoodsDetailFragment extends RxFragment implements GoodsDetailContract.GoodsDetailView {
    private TextView cartCountView, addToCartButton, buyNowButton;
    private ImageView likeIcon, cartIcon, backIcon;
    private GoodsDetailHeaderView goodsPanel;
    private IntroduceFragment introduceFragment;
    private DragLayout contentLayout;
    private View blankView, titleView, cartDelegate, likeDelegate, skuContainer;
    private GoodsDetailContract.Presenter presenter;
    private ChooseSkuView skuView;
    /**
     * Panel modes: PANEL_GOODS sends loading calls to the header panel's progress wrapper, any
     * other value to the SKU view's progress helper.
     */
    public static final int PANEL_GOODS = 0;
    public static final int PANEL_SKU = 1;
    /**
     * Created on the first getGiftDialog call and reused after that.
     */
    private GiftListDialogFragment giftDialog;
    private int panelMode = PANEL_GOODS;
    /**
     * Set by the presenter; while false, onNetworkChanged reloads the goods panel when the network
     * returns.
     */
    private boolean autoLoadDone = false;



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.goods_detail_fragment, container, false);
        titleView = root.findViewById(R.id.goods_detail_title_view);
        backIcon = (ImageView) root.findViewById(R.id.goods_detail_title_back_ic);
        // Needs titleView and backIcon, so it must follow their lookups; the page starts with a
        // transparent title and the first back icon.
        setTitleAlpha(0);

        blankView = root.findViewById(R.id.goods_detail_blank);
        contentLayout = (DragLayout) root.findViewById(R.id.goods_detail_content);

        goodsPanel = new GoodsDetailHeaderView(getActivity(), root.findViewById(R.id.goods_detail_child_view1_container));
        likeDelegate = root.findViewById(R.id.goods_detail_child_view3_like_delegate);
        cartDelegate = root.findViewById(R.id.goods_detail_child_view3_cart_delegate);
        likeIcon = (ImageView) root.findViewById(R.id.goods_detail_child_view3_like);
        cartIcon = (ImageView) root.findViewById(R.id.goods_detail_child_view3_cart);
        cartCountView = (TextView) root.findViewById(R.id.goods_detail_child_view3_cart_num);
        addToCartButton = (TextView) root.findViewById(R.id.goods_detail_child_view3_add_to_cart);
        buyNowButton = (TextView) root.findViewById(R.id.goods_detail_child_view3_buy_now);
        // The SKU view is created without any view from this layout; skuContainer is looked up
        // separately and only shown or hidden.
        skuView = new ChooseSkuView();
        skuContainer = root.findViewById(R.id.goods_detail_child_view3_container);

        // Runs last, because every view the listeners are bound to must already be found.
        bindListeners();
        return root;
    }

    private void bindListeners() {
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back_action event is skipped when no presenter is set, but the activity
                // still finishes.
                if (GoodsDetailFragment.this.presenter != null) {
                    new StatisticsManager.EventBuilder().setEventName("back_action").setPageName("goods-detail")
                            .addParam("app_source", GoodsDetailFragment.this.appSource)
                            .addParam("goods_id", GoodsDetailFragment.this.presenter.getGoodsId())
                            .send();
                }
                GoodsDetailFragment.this.getActivity().finish();
            }
        });
        goodsPanel.setActionListener(new GoodsDetailHeaderView.GoodsDetailActionListener() {
            @Override
            public void onScrollProgress(float progress) {
                LogHelper.error("ccc", "" + progress);
                // Scroll progress goes straight into the title alpha, so the title fades in as the
                // header scrolls.
                setTitleAlpha(progress);
            }

            @Override
            public void onSpecClick() {
                GoodsDetailFragment.this.presenter.onDetailDragStart();
            }

            @Override
            public void onGiftClick() {
                GoodsDetailFragment.this.presenter.onDetailDragEnd();
            }


            @Override
            public void onAddressClick() {
                GoodsDetailFragment.this.presenter.onTopDrag();
            }

            @Override
            public void onOnlineSupportClick() {
                GoodsDetailFragment.this.presenter.onDragEndPanel();
            }

            @Override
            public void onCommentMoreClick() {
                GoodsDetailFragment.this.presenter.onDragReset();
            }

            @Override
            public void onReloadRequested() {
            }

            @Override
            public void onEmptyPrimaryClick() {
                // The primary button of the empty state reloads by switching back to the goods
                // panel.
                GoodsDetailFragment.this.presenter.switchPanel(GoodsDetailFragment.PANEL_GOODS);
            }

            @Override
            public void onEmptySecondaryClick() {
                GoodsDetailFragment.this.openSettings();
            }
        });
        likeDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the icon's current selected state; the icon itself changes
                // only when the presenter calls setLiked. Example: a selected icon gives
                // toggleLike(false).
                presenter.toggleLike(!likeIcon.isSelected());
            }
        });
        cartDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openCart();
            }
        });
        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addToCart();
            }
        });
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.buyNow();
            }
        });

        // SKU panel buttons reach the same presenter methods as the bottom bar buttons, and
        // dismissing the panel does nothing here.
        skuView.setListener(new ChooseSkuView.SkuSelectionListener() {
            @Override
            public void onDismiss() {
            }

            @Override
            public void onNumChanged(int num) {
                presenter.setQuantity(num);
            }

            @Override
            public void onAddToCartClick() {
                presenter.addToCart();
            }

            @Override
            public void onBuyNowClick() {
                presenter.buyNow();
            }

            @Override
            public void onSkuSelected(SkuSolution.SkuItem item) {
                presenter.onSkuSelected(item);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stays empty when there are no arguments or no uri argument, and initIntroduce then gets
        // an empty query.
        String query = "";
        if (getArguments() != null) {
            Uri uri = getArguments().getParcelable("uri");
            if (uri != null) {
                // Seeds the presenter only when name, price and image are all non-empty; goods_id
                // is copied without a check of its own.
                if (!TextUtils.isEmpty(uri.getQueryParameter(GoodsConstants.GOODS_NAME_PARAM))
                        && !TextUtils.isEmpty(uri.getQueryParameter(GoodsConstants.GOODS_PRICE_PARAM))
                        && !TextUtils.isEmpty(uri.getQueryParameter(GoodsConstants.GOODS_IMG_PARAM))) {
                    GoodsSimpleInfo goodsSimpleInfo = new GoodsSimpleInfo();
                    goodsSimpleInfo.goodsId = uri.getQueryParameter(GoodsConstants.GOODS_ID_PARAM);
                    goodsSimpleInfo.goodsName = uri.getQueryParameter(GoodsConstants.GOODS_NAME_PARAM);
                    goodsSimpleInfo.goodsPrice = uri.getQueryParameter(GoodsConstants.GOODS_PRICE_PARAM);
                    goodsSimpleInfo.goodsImg = uri.getQueryParameter(GoodsConstants.GOODS_IMG_PARAM);
                    presenter.setGoodsInfo(goodsSimpleInfo);
                }
                // appendQueryParameter adds keys rather than replacing them, so empty goods_name,
                // goods_price and goods_img follow any values already present. Example:
                // goods_id=7&goods_name=X becomes
                // goods_id=7&goods_name=X&goods_name=&goods_price=&goods_img=&app_source=...
                Uri.Builder uriBuilder = uri.buildUpon();
                uriBuilder.appendQueryParameter(GoodsConstants.GOODS_NAME_PARAM, "");
                uriBuilder.appendQueryParameter(GoodsConstants.GOODS_PRICE_PARAM, "");
                uriBuilder.appendQueryParameter(GoodsConstants.GOODS_IMG_PARAM, "");
                uriBuilder.appendQueryParameter("app_source", getArguments().getString("app_source"));
                query = uriBuilder.build().getQuery();
            }
        }
        // introduceFragment must exist before any updateIntroduce call, which dereferences it, so
        // it is created here ahead of the presenter calls.
        initIntroduce(query);
        presenter.switchPanel(GoodsDetailFragment.PANEL_GOODS);
        presenter.refresh(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs after the first onActivityCreated, so a new page calls refresh(true) and then
        // refresh(false).
        presenter.refresh(false);
    }

    private void initIntroduce(String query) {
        // Created now but added to the child container only when the drag layout reaches the next
        // page.
        introduceFragment = IntroduceFragment.newInstance(query, appSource);
        contentLayout.setNextPageListener(new DragLayout.NextPageListener() {
            @Override
            public void onBackToFirstPage() {
                // Returning to the first page undoes onNextPage: hides the blank view, clears the
                // title and scrolls the header to the top.
                blankView.setVisibility(View.GONE);
                setTitleAlpha(0);
                goodsPanel.scrollToTop();
                goodsPanel.setBottomTip(R.string.goods_details_tip_bottom);
            }

            @Override
            public void onNextPage() {
                goodsPanel.setBottomTip(R.string.goods_details_tip_top);
                setTitleAlpha(1);
                blankView.setVisibility(View.VISIBLE);
                // Without network the introduction fragment is not added and an error shows; a
                // later onNextPage tries again.
                if (NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {
                    //有网络
                    Fragment f = getChildFragmentManager().findFragmentById(R.id.goods_detail_child_view2_container);
                    // Added only the first time; after that the existing child is reused and shown
                    // if hidden. commitAllowingStateLoss lets the commit run even after state is
                    // saved, at the cost of that change not being restored.
                    if (f == null) { //没有创建fragment
                        getChildFragmentManager().beginTransaction()
                                .add(R.id.goods_detail_child_view2_container, introduceFragment)
                                .commitAllowingStateLoss();
                    } else {
                        if (f.isHidden()) {
                            getChildFragmentManager().beginTransaction()
                                    .show(f)
                                    .commitAllowingStateLoss();
                        }
                    }
                } else {
                    //无网络
                    GoodsDetailFragment.this.showNetworkError();
                }
            }
        });
    }

    @Override
    public boolean onBackPressedFallback() {
        // A back press on the second page only returns to the first page and is consumed;
        // otherwise back_action is sent when a presenter exists and the default handling runs.
        if (contentLayout.backToFirstPage()) {
            return true;
        } else {
            if (presenter != null) {
                new StatisticsManager.EventBuilder().setEventName("back_action").
                        setPageName("goods-detail")
                        .addParam("app_source", appSource)
                        .addParam("goods_id", presenter.getGoodsId())
                        .send();
            }
            return super.onBackPressedFallback();
        }
    }

    @Override
    public void setTitleAlpha(float alpha) {
        // Any alpha above 0 uses the second back icon, e.g. 0.3 picks goods_detail_back_ic2 and 0
        // picks goods_detail_back_ic.
        backIcon.setImageResource(alpha > 0 ? R.drawable.goods_detail_back_ic2 : R.drawable.goods_detail_back_ic);
        titleView.setAlpha(alpha);
    }

    @Override
    public GoodsDetailHeaderView getHeaderView() {
        return goodsPanel;
    }

    @Override
    public ChooseSkuView getSkuView() {
        return skuView;
    }

    @Override
    public GiftListDialogFragment getGiftDialog() {
        if (giftDialog == null) {
            giftDialog = new GiftListDialogFragment();
        }
        return giftDialog;
    }

    @Override
    public void setLiked(boolean liked) {
        likeIcon.setSelected(liked);
    }

    @Override
    public void setCartCount(int count) {
        // Zero or negative hides the badge; 1 to 99 show the number; 100 and above show 99+.
        if (count > 0) {
            cartCountView.setVisibility(View.VISIBLE);
            if (count > 99) {
                cartCountView.setText("99+");
            } else {
                cartCountView.setText(String.valueOf(count));
            }
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAddToCartEnabled(boolean enabled) {
        addToCartButton.setEnabled(enabled);
    }

    @Override
    public void setBuyNowEnabled(boolean enabled) {
        buyNowButton.setEnabled(enabled);
    }

    @Override
    public void setPanelMode(int mode) {
        // Only stored; the loading methods below read it to pick a widget.
        panelMode = mode;
    }

    @Override
    public void setAutoLoadDone(boolean autoLoadDone) {
        this.autoLoadDone = autoLoadDone;
    }

    @Override
    public void setPanelSubtitle(String subtitle) {
        // A subtitle is shown as the header panel's empty state.
        goodsPanel.showEmptyState(subtitle);
    }

    @Override
    public void updateIntroduce(String introduce, String appSource) {
        introduceFragment.loadUrlWithParams(introduce, appSource);
    }

    @Override
    public boolean isLoading() {
        // Reports loading for the widget the current panel mode points at, not for both.
        if (panelMode == PANEL_GOODS) {
            return goodsPanel.getProgressWrapper().isLoading();
        } else {
            return skuView.getProgressHelper().isLoading();
        }
    }

    @Override
    public void showLoadingDelayed(String message) {
        if (panelMode == PANEL_GOODS) {
            goodsPanel.getProgressWrapper().showLoadingDelayed(message);
        } else {
            // In SKU mode a delayed request is served by showLoadingNow, so it appears at once.
            skuView.getProgressHelper().showLoadingNow(message);
        }
    }

    @Override
    public void showLoadingNow(String message) {
        if (panelMode == PANEL_GOODS) {
            goodsPanel.getProgressWrapper().showLoadingNow(message);
        } else {
            skuView.getProgressHelper().showLoadingNow(message);
        }
    }

    @Override
    public void hideLoading() {
        if (panelMode == PANEL_GOODS) {
            goodsPanel.getProgressWrapper().hideLoading();
        } else {
            skuView.getProgressHelper().hideLoading();
        }
    }

    @Override
    public void setSkuVisible(boolean enabled) {
        // GONE also frees the container's layout space, unlike INVISIBLE.
        skuContainer.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPresenter(GoodsDetailContract.Presenter value) {
        presenter = value;
    }

    @Override
    public void onNetworkChanged(boolean isAvailable) {
        super.onNetworkChanged(isAvailable);
        // Requires a presenter and an unfinished auto load; losing the network, or regaining it
        // after the auto load is done, does nothing here.
        if (isAvailable && presenter != null &&!autoLoadDone) {
            //有网络
            presenter.switchPanel(GoodsDetailFragment.PANEL_GOODS);
        }
    }

    @Override
    public void onAccountChanged(String userId) {
        super.onAccountChanged(userId);
        // Forwards the new user id without a null check, so it assumes the presenter is set.
        presenter.setAccountName(userId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1024 triggers a full refresh(true); other results are
        // ignored here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1024) {
            presenter.refresh(true);
        }
    }
}
