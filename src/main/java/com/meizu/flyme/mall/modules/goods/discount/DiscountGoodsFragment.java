/*
 * Lists goods for a vendor and coupon in a two-column grid, with optional filter tabs, a tips line
 * and a bottom bar that shows the total price and the remaining difference. The fragment acts as a
 * passive view for DiscountGoodsContract. It reads the ids from its uri argument and hands them to
 * presenter.init. Loading, paging, tab choice, item taps, add-to-cart and go-to-cart are all
 * forwarded to the presenter. View methods such as showTabs, setDiscountTips, showTotalPrice and
 * openGoodsDetail are exposed for the presenter side. setPresenter must run before
 * onActivityCreated, where init and the first loadData happen.
 */
package com.meizu.flyme.mall.modules.goods.discount;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.goods.discount.adapter.GoodsItemHolder;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.TabGroupView;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

public class DiscountGoodsFragment extends RxFragment implements DiscountGoodsContract.View, TabGroupView.TabSelectListener {
    /**
     * Number of grid columns. The two footer types span all of them, so each footer fills a whole
     * row.
     */
    private static final int SPAN_COUNT = 2;

    // 顶部过滤器
    private View tabGroupContainer;
    private TabGroupView tabGroup;

    // 列表
    protected View rootView;
    protected RecyclerViewWrapper<GoodsItemBean> recyclerHelper;
    protected MultiHolderAdapter<GoodsItemBean> adapter;

    // 优惠提示
    private TextView discountTipsView;

    // 结算条
    private View bottomBar;
    private TextView totalPriceView;
    private TextView diffPriceView;
    private View goToCartView;

    // 从 uri 中读取的商家与优惠券 id
    private String vendorId;
    private String couponId;

    // Presenter
    private DiscountGoodsContract.Presenter presenter;

