/*
 * Shows a pull-to-refresh list of coupons that the user can claim, with a presenter that loads the
 * list and handles each claim. The fragment builds the recycler wrapper with its refresh, loading
 * and empty views, exposes it through getRecyclerHelper, and turns row taps, pull-to-refresh and
 * empty-view taps into calls on the presenter or on openSettings. Data is loaded when the activity
 * is created and again each time the fragment becomes visible, and the presenter answers through
 * openLink and showReceiveSuccess.
 */
package com.meizu.flyme.mall.modules.coupon.receive;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;
import com.meizu.flyme.mall.modules.coupon.receive.item.CouponItem;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

public class ReceiveCouponFragment extends RxFragment implements ReceiveCouponContract.View {

    /**
     * Must be set before onActivityCreated, which calls loadData on it without a null check.
     */
    private ReceiveCouponContract.Presenter presenter;
    /**
     * Built in initRecyclerView during onCreateView; until then it is null, and getRecyclerHelper
     * returns null.
     */
    private RecyclerViewWrapper<CouponBean> recyclerHelper;
    private MultiHolderAdapter<CouponBean> adapter;

    public void attachPresenter(@NonNull Object presenter) {
        setPresenter((ReceiveCouponContract.Presenter) presenter);
    }

    @Override
    public Activity getViewActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be an AppCompatActivity with a support action bar, or the cast or the
        // calls on the bar fail.
        initActionBar();
    }

    private void initActionBar() {
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.receive_coupon_page));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue = true;
        // The home (up) button finishes the activity and reports the item as handled; every other
        // item gets the superclass result.
        switch (item.getItemId()) {
            //处理自定义的选项
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_recycler_view, container, false);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.loadData();
    }

    private void initRecyclerView(View view) {
        adapter = new MultiHolderAdapter<>(getContext());
        // Coupons use type 0. The -100 and -200 types are the load-more footer and the error tip.
        adapter.registerDelegate(0, new CouponItem()).registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate());
        PullRefreshWrapper refreshHelper =
                new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) view.findViewById(R.id.base_pull_refresh_layout));
        // Context.getColor exists from API 23 on; older devices use the deprecated
        // Resources.getColor overload.
        if (Build.VERSION.SDK_INT >= 23) {
            refreshHelper.setBackgroundColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            refreshHelper.setBackgroundColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        // Joins the pull-refresh wrapper, the loading view, the empty view and the adapter to the
        // recycler; all of these views come from the layout inflated in onCreateView.
        recyclerHelper = new RecyclerBuilder<CouponBean>(getActivity(), (MzRecyclerView) view.findViewById(R.id.base_recyclerview))
                .setRefreshApi(refreshHelper)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) view.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) view.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        // The list is shown as a single page, so there is nothing to load more.
        recyclerHelper.setCallback(createListCallback());
        // The top padding is also used for the bottom, and the start/end size for both sides.
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_top);
        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_start_end);
        recyclerHelper.setPadding(paddingHorizontal , paddingTop, paddingHorizontal,paddingTop);
    }

    protected WrapperCallback<CouponBean> createListCallback() {
        // Only item click, refresh and empty-view click are overridden here; other callbacks keep
        // the base listener's behaviour.
        return new AddressItemListener<CouponBean>() {
            @Override
            public void onItemClick(int position, CouponBean bean) {
                // The position is the bean's index in the list, so the presenter can update
                // that row.
                presenter.receiveCoupon(bean,position);
            }
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }

    @Override
    public void setPresenter(@NonNull ReceiveCouponContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public RecyclerViewWrapper<CouponBean> getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void openLink(String url) {
        // Null or empty URLs are ignored; any other URL opens with the app source and the
        // "cp_list" page name.
        if (!TextUtils.isEmpty(url)){
            LinkJumper.jumpWithSources(getContext(), url, appSource, "cp_list");
        }
    }

    @Override
    public void showReceiveSuccess() {
        Toast.makeText(getActivity(), R.string.receive_coupon_succeed,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        // Reloads each time the fragment becomes visible; the null check skips visibility changes
        // that arrive before a presenter is set.
        if (null != presenter && isVisibleToUser) {
            presenter.loadData();
        }
    }

}
