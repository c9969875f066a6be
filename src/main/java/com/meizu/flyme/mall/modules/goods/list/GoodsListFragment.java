/*
 * Shows goods as a two-column grid with a sort-tab strip above it and a search field in the action
 * bar. Tapping the search field opens the search screen. Tapping an item opens goods detail.
 * Pull-refresh, load-more, tab selection and network changes are all forwarded to the presenter.
 * The presenter in turn calls showFilterTabs, setTabGroupVisible and getRecyclerWrapper to drive
 * the views built in initViews. The order matters: setPresenter runs from the presenter
 * constructor, onCreate parses the uri, onCreateView builds the views, and onActivityCreated
 * pushes the category and sort type before the first refresh.
 */
package com.meizu.flyme.mall.modules.goods.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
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
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.goods.list.adapter.GoodsItemConverter;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.TabGroupView;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.tab.FilterTab;
import com.meizu.flyme.mall.modules.search.activity.SearchActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * 商品列表页
 */
public class GoodsListFragment extends RxFragment implements GoodsListContract.View2, TabGroupView.TabSelectListener {
    protected View rootView;
    protected RecyclerViewWrapper<GoodsItemBean> recyclerHelper;
    protected MultiHolderAdapter<GoodsItemBean> adapter;
    private GoodsListContract.Presenter presenter;
    private TabGroupView tabGroup;
    private View tabGroupContainer;
    /**
     * Two columns per row. Only the load-more footer takes both columns, as set in
     * createLayoutManager.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Both cateId and sortType stay null if the arguments hold no uri or the parameter is missing.
     * A null sortType becomes clicks_desc in the presenter.
     */
    private String cateId;
    private String sortType;

    @Override
    public Activity getHostActivity() {
        // This returns null once the fragment is detached. The presenter checks validity before it
        // touches any views.
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected would not receive the home button.
        setHasOptionsMenu(true);
        parseArguments();
        setupSearchBar();
    }

    private void parseArguments() {
        // getArguments() must be non-null here, or this line throws.
        Uri uri = getArguments().getParcelable("uri");
        if (uri != null) {
            cateId = uri.getQueryParameter("cate_id");
            sortType = uri.getQueryParameter("sort_type");
        }
    }