    /**
     * Exposes the host activity through the View contract. It is null while the fragment is
     * detached, as Fragment.getActivity is.
     */
    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so the fragment expects an arguments bundle. A
        // missing uri only leaves both ids null, and they are then passed to presenter.init as
        // they are.
        Uri uri = getArguments().getParcelable("uri");
        if (uri != null) {
            vendorId = uri.getQueryParameter("vendor_id");
            couponId = uri.getQueryParameter("coupon_id");
        }
        setupActionBar();
    }

    private void setupActionBar() {
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity()).setTitleRes(R.string.coupon_addon_title).build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.discount_goods_list_fragment, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        tabGroupContainer = rootView.findViewById(R.id.tab_group_container);
        tabGroup = (TabGroupView) rootView.findViewById(R.id.tab_group);

        adapter = new MultiHolderAdapter<GoodsItemBean>(this.getActivity().getApplicationContext());
        // Type 1 is the goods cell. -100 and -200 are the common footers, which
        // createLayoutManager stretches across both columns.
        adapter.registerDelegate(1, new GoodsItemHolder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());
        // The refresh wrapper is attached to the list, but pull-to-refresh is switched off below;
        // the page callback's onRefresh maps to presenter.retry.
        PullRefreshWrapper refreshHelper = new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout));
        // Context.getColor needs API 23 (M); older releases go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            refreshHelper.setBackgroundColor(this.getActivity().getColor(R.color.black_5_rgb));
        } else {
            refreshHelper.setBackgroundColor(this.getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        recyclerHelper = new RecyclerBuilder<GoodsItemBean>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(refreshHelper)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(createLayoutManager())
                .setAdapter(adapter).build();
        recyclerHelper.setPullRefreshEnabled(false);
        recyclerHelper.setCallback(createPageListener());

        int padding = this.getResources().getDimensionPixelSize(R.dimen.goods_list_padding);
        recyclerHelper.setPadding(padding, padding, padding, padding);

        discountTipsView = (TextView) rootView.findViewById(R.id.discount_tips);
        bottomBar = rootView.findViewById(R.id.discount_list_bottom_bar);
        totalPriceView = (TextView) rootView.findViewById(R.id.discount_list_total_price);
        diffPriceView = (TextView) rootView.findViewById(R.id.discount_list_diff_price);
        goToCartView = rootView.findViewById(R.id.discount_list_go_to_cart);
        // presenter is read at click time, so it must be set before the user can tap.
        goToCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onGoToCart();
            }
        });
    }

    /**
     * Handles events by type: 0 opens the goods, and 1 adds it to the cart with its category id,
     * goods id and price. Other types are ignored, as are positions at or past getItemCount.
     */
    private MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int type, View v, Message msg) {
                if (position < adapter.getItemCount()) {
                    // 调用监听器完成事件处理
                    GoodsItemBean goodsItem = adapter.getItem(position);
                    switch (type) {
                        case 0:
                            presenter.onGoodsClick(goodsItem);
                            break;
                        case 1:
                            presenter.onAddToCart(goodsItem.getCategoryId(), goodsItem.getGoodsId(), goodsItem.getPrice());
                            break;
                    }
                }
            }
        };
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        // Example: with goods at positions 0 to 5 and a -100 footer at 6, positions 0 to 5 fill
        // three rows of two, and the footer takes the fourth row alone.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The -100 loading footer and the -200 end footer span both columns. Every other
                // type takes one column.
                int viewType = adapter != null ? adapter.getItemViewType(position) : 0;
                return adapter != null && (viewType == -100 || viewType == -200)
                        ? SPAN_COUNT
                        : 1;
            }
        });
        return mLayoutManager;
    }

    /**
     * Paging asks the presenter for the next page, a refresh retries, and a tap on the empty view
     * calls openSettings.
     */
    protected WrapperCallback<GoodsItemBean> createPageListener() {
        return new AddressItemListener<GoodsItemBean>() {
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

            @Override
            public void onRefresh() {
                presenter.retry();
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come before loadData so the presenter has the vendor and coupon ids before it
        // requests data.
        presenter.init(vendorId, couponId);
        presenter.loadData();
    }

    @Override
    public void setPresenter(DiscountGoodsContract.Presenter presenter) {
        // The presenter passes through Preconditions.checkNotNull before it is stored.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabGroup != null) {
        }
    }

    /**
     * True only when the tab group exists and holds at least one tab; a null tab list counts as
     * none.
     */
    @Override
    public boolean hasTabs() {
        return tabGroup != null && tabGroup.getTabs() != null && tabGroup.getTabs().size() != 0;
    }

    @Override
    public void showTabs(List<FilterTab> tabs) {
        // The tabs are set with this fragment as selection listener, so later picks arrive through
        // onItemSelected; only after that is the presenter told the tabs are loaded.
        tabGroup.setTabs(tabs, this);
        presenter.onTabsLoaded();
    }

    @Override
    public RecyclerViewWrapper<GoodsItemBean> getListController() {
        return recyclerHelper;
    }

    @Override
    public void setTabGroupVisible(boolean visible) {
        // The container is null before onCreateView, so calls made earlier are ignored.
        if (tabGroupContainer != null) {
            tabGroupContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setDiscountTips(String tips) {
        // A null or empty tip hides both the tips line and the bottom bar, and a non-empty tip
        // shows both, so the bar is visible exactly when a tip is. The text is set in every case,
        // so an empty tip also clears the old one.
        if (TextUtils.isEmpty(tips)) {
            discountTipsView.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
        } else {
            if (discountTipsView.getVisibility() == View.GONE) {
                discountTipsView.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
        discountTipsView.setText(tips);
    }

    @Override
    public void showTotalPrice(String totalPrice, String diffPrice) {
        // The total is always shown through PriceFormatter at NORMAL size.
        totalPriceView.setText(PriceFormatter.formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.NORMAL, totalPrice));

        // Matching is on the exact string. Null, empty or "0.00" shows the condition-met text,
        // while "0" or "0.0" takes the tip branch.
        if (TextUtils.isEmpty(diffPrice) || TextUtils.equals(diffPrice, "0.00")) {
            diffPriceView.setText(R.string.discount_has_met);
        } else {
            // The difference is located in the formatted tip with indexOf, and that span is
            // coloured. For example, a tip reading "Add 12.50 more" with diffPrice "12.50" colours
            // characters 4 up to 9. indexOf takes the first match, so an earlier copy of the same
            // digits is the one coloured.
            String tips = getActivity().getString(R.string.discount_diff_tips, diffPrice);
            int start = tips.indexOf(diffPrice);
            SpannableString ss = new SpannableString(tips);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#F74949")), start, start + diffPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            diffPriceView.setText(ss);
        }
    }

    /**
     * Reloads on every visibility change, whether the fragment is becoming visible or hidden; the
     * null check skips calls made before a presenter is set. With onActivityCreated, loadData can
     * run more than once.
     */
    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (presenter != null) {
            presenter.loadData();
        }
    }

    @Override
    public void onItemSelected(FilterItem filterItem) {
        // Tab picks from TabGroupView reach the presenter as filter changes.
        presenter.onFilterChanged(filterItem);
    }

    @Override
    public void openGoodsDetail(GoodsItemBean goodsItem) {
        LinkJumper.jumpForResult(this, GoodsDetailActivity.createIntent(goodsItem, appSource, "jis", funnelSource));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a canceled result under request code 1024 acts, and it asks the presenter for more
        // data; other results are ignored.
        if (requestCode == 1024 && resultCode == Activity.RESULT_CANCELED) {
            presenter.loadMore();
        }
    }
}
