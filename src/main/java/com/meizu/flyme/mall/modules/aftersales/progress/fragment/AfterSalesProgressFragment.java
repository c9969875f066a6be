/*
 * Displays an after-sales order's tracking steps in a pull-to-refresh list with loading and empty
 * states, acting as the view for TrackInfoPresenter. newInstance() creates the fragment and its
 * presenter together, and the presenter registers itself through setPresenter(), so the fragment
 * must come from newInstance() before any lifecycle callback runs. The list's onRefresh callback
 * calls presenter.loadData(). Results come back through showData() or showError(), and the
 * RecyclerViewWrapper built in setupRecyclerView() renders both.
 */
package com.meizu.flyme.mall.modules.aftersales.progress.fragment;

import android.app.Activity;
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
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.progress.adapter.TrackInfoItemBinder;
import com.meizu.flyme.mall.modules.aftersales.progress.data.TrackInfoBean;
import com.meizu.flyme.mall.modules.aftersales.progress.data.source.RemoteProgressDataSource;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

/**
 * 售后进度查询列表页面
 */
public class AfterSalesProgressFragment extends RxFragment implements ProgressContract.ProgressView<TrackInfoBean> {
    public static final String TAG = "AfterSalesProgressFragment";
    /**
     * Inflated in onCreateView; setupRecyclerView() looks up all the list views inside it.
     */
    protected View rootView;
    /**
     * Wraps the RecyclerView with refresh, loading and empty views; every show method delegates to
     * it, so it must be built before the presenter reports results.
     */
    protected RecyclerViewWrapper<TrackInfoBean> listHelper;
    protected MultiHolderAdapter<TrackInfoBean> adapter;
    /**
     * Set through setPresenter() while TrackInfoPresenter is constructed in newInstance(). Every
     * callback below assumes it is already set.
     */
    private ProgressContract.ProgressPresenter presenter;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_recycler_view, container, false);
        // Needs rootView assigned first, since it finds the list, refresh, loading and empty views
        // inside it.
        setupRecyclerView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the presenter that newInstance() set; here the call ends in
        // listHelper.checkEmptyState().
        presenter.onRefreshDone();
    }
    private void setupRecyclerView(){
        adapter = new MultiHolderAdapter<>(getActivity());
        // Type 1 rows are bound by TrackInfoItemBinder and type -200 rows by the shared
        // ErrorTipDelegate.
        adapter.registerDelegate(TrackInfoItemBinder.ItemType.TRACK,new TrackInfoItemBinder())
                .registerDelegate(-200,
                        new RecyclerCommonItems.ErrorTipDelegate());
        // Each wrapper is tied to a view id from fragment_base_recycler_view, so these ids must
        // exist in that layout.
        listHelper = new com.meizu.flyme.base.component.wrapper.recyclerView
                .RecyclerBuilder<TrackInfoBean>(
                getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                        (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout))).setLoadingView(new LoadingViewWrapper(
                (RelativeLayout) rootView.findViewById(R.id.mall_progress_container))).setEmptyView(
                new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview))).setAdapter(
                adapter).build();
        listHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listHelper.setClipToPadding(false);
        listHelper.setCallback(createListCallback());
    }
    private WrapperCallback<TrackInfoBean> createListCallback() {
        // Only onRefresh and onEmptyClick are overridden; a refresh makes the presenter reload the
        // full tracking history.
        return new AddressItemListener<TrackInfoBean>() {

            @Override
            public void onRefresh() {
                presenter.loadData();
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }

        };
    }

    public static AfterSalesProgressFragment newInstance(String afsId, PageInfo page) {
        AfterSalesProgressFragment fragment = new AfterSalesProgressFragment();
        // The presenter's constructor calls setPresenter() on this fragment, so the fragment holds
        // the presenter once this line returns; the fragment serves as both the lifecycle provider
        // and the view.
        new TrackInfoPresenter(fragment, fragment, new RemoteProgressDataSource(), page).setAfsId(afsId);
        return fragment;
    }

    @Override
    public void showData(String action, boolean more, List<TrackInfoBean> data) {
        // Passes no_data as the drawable for the list's empty state; action and more are forwarded
        // unchanged.
        listHelper.setItems(action, R.drawable.no_data, more, data);

    }

    @Override
    public void showPageData(int page, boolean more, List<TrackInfoBean> data) {
        listHelper.setItems(page, R.drawable.no_data, more, data);

    }

    @Override
    public void showError(String errorMsg) {
        // Errors and the no-data tip both appear as the list's empty view with the given text.
        listHelper.showEmpty(errorMsg);

    }

    @Override
    public void showEmpty(int messageId) {
        listHelper.showEmpty(messageId);
    }

    @Override
    public void showLoadingView() {
        // Shows the list's loading view.
        listHelper.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        listHelper.hideLoadingView();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Always true, so onRefreshDone() always reaches checkEmptyState().
        return true;
    }

    @Override
    public void checkEmptyState() {
        listHelper.checkEmptyState();
    }

    @Override
    public void setPresenter(ProgressContract.ProgressPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        if (available) {
            // When connectivity returns, the empty state is checked again rather than the data
            // being reloaded directly.
            presenter.onRefreshDone();
        }
    }

    @Override
    public void onAccountChanged(String accountId) {
        super.onAccountChanged(accountId);
        // An empty account id closes the page, provided the activity is still valid.
        if (TextUtils.isEmpty(accountId)&& ActivityUtils.isActivityValid(getActivity()))
            getActivity().finish();
    }

}