    private void setupSearchBar() {
        // The host must be the flyme AppCompatActivity with a support action bar, because both the
        // cast and the non-null bar are assumed.
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View customView = inflater.inflate(R.layout.mc_search_layout_container, null);
        // The right padding is zeroed and the voice icon hidden, so the search field reaches the
        // bar's end.
        customView.setPadding(customView.getPaddingLeft(), customView.getPaddingTop(), 0, customView.getPaddingBottom());
        View voiceIcon = customView.findViewById(R.id.mc_voice_icon);
        voiceIcon.setVisibility(View.GONE);
        customView.findViewById(R.id.mc_search_edit).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN opens the search screen. Returning true consumes the event, so
                // the edit field's own touch handling does not run for it. Other actions return
                // false and pass through.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent searchIntent;
                    searchIntent = SearchActivity.createIntent(getActivity(), appSource, "goods-list");
                    startActivity(searchIntent);
                    getActivity().overridePendingTransition(R.anim.mz_search_activity_open_enter_alpha, R.anim.mz_search_activity_open_exit_alpha);
                    //send statistics
                    new StatisticsManager.EventBuilder()
                            .setEventName("click_search")
                            .setPageName("goods-list")
                            .addParam("app_source", appSource)
                            .send();
                    return true;
                }
                return false;
            }
        });

        actionBar.setCustomView(customView);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button finishes the activity rather than navigating to a parent screen.
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.goods_list_fragment, container, false);
        initViews();
        return rootView;
    }

    protected void initViews() {
        tabGroupContainer = rootView.findViewById(R.id.tab_group_container);
        tabGroup = (TabGroupView) rootView.findViewById(R.id.tab_group);
        adapter = new MultiHolderAdapter<>(getActivity().getApplicationContext());
        // View type 1 renders goods. The value -100 is the load-more footer, which the span lookup
        // depends on, and -200 is the error tip.
        adapter.registerDelegate(1, new GoodsItemConverter())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());

        PullRefreshWrapper pullRefreshApi = new PullRefreshWrapper(getActivity(),
                (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout));
        // Context.getColor(int) exists only from API 23, so older devices go through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pullRefreshApi.setBackgroundColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            pullRefreshApi.setBackgroundColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        recyclerHelper = new RecyclerBuilder<GoodsItemBean>
                (getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(pullRefreshApi)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(createLayoutManager())
                .setAdapter(adapter)
                .build();
        // With clip-to-padding off, items scroll through the padding set below instead of being
        // cut at its edge.
        recyclerHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        recyclerHelper.setClipToPadding(false);
        recyclerHelper.setCallback(createRecyclerCallback());
        int padding = getResources().getDimensionPixelSize(R.dimen.goods_list_padding);
        recyclerHelper.setPadding(padding, padding, padding, padding);
    }


    /**
     * The returned listener looks up the item at the given position and opens goods detail for it.
     * It then sends a click event with that item's goods id.
     */
    private MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int type, View view, Message message) {
                GoodsItemBean item = adapter.getItem(position);
                Intent intent = GoodsDetailActivity.createIntent(item, appSource, "goods-list", "");
                LinkJumper.jumpToIntent(getActivity(), intent);
                //send statistics
                new StatisticsManager.EventBuilder()
                        .setEventName("click_goods-list")
                        .setPageName("goods-list")
                        .addParam("app_source", appSource)
                        .addParam("goods_id", item.getGoodsId())
                        .send();

            }
        };
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the footer item spans the whole row
                return adapter != null && adapter.getItemViewType(position) == -100 ? SPAN_COUNT : 1;
            }
        });
        return layoutManager;
    }


    protected WrapperCallback<GoodsItemBean> createRecyclerCallback() {
        // Pull-to-refresh maps to loadFirstPage, reaching the end maps to loadNextPage, and a tap
        // on the empty view opens settings.
        return new AddressItemListener<GoodsItemBean>() {
            @Override
            public void onRefresh() {
                presenter.loadFirstPage();
            }

            @Override
            public void onLoadMore() {
                presenter.loadNextPage();
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }

    /**
     * By now onCreate has parsed the uri and setPresenter has injected the presenter. The sort type is
     * set before the first load, so both tabs and request use it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // presenter is already set at this point by the presenter constructor. If it were not,
        // this line would throw.
        presenter.setCategoryId(cateId);
        presenter.setSortType(sortType);
        // On the first pass this leads to loading the sort tabs, because none are shown yet.
        presenter.onViewVisible();
    }

    @Override
    public void setPresenter(@NonNull GoodsListContract.Presenter value) {
        // A null presenter is rejected here, not later on first use.
        this.presenter = Preconditions.checkNotNull(value);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tabGroup != null) {
        }

    }

    @Override
    public boolean hasFilterTabs() {
        // This is false when the tab group is missing, its tab list is null, or the list is empty.
        return tabGroup != null && tabGroup.getTabs() != null && tabGroup.getTabs().size() != 0;
    }

    @Override
    public void showFilterTabs(List<FilterTab> tabs) {
        // This fragment becomes the tab selection listener. The reload call then runs refreshData
        // again, which now skips tab loading because the presenter has marked tabs as loaded.
        tabGroup.setTabs(tabs, this);
        presenter.reload();
    }

    @Override
    public TabGroupView getTabGroup() {
        return tabGroup;
    }

    @Override
    public RecyclerViewWrapper<GoodsItemBean> getRecyclerWrapper() {
        return recyclerHelper;
    }

    @Override
    public void setTabGroupVisible(boolean visible) {
        // The container may not exist yet if the presenter calls this before onCreateView.
        if (tabGroupContainer != null)
            tabGroupContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        // A network change can arrive before setPresenter, so a null presenter is skipped.
        if (presenter != null) {
            presenter.onViewVisible();
        }
    }

    @Override
    public void onItemSelected(FilterItem selectItem) {
        presenter.onFilterSelected(selectItem);
    }
}
