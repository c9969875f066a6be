package com.meizu.flyme.mall.modules.aftersales.list.apply;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.common.LoadingHelper;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelperBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerLoadListener;
import com.meizu.flyme.base.component.wrapper.recyclerView.holder.FooterHolder;
import com.meizu.flyme.base.component.wrapper.refresh.PullRefreshWrapper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.activity.AftersalesApplyInfoActivity;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view.AfsOrderHolder;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.flyme.mall.util.activity.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

/**
 * One page of the after-sales pager: a searchable list of orders and goods. It loads only once the
 * page is visible and its activity is created.
 */
public class AfsApplyListFragment extends RxFragment implements AfsApplyListContract.View {
    protected RecyclerHelper<RecyclerItem> recyclerHelper;
    protected MultiHolderAdapter<RecyclerItem> adapter;
    private AfsSearchView searchBar;

    private AfsApplyListContract.Presenter presenter;

    private boolean dataLoaded;
    private boolean userVisible;
    private boolean created;

    /**
     * The presenter gets this fragment as its view. The presenter field is assigned only through
     * setPresenter, which must happen before the first loadIfVisible call.
     */
    public static AfsApplyListFragment newInstance(LoadingHelper helper) {
        AfsApplyListFragment fragment = new AfsApplyListFragment();
        new AfsApplyListPresenter(fragment, fragment, helper);
        Bundle args = new Bundle();
        args.putString("app_source", helper.getAppSource());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Activity getHostActivity() {
        // Returns null while the fragment is not attached.
        return super.getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.after_sales_apply_list_fragment, container, false);
        initSearchBar(view);
        initRecyclerView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set here, not in onCreateView, so the first load waits until searchBar and
        // recyclerHelper exist. Clearing dataLoaded makes a recreated view fetch its data again
        // instead of only checking for staleness.
        created = true;
        dataLoaded = false;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // May be called before the view exists; the created flag in loadIfVisible keeps that early
        // call from reaching the presenter.
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfVisible();
    }

    // First visible load fetches the data; later it refreshes only when the list was flagged as stale
    private void loadIfVisible() {
        if (!dataLoaded && userVisible && created) {
            presenter.loadData();
            dataLoaded = true;
        } else if (userVisible && created && AfsListRefreshManager.getInstance().shouldRefresh(0)) {
            // Passes the current search text, so a stale-list refresh keeps the user's filter.
            presenter.refresh(searchBar.getSearchText());
        }
    }

    private void initSearchBar(View view) {
        searchBar = new AfsSearchView(getActivity(), view);
        searchBar.setOnSearchListener(new AfsSearchView.OnSearchListener() {
            @Override
            public void onSearch(String searchWord) {
                presenter.refresh(searchWord);
            }

            @Override
            public void onClear() {
                // Cleared before refreshing so later getSearchText calls return the same empty
                // filter. Pull-to-refresh and stale refreshes both read it.
                searchBar.clearSearchText();
                presenter.refresh("");
            }
        });
    }

    private void initRecyclerView(View view) {
        View stubView = view.findViewById(R.id.after_sales_fragment_viewstub);
        // Shown before the views below are looked up from the same tree. A null stub is skipped.
        if (stubView != null) {
            stubView.setVisibility(View.VISIBLE);
        }

        adapter = new MultiHolderAdapter<>(getActivity());
        // View type values must stay distinct: -200 is the footer's type and must not equal the
        // ORDER or GOODS values.
        adapter.addItemHolder(AfsApplyListContract.Presenter.ItemType.ORDER.getValue(), new AfsOrderHolder())
                .addItemHolder(AfsApplyListContract.Presenter.ItemType.GOODS.getValue(), new AfsGoodsHolder())
                .addItemHolder(-200, new FooterHolder())
                .setOnItemActionListener(new MultiHolderAdapter.OnItemActionListener() {
                    @Override
                    public void onItemAction(int position, int type, View view, Message msg) {
                        int code = msg.what;
                        // Holders must put a String or null in msg.obj; anything else throws
                        // ClassCastException here.
                        String info = (String) msg.obj;
                        presenter.handleItemAction(position, code, info);
                    }
                });
        recyclerHelper = new RecyclerHelperBuilder<>(getActivity(), (MzRecyclerView)view.findViewById(R.id.base_recyclerview))
                .setRefreshWrapper(new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout)view.findViewById(R.id.base_pull_refresh_layout)))
                .setProgressWrapper(new ProgressStateView((RelativeLayout)view.findViewById(R.id.mall_progress_container)))
                .setEmptyWrapper(new EmptyStateView((MallEmptyView)view.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        // Pull-to-refresh only. With load more off, the list is rebuilt through refresh rather
        // than paged.
        recyclerHelper.setMode(RecyclerHelper.MODE_REFRESH);
        recyclerHelper.setLoadMoreEnabled(false);
        recyclerHelper.setLoadListener(createListCallback());
    }

    private RecyclerLoadListener<RecyclerItem> createListCallback() {
        return new PageLoadCallback<RecyclerItem>() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses the text in the search bar, so the filter survives a
                // refresh.
                presenter.refresh(searchBar.getSearchText());
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

            @Override
            public void onRetry() {
                handleRetry();
            }
        };
    }

    @Override
    public void setPresenter(AfsApplyListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerHelper<RecyclerItem> getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void openApplyInfo(String id, String status, boolean isOrder) {
        AftersalesApplyInfoActivity.start(getContext(), id, isOrder, status, appSource, "cs_list");
    }

    @Override
    public void onNetworkStateChanged(boolean b) {
        super.onNetworkStateChanged(b);
        if (b) {
            // On reconnect the data is loaded again through loadData rather than refresh, so no
            // search text is passed.
            presenter.loadData();
        }
    }

    @Override
    public void onRequestError(String msg) {
        super.onRequestError(msg);
        // An empty or null message closes the host activity, but only while it is still active.
        if (TextUtils.isEmpty(msg) && ActivityUtils.isActive(getActivity())) {
            getActivity().finish();
        }
    }

}
