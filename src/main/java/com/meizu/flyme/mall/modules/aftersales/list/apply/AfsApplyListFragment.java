/*
 * Shows the after-sales apply list: a search bar above a pull-to-refresh recycler list whose
 * items, loading state and empty state are driven by a presenter. newInstance builds the presenter
 * with this fragment and saves the page source in the arguments, but the fragment's presenter
 * field is filled only through setPresenter, and every later call depends on it.
 * onActivityCreated, setUserVisibleHint and onResume all go through loadIfVisible, so data is
 * fetched only once the view is both created and visible. After that first load, the list is
 * refreshed only when it is marked stale, on a search, or on pull-to-refresh.
 */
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

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.activity.AftersalesApplyInfoActivity;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view.GoodsItemAdapter;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view.OrderItemAdapter;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

public class AfsApplyListFragment extends RxFragment implements AfsApplyListContract.View {
    /**
     * Built in initRecyclerView and handed to the presenter through getRecyclerHelper, so it is
     * null until onCreateView has run.
     */
    protected RecyclerViewWrapper<RecyclerItem> recyclerHelper;
    protected MultiHolderAdapter<RecyclerItem> adapter;
    private AfsSearchView searchBar;

    private AfsApplyListContract.Presenter presenter;

    /**
     * These three flags gate loading: created is set in onActivityCreated, userVisible follows
     * setUserVisibleHint, and dataLoaded records that the first load was requested.
     */
    private boolean dataLoaded;
    private boolean userVisible;
    private boolean created;

    /**
     * The same PageInfo feeds the presenter and supplies the page source string stored under
     * app_source in the fragment arguments.
     */
    public static AfsApplyListFragment newInstance(PageInfo helper) {
        AfsApplyListFragment fragment = new AfsApplyListFragment();
        // The new presenter is not kept here; the reference this fragment uses is the one passed
        // to setPresenter.
        new AfsApplyListPresenter(fragment, fragment, helper);
        Bundle args = new Bundle();
        args.putString("app_source", helper.getPageSource());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Activity getHostActivity() {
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
        // dataLoaded is reset on each activity creation, so a recreated view fetches again even if
        // this instance loaded before.
        created = true;
        dataLoaded = false;
        loadIfVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onActivityCreated; the created check in
        // loadIfVisible holds the load back until both flags are true.
        userVisible = isVisibleToUser;
        loadIfVisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming checks the stale flag again, so a list marked stale while this page was in the
        // background is refreshed on return.
        loadIfVisible();
    }

    // First visible load fetches the data; later it refreshes only when the list was flagged as stale
    private void loadIfVisible() {
        if (!dataLoaded && userVisible && created) {
            presenter.loadData();
            dataLoaded = true;
        } else if (userVisible && created && AfsListRefreshManager.getInstance().shouldRefresh(0)) {
            // shouldRefresh is queried with argument 0, and the refresh reuses the current search
            // text so an active filter stays applied.
            presenter.refresh(searchBar.getSearchText());
        }
    }

    private void initSearchBar(View view) {
        // The search view is bound to the freshly inflated layout, so it must exist before
        // loadIfVisible or any callback reads searchBar.
        searchBar = new AfsSearchView(getActivity(), view);
        searchBar.setOnSearchListener(new AfsSearchView.OnSearchListener() {
            @Override
            public void onSearch(String searchWord) {
                presenter.refresh(searchWord);
            }

            @Override
            public void onClear() {
                // Clearing empties the box first, then refreshes with an empty word, which
                // requests the unfiltered list.
                searchBar.clearSearchText();
                presenter.refresh("");
            }
        });
    }

    private void initRecyclerView(View view) {
        View stubView = view.findViewById(R.id.after_sales_fragment_viewstub);
        // When the layout holds this stub it is made visible before the list, refresh and empty
        // views are looked up below.
        if (stubView != null) {
            stubView.setVisibility(View.VISIBLE);
        }

        adapter = new MultiHolderAdapter<>(getActivity());
        // View type values must stay distinct: -200 is the error tip's type and must not equal the
        // ORDER or GOODS values.
        adapter.registerDelegate(AfsApplyListContract.Presenter.ItemType.ORDER.getValue(), new OrderItemAdapter())
                .registerDelegate(AfsApplyListContract.Presenter.ItemType.GOODS.getValue(), new GoodsItemAdapter())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(new MultiHolderAdapter.ItemBindListener() {
                    @Override
                    public void onItemBind(int position, int type, View view, Message msg) {
                        // Item views report actions as a Message: what carries the action code and
                        // obj a String payload, and both go to the presenter with the item
                        // position; any other obj type fails the cast.
                        int code = msg.what;
                        String info = (String) msg.obj;
                        presenter.handleItemAction(position, code, info);
                    }
                });
        // The builder joins the recycler view with the pull-to-refresh, loading and empty-view
        // wrappers, so each of these ids must resolve in the inflated view or the casts and
        // wrappers get null.
        recyclerHelper = new RecyclerBuilder<RecyclerItem>(getActivity(), (MzRecyclerView)view.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout)view.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout)view.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView)view.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        // Pull-to-refresh only: the list is rebuilt through refresh rather than paged.
        recyclerHelper.setCallback(createListCallback());
    }

    private WrapperCallback<RecyclerItem> createListCallback() {
        return new AddressItemListener<RecyclerItem>() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh keeps the current search text instead of clearing it, so the
                // refreshed list stays filtered.
                presenter.refresh(searchBar.getSearchText());
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }

    @Override
    public void setPresenter(AfsApplyListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerViewWrapper<RecyclerItem> getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void openApplyInfo(String id, String status, boolean isOrder) {
        // isOrder goes before status here, the reverse of this method's parameter order, followed
        // by the app source and the cs_list tag.
        AftersalesApplyInfoActivity.start(getContext(), id, isOrder, status, appSource, "cs_list");
    }

    @Override
    public void onNetworkChanged(boolean b) {
        super.onNetworkChanged(b);
        // Only a reconnect (true) reloads, and it calls loadData directly, bypassing the
        // visibility and dataLoaded checks of loadIfVisible.
        if (b) {
            presenter.loadData();
        }
    }

    @Override
    public void onAccountChanged(String msg) {
        super.onAccountChanged(msg);
        // An empty account (signed out) closes the host activity, but only while it is still alive.
        if (TextUtils.isEmpty(msg) && ActivityUtils.isAlive(getActivity())) {
            getActivity().finish();
        }
    }

}
