package com.meizu.flyme.mall.modules.coupon.plist;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.common.LoadingHelper;
import com.meizu.flyme.base.common.UsageStats.EventBuilder;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.LoadStateHolders.ErrorItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.LoadStateHolders.LoadMoreItem;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.refresh.PullRefreshHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelperBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.LoadListener;
import com.meizu.flyme.base.hybrid.link.LinkRouter;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.coupon.plist.item.CouponListItem;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponBean;
import com.meizu.flyme.mall.modules.coupon.plist.model.bean.UserCouponStatus;
import com.meizu.flyme.mall.modules.coupon.receive.ReceiveCouponActivity;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

/**
 * One page of the coupon pager, bound to a single UserCouponStatus; data loads only once the page
 * is both visible and its view is created.
 */
public class CouponListFragment extends RxFragment implements CouponListContract.View {

    private boolean dataLoaded;
    private boolean userVisible;
    private boolean viewCreated;
    private CouponListContract.Presenter presenter;
    private MultiHolderAdapter<UserCouponBean> adapter;
    private RecyclerHelper<UserCouponBean> recyclerHelper;
    private UserCouponStatus status;

    public static CouponListFragment newInstance(LoadingHelper loadingHelper, UserCouponStatus status, String appSource) {
        CouponListFragment fragment = new CouponListFragment();
        // The presenter's reference is not kept here.
        new CouponListPresenter(loadingHelper, fragment, fragment);
        Bundle arguments = new Bundle();
        arguments.putString("app_source", appSource);
        arguments.putParcelable("pcp_status", status);
        // initViews and loadData dereference status, so the pcp_status argument has to be present.
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setPresenter(Object presenter) {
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
        viewCreated = true;
        // Reset with every new view, so a recreated view runs start() again instead of keeping the
        // old load.
        dataLoaded = false;
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // A pager can send this hint before the view exists, so loadData is called from here, from
        // onActivityCreated and from onResume, whichever comes last wins.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    /**
     * 如果需要，加载优惠券
     */
    private void loadData() {
        // The first pass runs start() once. Later passes reload only when CouponListRefreshManager
        // flags this status. The userVisible and viewCreated checks short-circuit before status is
        // read, so an early hint before onCreate cannot touch a null status.
        if (!dataLoaded && userVisible && viewCreated) {
            //数据只需初始化一次
            presenter.start();
            dataLoaded = true;
        } else if (userVisible && viewCreated && CouponListRefreshManager.getInstance().needRefresh(status.getStatus())) {
            //需要刷新时，请求列表最新数据
            presenter.loadList(status);
        }
    }

    private void initViews(View rooView) {
        View moreCouponLayout = rooView.findViewById(R.id.more_coupon_layout);
        // Only status value 1 shows the entry that opens ReceiveCouponActivity.
        if (status.getStatus() == 1) {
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
        View v = rooView.findViewById(R.id.viewstub_user_coupon_list);
        // The viewstub may be absent, so it is shown only when found.
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        adapter = new MultiHolderAdapter<>(getActivity());
        adapter.register(0, new CouponListItem())
                .register(-100, new LoadMoreItem())
                .register(-200, new ErrorItem())
                .setOnItemClickListener(new MultiHolderAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int adapterPosition, int viewType, View v, Message msg) {
                        presenter.handleCouponClick(adapter.getItem(adapterPosition));
                    }
                });
        PullRefreshHelper pullRefreshHelper = new PullRefreshHelper(getActivity(), (PtrPullRefreshLayout) rooView.findViewById(R.id.base_pull_refresh_layout));
        // Context.getColor(int) exists from API 23 (M); older versions go through
        // Resources.getColor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pullRefreshHelper.setProgressColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            pullRefreshHelper.setProgressColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        recyclerHelper = new RecyclerHelperBuilder<UserCouponBean>(getActivity(), (MzRecyclerView) rooView.findViewById(R.id.base_recyclerview))
                .setPullRefresh(pullRefreshHelper)
                .setProgressView(new ProgressStateView((RelativeLayout) rooView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyStateView((MallEmptyView) rooView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter).build();
        recyclerHelper.setLoadMode(RecyclerHelper.MODE_NORMAL);
        // The pull layout is attached but pull is turned off; reloads come through loadData and
        // the listener.
        recyclerHelper.setPullEnabled(false);
        recyclerHelper.setLoadListener(createLoadListener());

        int marginPadding = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_top);
        int side = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_start_end);
        recyclerHelper.setPadding(side, marginPadding, side, marginPadding);
    }


    private LoadListener<UserCouponBean> createLoadListener() {
        return new PageLoadCallback<UserCouponBean>() {
            @Override
            public void onRefresh() {
                presenter.loadList(status);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore(status);
            }

            @Override
            public void onRetry() {
                CouponListFragment.this.retryLoad();
            }
        };
    }

    @Override
    public void onCouponClick(UserCouponBean bean) {
        // Routing happens only for a non-empty link, but the click event is sent either way.
        if (!TextUtils.isEmpty((bean).link)) {
            LinkRouter.route(getContext(), (bean.link), appSource, "pcp_list", appEntry);
        }
        new EventBuilder().setEvent("click_pre_pcp_list")
                .setPage("pcp_list")
                .addParam("app_source", appSource)
                .addParam("coupon_name", bean.name)
                .addParam("coupon_id", bean.couponId)
                .addParam("coupon_type", String.valueOf(bean.couponType))
                .send();
    }

    public void onMoreClick() {
        LinkRouter.startIntent(getActivity(), ReceiveCouponActivity.createIntent(appSource, "pcp_list", appEntry));
        new EventBuilder().setEvent("link_pre_pcp_list")
                .setPage("pcp_list")
                .addParam("app_source", appSource)
                .send();
    }

    @Override
    public RecyclerHelper<UserCouponBean> getRecyclerHelper() {
        return recyclerHelper;
    }

    public void attachPresenter(CouponListContract.Presenter couponListPresenter) {
        presenter = couponListPresenter;
    }

    @Override
    public void onVisibleChanged(boolean currentVisible) {
        super.onVisibleChanged(currentVisible);
        // The presenter can still be unset here. Unlike loadData, start() runs on every change to
        // visible, not just once.
        if (presenter != null && currentVisible) {
            presenter.start();
        }
    }
}
