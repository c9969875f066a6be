/*
 * Renders the cart list, a bottom bar with total price and checkout button, and a select-all menu
 * item, turning each user gesture into a CartActions call. onCreateView builds the adapter and a
 * RecyclerViewWrapper around the list, pull refresh, loading and empty views; bindListeners then
 * wires the checkout button and list callbacks. The presenter pushes state back through showCart,
 * showTotalPrice, showSubmitCount and updateSelectAll. Loading starts in onActivityCreated, and
 * the cart is refreshed again when the page becomes visible or when a goods detail page opened
 * from here returns cancelled.
 */
package com.meizu.flyme.mall.modules.cart;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.cart.component.CartGoodsItemBinder;
import com.meizu.flyme.mall.modules.cart.model.bean.CartBean;
import com.meizu.flyme.mall.modules.cart.model.bean.CartGoodsBean;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

/**
 * Cart screen view. The presenter arrives through setPresenter and must be set before the
 * activity-created callback, which calls it directly.
 */
public class CartFragment extends RxFragment implements CartContract.CartView {
    private RecyclerViewWrapper<CartGoodsBean> recyclerHelper;
    private MultiHolderAdapter<CartGoodsBean> adapter;
    private TextView totalPriceView;
    private TextView submitButton;
    private View bottomBar;
    /**
     * Package-private and set only through setPresenter, which rejects null.
     */
    CartContract.CartActions presenter;
    /**
     * Mirrors the last value pushed through updateSelectAll so the menu item can request the
     * opposite state.
     */
    private boolean allSelected;
    /**
     * Stays null until onCreateOptionsMenu runs, so updateSelectAll needs the menu to exist first.
     */
    private MenuItem selectAllItem;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.cart_fragment, container, false);

        bottomBar = v.findViewById(R.id.cart_f_bottom_bar);
        totalPriceView = (TextView) v.findViewById(R.id.cart_f_total_price);
        submitButton = (TextView) v.findViewById(R.id.cart_f_submit_order);

        // Every item uses the single delegate registered under type 0; the bind listener receives
        // child-view events keyed by the id passed in.
        adapter = new MultiHolderAdapter<CartGoodsBean>(getActivity())
                .registerDelegate(0, new CartGoodsItemBinder())
                .setBindListener(new MultiHolderAdapter.ItemBindListener() {
                    @Override
                    public void onItemBind(int position, int id, View v, Message data) {
                        switch (id) {
                            case 0: // select checkbox
                                // Sends the inverse of the checkbox's current checked state; the
                                // presenter decides what the row becomes.
                                presenter.selectItem(position, !((CheckBox) v).isChecked());
                                break;
                            case 1: // number change
                                if (data != null) {
                                    // Only the Message's what code is forwarded, and a null
                                    // Message is ignored.
                                    presenter.handleItemAction(position, data.what);
                                }
                                break;
                            case 3: // long click on item
                                // A long press enters multi-choice mode and checks the pressed
                                // item.
                                recyclerHelper.startMultiChoice();
                                recyclerHelper.toggleItemChecked(position);

                                break;
                            case 2: // click on item
                                // In multi-choice mode a tap only toggles the check; otherwise it
                                // opens the goods detail page.
                                if (recyclerHelper.isMultiChoiceMode()) {
                                    recyclerHelper.toggleItemChecked(position);
                                } else {
                                    final CartGoodsBean item = adapter.getItem(position);

                                    // Request code 1 is matched in onActivityResult to refresh the
                                    // cart when the detail page returns cancelled.
                                    LinkJumper.jumpForResultWithCode(
                                            CartFragment.this,
                                            GoodsDetailActivity.createIntent(item, appSource, CartConstants.PAGE_NAME, funnelSource),
                                            1);
                                    // brandId is concatenated onto an empty string so it is passed
                                    // as a String.
                                    new StatisticsManager.EventBuilder()
                                            .setEventName("click_cart_goods")
                                            .setPageName(CartConstants.PAGE_NAME)
                                            .addParam("app_source", appSource)
                                            .addParam("goods_id", item.goodsId)
                                            .addParam("brand_id", "" + item.brandId)
                                            .addParam("category_id", item.categoryID)
                                            .send();

                                }
                                break;
                            default:
                                break;
                        }
                    }
                });

        RecyclerBuilder<CartGoodsBean> builder = new RecyclerBuilder<CartGoodsBean>(
                getActivity(), (MzRecyclerView) v.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(
                        getActivity(), (PtrPullRefreshLayout) v.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) v.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) v.findViewById(R.id.base_emptyview)))
                .setSwipeAndNested(true, false)
                .setCacheKey("选择商品")
                .setPullEnabled(true)
                .setAdapter(adapter);
        // The wrapper is built from the builder holding the list, pull refresh, loading and empty
        // views plus the adapter.
        recyclerHelper = new RecyclerViewWrapper<CartGoodsBean>(builder);

        // Called after recyclerHelper is assigned, since bindListeners sets its selector and
        // callback.
        bindListeners();

        return v;
    }

    private void bindListeners() {
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the settings dialog is shown and submitOrder is not called.
                if (!NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {  //没有网络的情况
                    DialogUtil.showNetworkSettingsDialog(getActivity());
                } else
                    presenter.submitOrder();
            }
        });

        recyclerHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        recyclerHelper.setCallback(new AddressItemListener<CartGoodsBean>() {
            @Override
            public void onEmptyButtonClick() {
                // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing home activity
                // instead of stacking a new one.
                Intent intent = HomeActivity.newIntent(appSource, CartConstants.PAGE_NAME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinkJumper.jumpToIntent(getContext(), intent);
            }

            @Override
            public void onDeleteItems() {
                // Bottom dialog whose first item shows the number of checked items; the two colour
                // entries follow the item order, the red one for delete and the blue one for
                // cancel.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                        R.style.Theme_Flyme_AppCompat_Light_Alert_ShowAtBottom_Color_MintGreen);
                builder.setIconAttribute(android.R.attr.alertDialogIcon)
                        .setItems(new String[]{ResourceHelper.getFormattedString(R.string.multiple_select_delete_confirm_goods,
                                        recyclerHelper.getCheckedItemCount()),
                                        ResourceHelper.getString(R.string.multiple_select_delete_cancel)},
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only index 0 deletes, using the positions checked at the
                                        // time of the tap; cancel just dismisses.
                                        switch (which) {
                                            case 0:
                                                presenter.deleteSelected(recyclerHelper.getCheckedItemPositions());
                                                break;
                                        }
                                    }
                                }, true,
                                new ColorStateList[]{
                                        ColorStateList.valueOf(CartFragment.this.getActivity().getResources().getColor(R.color.mz_alert_showat_bottom_red)),
                                        ColorStateList.valueOf(CartFragment.this.getActivity().getResources().getColor(R.color.mz_theme_color_blue))
                                })
                        .create()
                        .show();
            }

            @Override
            public void onItemClick(int position, CartGoodsBean cartGoodsBean) {
            }

            public void onHeaderClick() {
            }

            public void onFooterClick() {
            }

            @Override
            public void onLoadMore() {
                // Loading more is routed to the same loadCart used at start-up.
                presenter.loadCart();
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh goes to refreshCart.
                presenter.refreshCart();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
                .setTitle("购物车")
                .build();
        // Relies on the presenter having been set through setPresenter before this point.
        presenter.loadCart();
        // Both calls run on every activity creation, loadCart first and refreshCart second.
        presenter.refreshCart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.cart_menu, menu);
        selectAllItem = menu.findItem(R.id.action_cart_select_all);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_cart_select_all:
                // Asks for the opposite of the state last reported through updateSelectAll; the
                // menu title only changes when the presenter calls updateSelectAll back.
                presenter.selectAll(!allSelected);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(CartContract.CartActions actions) {
        // A null actions argument fails here instead of at a later presenter call.
        this.presenter = Preconditions.checkNotNull(actions);
    }

    @Override
    public void setProgress(int progress) {

    }

    @Override
    public void updateSelectAll(boolean isAllSelected) {
        allSelected = isAllSelected;
        // The title names the action a tap will perform, so it reads "全不选" while everything is
        // selected and "全选" otherwise.
        selectAllItem.setTitle(allSelected ? "全不选" : "全选");
    }



    @Override
    public void showTotalPrice(String sumPrice) {
        // The formatter receives the raw price string, which showCart passes as null when the cart
        // is empty.
        totalPriceView.setText(PriceFormatter.formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.LARGE, sumPrice));
    }

    @Override
    public void showSubmitCount(int selectedSize) {
        // A count of 3 enables the button with the text "结算 3 "; zero or a negative count disables
        // it and drops the number.
        if (selectedSize > 0) {
            submitButton.setEnabled(true);
            submitButton.setText("结算 " + selectedSize + " ");
        } else {
            submitButton.setEnabled(false);
            submitButton.setText("结算");
        }
    }

    @Override
    public RecyclerViewWrapper<CartGoodsBean> getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void showCart(CartBean cartBean) {
        // The cart counts as available only when the bean is non-null and its list has at least
        // one item.
        boolean available = cartBean != null && CollectionUtils.isNotEmpty(cartBean.list);
        if (available) {
            showTotalPrice(cartBean.sumPrice);
            showSubmitCount(cartBean.selNum);
        } else {
            // When the cart is not available, the bean's sumPrice and selNum are ignored even if
            // set, and the price is formatted from null.
            showTotalPrice(null);
            showSubmitCount(0);
        }
        // The bottom bar is hidden whenever there is nothing in the list.
        bottomBar.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onUserVisibleChanged(boolean visible) {
        super.onUserVisibleChanged(visible);
        // Visibility changes can arrive before setPresenter, so a null presenter is skipped.
        if (presenter != null && visible) {
            presenter.refreshCart();
        }
    }

    @Override
    public void showError(String error) {
        super.showError(error);
        // no error message: close the page
        if (TextUtils.isEmpty(error) && ActivityUtils.isActivityValid(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled return from the goods detail page opened with request code 1 triggers a
        // refresh.
        if (requestCode == 1 && resultCode == Activity.RESULT_CANCELED) {
            presenter.refreshCart();
        }
    }
}
