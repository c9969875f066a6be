/*
 * Shows one tab of the user's coupons, filtered by a UserCouponStatus passed in the fragment
 * arguments. The list is loaded lazily and uses three flags. The first time the view exists and
 * the tab is visible, the presenter is started. After that, a visible tab reloads only when
 * CouponListStore reports that its status type needs a refresh. Load-more, retry and item clicks
 * go through a wrapper callback to the presenter, which answers through onCouponClick and
 * getRecyclerHelper. Status type 1 also shows an entry that opens the receive-coupon screen.
 */
package com.meizu.flyme.mall.modules.coupon.plist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.widget.MallEmptyView;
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
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager.EventBuilder;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.coupon.plist.item.CouponListItem;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;
import com.meizu.flyme.mall.modules.coupon.receive.ReceiveCouponActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

public class CouponListFragment extends RxFragment implements CouponListContract.View {

    /**
     * dataLoaded records that the first start() already ran; userVisible follows
     * setUserVisibleHint; viewCreated turns true in onActivityCreated. loadData acts only when the
     * last two are both true.
     */
    private boolean dataLoaded;
    private boolean userVisible;
    private boolean viewCreated;
    private CouponListContract.Presenter presenter;
    private MultiHolderAdapter<UserCouponBean> adapter;
    private RecyclerViewWrapper<UserCouponBean> recyclerHelper;
    private UserCouponStatus status;

    /**
     * Builds a CouponListPresenter with this fragment as its view but does not keep it; the
     * fragment's presenter field is filled only through setPresenter or attachPresenter.
     */
    public static CouponListFragment newInstance(PageInfo loadingHelper, UserCouponStatus status, String appSource) {
        CouponListFragment fragment = new CouponListFragment();
        new CouponListPresenter(loadingHelper, fragment, fragment);
        Bundle arguments = new Bundle();
        arguments.putString("app_source", appSource);
        // The status is read back in onCreate, and initViews calls status.getType(), so arguments
        // must carry a non-null "pcp_status" before the view is created.
        arguments.putParcelable("pcp_status", status);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setPresenter(CouponListContract.Presenter presenter) {
        attachPresenter((CouponListContract.Presenter) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            status = bundle.getParcelable("pcp_status");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_user_coupon_list, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Resetting dataLoaded to false means a recreated view runs start() again instead of
        // waiting for a refresh flag.
        viewCreated = true;
        dataLoaded = false;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreate; loadData then returns early because viewCreated
        // is still false.
        userVisible = isVisibleToUser;
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the page re-checks CouponListStore, so a status flagged as stale
        // elsewhere is reloaded here.
        loadData();
    }

    /**
     * 如果需要，加载优惠券
     */
    private void loadData() {
        // The first pass runs start() once. Later passes reload only when CouponListStore flags
        // this status. The userVisible and viewCreated checks short-circuit before status is
        // read, so an early hint before onCreate cannot touch a null status.
        if (!dataLoaded && userVisible && viewCreated) {
            //数据只需初始化一次
            presenter.start();
            // Set right after start(); later visible passes take the refresh branch instead. For
            // example, a tab shown twice with no store flag loads only once.
            dataLoaded = true;
        } else if (userVisible && viewCreated && CouponListStore.getInstance().needRefresh(status.getType())) {
            //需要刷新时，请求列表最新数据
            presenter.loadList(status);
        }
    }

    private void initViews(View rooView) {
        View moreCouponLayout = rooView.findViewById(R.id.more_coupon_layout);
        // Only status type 1 shows the "more coupons" entry and its click handler; every other
        // type hides it with GONE, so it takes no space.
        if (status.getType() == 1) {
            moreCouponLayout.setVisibility(View.VISIBLE);
            moreCouponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMoreClick();
                }
            });
        } else {

            moreCouponLayout.setVisibility(View.GONE);
        }
        // The null check covers a layout where this id is not found.
        View v = rooView.findViewById(R.id.viewstub_user_coupon_list);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        adapter = new MultiHolderAdapter<>(getActivity());
        // Type 0 holds coupon rows, -100 the load-more footer and -200 the error tip.
        adapter.registerDelegate(0, new CouponListItem())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate());
        PullRefreshWrapper pullRefreshHelper = new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) rooView.findViewById(R.id.base_pull_refresh_layout));
        // Context.getColor(int) exists from API 23 (M) on; older devices use the Resources version
        // of the same lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pullRefreshHelper.setBackgroundColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            pullRefreshHelper.setBackgroundColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        recyclerHelper = new RecyclerBuilder<UserCouponBean>(getActivity(), (MzRecyclerView) rooView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(pullRefreshHelper)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rooView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rooView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter).build();
        // Pull-to-refresh is turned off even though a refresh API is attached; loading goes
        // through the callback below.
        recyclerHelper.setPullRefreshEnabled(false);
        recyclerHelper.setCallback(createLoadListener());

        int marginPadding = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_top);
        int side = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_start_end);
        // Top and bottom both use the coupon_list_padding_top value; left and right use the side
        // dimension.
        recyclerHelper.setPadding(side, marginPadding, side, marginPadding);
    }


    private WrapperCallback<UserCouponBean> createLoadListener() {
        return new AddressItemListener<UserCouponBean>() {
            @Override
            public void onItemClick(int position, UserCouponBean item) {
                // Clicks go through the presenter rather than straight to onCouponClick.
                presenter.handleCouponClick(item);
            }

            @Override
            public void onRefresh() {
                // Refresh and load-more both pass this tab's status, so each tab requests only its
                // own coupon type.
                presenter.loadList(status);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore(status);
            }

            @Override
            public void onEmptyClick() {
                CouponListFragment.this.openSettings();
            }
        };
    }

    @Override
    public void onCouponClick(UserCouponBean bean) {
        // Coupons with a null or empty link do not navigate, but the click event below is still
        // sent.
        if (!TextUtils.isEmpty((bean).link)) {
            LinkJumper.jumpWithSources(getContext(), (bean.link), appSource, "pcp_list");
        }
        new EventBuilder().setEventName("click_pre_pcp_list")
                .setPageName("pcp_list")
                .addParam("app_source", appSource)
                .addParam("coupon_name", bean.name)
                .addParam("coupon_id", bean.couponId)
                .addParam("coupon_type", String.valueOf(bean.couponType))
                .send();
    }

    public void onMoreClick() {
        // Opens the receive-coupon screen with "pcp_list" as its entry, then records the link
        // click.
        LinkJumper.jumpToIntent(getActivity(), ReceiveCouponActivity.createIntent(appSource, "pcp_list", funnelSource));
        new EventBuilder().setEventName("link_pre_pcp_list")
                .setPageName("pcp_list")
                .addParam("app_source", appSource)
                .send();
    }

    @Override
    public RecyclerViewWrapper<UserCouponBean> getRecyclerHelper() {
        return recyclerHelper;
    }

    public void attachPresenter(CouponListContract.Presenter couponListPresenter) {
        presenter = couponListPresenter;
    }

    @Override
    public void onUserVisibleChanged(boolean currentVisible) {
        super.onUserVisibleChanged(currentVisible);
        // Runs start() on every change to visible once a presenter is attached. This happens
        // separately from loadData's one-time start, so a visible tab may start more than once.
        if (presenter != null && currentVisible) {
            presenter.start();
        }
    }
}
