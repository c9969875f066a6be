package com.meizu.flyme.mall.modules.coupon.receive;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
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
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.refresh.RefreshHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.ListCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelperBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItems;
import com.meizu.flyme.base.gmvp.MvpProxy;
import com.meizu.flyme.base.hybrid.link.LinkRouter;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.coupon.base.model.bean.CouponBean;
import com.meizu.flyme.mall.modules.coupon.receive.item.CouponItem;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

/**
 * List of coupons the user can receive. Tapping a row asks the presenter to receive that coupon.
 */
public class ReceiveCouponFragment extends RxFragment implements ReceiveCouponContract.View {

    private ReceiveCouponContract.Presenter presenter;
    private RecyclerHelper<CouponBean> recyclerHelper;
    private MultiHolderAdapter<CouponBean> adapter;

    @Override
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
        // Called from onCreate, so the host must be an AppCompatActivity with a support action
        // bar.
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
        // Home closes the activity and consumes the event. Every other item goes to the
        // superclass.
        boolean retValue = true;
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
        // Needs the presenter attached before this point, or loadData throws.
        presenter.loadData();
    }

    private void initRecyclerView(View view) {
        adapter = new MultiHolderAdapter<>(getContext());
        // Coupons use type 0. The -100 and -200 types are the load-more and no-more footers.
        adapter.addItemType(0, new CouponItem()).addItemType(-100, new RecyclerItems.LoadMoreItem())
                .addItemType(-200, new RecyclerItems.NoMoreItem())
                .setOnItemClickListener(createItemClickListener());
        RefreshHelper refreshHelper =
                new RefreshHelper(getActivity(), (PtrPullRefreshLayout) view.findViewById(R.id.base_pull_refresh_layout));
        // Context.getColor exists from API 23. Older versions go through Resources.getColor.
        if (Build.VERSION.SDK_INT >= 23) {
            refreshHelper.setColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            refreshHelper.setColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        recyclerHelper = new RecyclerHelperBuilder<CouponBean>(getActivity(), (MzRecyclerView) view.findViewById(R.id.base_recyclerview))
                .setRefreshHelper(refreshHelper)
                .setProgressView(new ProgressStateView((RelativeLayout) view.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyStateView((MallEmptyView) view.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        recyclerHelper.setMode(RecyclerHelper.MODE_NORMAL);
        // The list is shown as a single page. Load-more is off, even though the callback still
        // forwards onLoadMore.
        recyclerHelper.setLoadMoreEnabled(false);
        recyclerHelper.setListCallback(createListCallback());
        int paddingTop = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_top);
        int paddingHorizontal = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_start_end);
        // The same padding is used for top and bottom, and the same for start and end.
        recyclerHelper.setPadding(paddingHorizontal , paddingTop, paddingHorizontal,paddingTop);
    }

    private MultiHolderAdapter.OnItemClickListener createItemClickListener() {
        return new MultiHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int itemType, View v, Message msg) {
                // The bean is looked up by adapter position, so the position must index the
                // adapter's current data.
                CouponBean bean = adapter.getItem(position);
                presenter.receiveCoupon(bean,position);
            }
        };
    }

    protected ListCallback<CouponBean> createListCallback() {
        return new PageLoadCallback<CouponBean>() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }
            @Override
            public void onRetry() {
                retryLoad();
            }
        };
    }

    public void setPresenter(@NonNull ReceiveCouponContract.Presenter presenter) {
        this.presenter = MvpProxy.bind(presenter);
    }

    @Override
    public RecyclerHelper getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void openLink(String url) {
        // A null or empty url does nothing.
        if (!TextUtils.isEmpty(url)){
            LinkRouter.route(getContext(), url, appSource, "cp_list", pageSource);
        }
    }

    @Override
    public void showReceiveSuccess() {
        Toast.makeText(getActivity(), R.string.receive_coupon_succeed,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        super.onVisibleChanged(isVisibleToUser);
        // loadData runs both in onActivityCreated and on every change to visible. The null check
        // covers visibility before a presenter is attached.
        if (null != presenter && isVisibleToUser) {
            presenter.loadData();
        }
    }

}
