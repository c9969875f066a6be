/*
 * Shows a two-column grid of recommended goods for one selection, with a search box in the action
 * bar and pull-to-refresh plus load-more paging. onCreate reads the selection id from the uri
 * argument and builds the action bar, onCreateView builds the recycler wrapper, and
 * onActivityCreated hands the id to the presenter and asks it to reload. The presenter is injected
 * through setPresenter before the fragment is added, and it fills listHelper. The wrapper's
 * refresh, load-more and empty-click callbacks route back into the presenter, and item binds open
 * the goods detail page.
 */
package com.meizu.flyme.mall.modules.goods.recommend;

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
import com.meizu.flyme.mall.modules.search.activity.SearchActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.DensityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.ActionBar;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

/**
 * 精品推荐Fragment
 */
public class RecommendGoodsFragment extends RxFragment implements RecommendGoodsContract.View2{

    /**
     * Inflated in onCreateView; setupRecycler finds all its views through this root, so it must
     * run after inflation.
     */
    protected View rootView;
    protected RecyclerViewWrapper<GoodsItemBean> listHelper;
    protected MultiHolderAdapter<GoodsItemBean> adapter;
    /**
     * Grid column count; the span lookup gives load-more footer rows the full width of 2.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Every list callback, onActivityCreated and onNetworkChanged delegate their work to this
     * presenter.
     */
    private RecommendGoodsPresenter presenter;
    /**
     * Taken from the selection_id query parameter of the uri argument; stays null when no uri was
     * passed.
     */
    private String selectionId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment would not receive the home button press in
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
        readSelectionId();
        initActionBar();
    }

    /**
     * Expects getArguments to be non-null and to carry a Parcelable under the key uri; a missing
     * uri leaves selectionId null.
     */
    private void readSelectionId() {
        Bundle bundle = getArguments();
        Uri uri = bundle.getParcelable("uri");
        if(uri != null) {
            selectionId = uri.getQueryParameter("selection_id");
        }
    }

    /**
     * Requires the host to be an AppCompatActivity with a support action bar; the title is hidden
     * and a search box custom view takes its place.
     */
    private void initActionBar() {
         AppCompatActivity activity = (AppCompatActivity) getActivity();
         ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        View searchView = LayoutInflater.from(getActivity()).inflate(R.layout.mc_search_layout_container, null);
        // Zeroes only the right padding of the search box and keeps the other three sides.
        searchView.setPadding(searchView.getPaddingLeft(), searchView.getPaddingTop(), 0, searchView.getPaddingBottom());
        View voice = searchView.findViewById(R.id.mc_voice_icon);
        voice.setVisibility(View.GONE);
        //监听EditText触摸事件
        View editText = searchView.findViewById(R.id.mc_search_edit);
        // The box acts only as a button: the first touch-down opens the search screen with its own
        // transition and logs a click_search event, and returning true consumes it so the field
        // never takes input here, while other touch actions fall through.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //手指按下时跳转到搜索界面
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = SearchActivity.createIntent(getActivity(), appSource, "recommend-goods");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.mz_search_activity_open_enter_alpha, R.anim.mz_search_activity_open_exit_alpha);
                    new StatisticsManager.EventBuilder()
                            .setEventName("click_search")
                            .setPageName("recommend-goods")
                            .addParam("app_source", appSource)
                            .send();
                    return true;
                }
                return false;
            }
        });
        actionBar.setCustomView(searchView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The action bar's up arrow closes the hosting activity; other items go to the default
            // handling.
            case android.R.id.home:
                getActivity().finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.goods_list_fragment, container, false);
        setupRecycler();
        return rootView;
    }

    protected void setupRecycler() {
        adapter = new MultiHolderAdapter<>(getActivity().getApplicationContext());

        // View type 1 renders goods cards, -100 the load-more footer and -200 the error tip;
        // createLayoutManager relies on -100 to size the footer.
        adapter.registerDelegate(1, new GoodsItemConverter())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener())
        ;

        PtrPullRefreshLayout ptrPullRefreshLayout = (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout);
        PullRefreshWrapper pullRefresh = new PullRefreshWrapper(getActivity(), ptrPullRefreshLayout);
        // Context.getColor exists from API 23 (M); older devices use the Resources overload.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pullRefresh.setBackgroundColor(getActivity().getColor(R.color.black_5_rgb));
        }else {
            pullRefresh.setBackgroundColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        // The wrapper ties together pull refresh, the loading and empty views, the grid layout and
        // the adapter; the presenter reaches it through getListHelper.
        listHelper = new RecyclerBuilder<GoodsItemBean>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(pullRefresh)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(createLayoutManager())
                .setAdapter(adapter)
                .build()
        ;
        listHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        // With clip-to-padding off, items scroll through the padding instead of being cut off at
        // it.
        listHelper.setClipToPadding(false);
        listHelper.setCallback(createLoadListener());
        // 6 dp converted to pixels, e.g. 18 px at density 3.0, applied on all four sides.
        int padding = DensityUtils.dpToPx(getContext(), 6.0F);
        listHelper.setPadding(padding, padding, padding, padding);
    }

    /**
     * Each time the adapter reports a bind through this listener, it looks up the bean at that
     * position and opens its goods detail intent through LinkJumper, tagged with this page as
     * source.
     */
    private MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int itemViewType, View view, Message msg) {
                GoodsItemBean bean = adapter.getItem(position);
                Intent intent = GoodsDetailActivity.createIntent(bean, appSource, "recommend-goods", "");

                LinkJumper.jumpToIntent(getActivity(), intent);

            }
        };
    }

    private RecyclerView.LayoutManager createLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),SPAN_COUNT );
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Footer rows of type -100 take both columns and everything else takes one; e.g.
                // with goods at positions 0 to 19 and the footer at 20, goods pair up two per row
                // and the footer sits alone. Before the adapter exists, every row gets one span.
                if(adapter != null) {
                    return adapter.getItemViewType(position) == -100 ? 2 : 1;
                }else {
                    return 1;
                }
            }
        });
        return  layoutManager;
    }

    /**
     * Routes pull-to-refresh and reaching the end of the list into the presenter; a click on the
     * empty view calls openSettings.
     */
    protected WrapperCallback<GoodsItemBean> createLoadListener() {
        return new AddressItemListener<GoodsItemBean>() {
            @Override
            public void onRefresh() {
                presenter.refresh();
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
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The id must be set before any load, because refresh and loadMore read it from the
        // presenter.
        presenter.setSelectionId(selectionId);
        // The presenter is non-null here because the activity builds it, and it calls setPresenter,
        // before adding this fragment.
        presenter.onRefreshDone();
    }

    @Override
    public void setPresenter(@NonNull RecommendGoodsPresenter value) {
        // Preconditions.checkNotNull rejects null, so once this runs the presenter stays non-null.
        presenter = Preconditions.checkNotNull(value);
    }

    @Override
    public RecyclerViewWrapper<GoodsItemBean> getListHelper() {
        // Null until onCreateView has run setupRecycler.
        return listHelper;
    }

    @Override
    public void onNetworkChanged(boolean available) {
        // On each connectivity change, re-runs the presenter's empty-state check; the null guard
        // covers a change reported before setPresenter.
        super.onNetworkChanged(available);
        if (presenter != null) {
            presenter.onRefreshDone();
        }
    }
}
