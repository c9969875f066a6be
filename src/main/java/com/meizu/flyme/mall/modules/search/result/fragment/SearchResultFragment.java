/*
 * Shows search results as a two-column grid made of an optional article row, a sort header and
 * goods rows, and passes user actions to its presenter. onCreateView builds the adapter and list
 * wrapper. The wrapper's refresh callback calls presenter.search with the stored keyword, and its
 * load-more callback calls presenter.loadMore. One sort popup serves both the title bar and the
 * in-list sort header. When the popup closes after a change, it updates the header's payload and
 * asks the presenter to re-sort. A scroll listener shows the title bar once the header rows have
 * scrolled out of view.
 */
package com.meizu.flyme.mall.modules.search.result.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.article.detail.ArticleDetailActivity;
import com.meizu.flyme.mall.modules.article.list.activity.ArticleListActivity;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.search.result.data.Article;
import com.meizu.flyme.mall.modules.search.result.view.ArticleHeaderAdapter;
import com.meizu.flyme.mall.modules.search.result.view.GoodsHeaderAdapter;
import com.meizu.flyme.mall.modules.search.result.view.GoodsItemAdapter;
import com.meizu.flyme.mall.modules.search.result.view.GridSpanSizeLookup;
import com.meizu.flyme.mall.modules.search.result.view.SortOptions;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

public class SearchResultFragment extends RxFragment implements SearchResultContract.View2<RecyclerItem>{
    public static final String TAG = "SearchResultFragment";

    protected View rootView;
    /**
     * Built in initViews. The presenter drives the list through getListController, so this is null
     * until onCreateView has run.
     */
    protected RecyclerViewWrapper<RecyclerItem> listController;
    protected MultiHolderAdapter<RecyclerItem> adapter;

    /**
     * Set through setPresenter or bindPresenter. Item binds, refresh, load-more and popup
     * dismissal all call it without a null check; only the scroll listener checks for null.
     */
    private SearchResultContract.Presenter<RecyclerItem> presenter;

    private View titleLayout;
    private ImageView arrowIcon;
    private TextView titleText;
    private TextView sortText;
    /**
     * Created once by createPopup and reused for both anchors. Only its dismiss listener is
     * replaced on later calls.
     */
    private PopupWindow popupWindow;

    /**
     * Passed to presenter.search on refresh. It starts empty, and the presenter ignores an empty
     * keyword.
     */
    private String keyword = "";

    public static final String KEY_WORD = "key_word";

    /**
     * View types registered with the adapter. The presenter compares rows against its own
     * TYPE_ARTICLE (1) and TYPE_GOODS (2), so these values must stay equal to those.
     */
    public interface ItemType {
        int TYPE_ARTICLE_LIST = 1;
        int TYPE_GOODS = 2;
        int TYPE_SORT_HEADER = 3;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setPresenter(SearchResultContract.Presenter<RecyclerItem> presenter) {
        bindPresenter(presenter);
    }

    @Override
    public void openItem(RecyclerItem recyclerItem) {
        // Only goods rows open anything; openGoodsDetail ignores null and rows of other types.
        openGoodsDetail(recyclerItem);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews looks up every view under rootView, so rootView must be assigned first.
        rootView = inflater.inflate(R.layout.search_result_fragment, container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle. A missing key only skips the initial call.
        if(getArguments().getString(KEY_WORD) != null){
            search(getArguments().getString(KEY_WORD));
        }
    }

    private void initViews() {
        initTitleBar();
        adapter = new MultiHolderAdapter<>(getActivity());
        // Each row type is bound to its delegate. The types -100 and -200 are bound to the common
        // load-more and error-tip delegates.
        adapter.registerDelegate(ItemType.TYPE_ARTICLE_LIST, new ArticleHeaderAdapter())
                .registerDelegate(ItemType.TYPE_SORT_HEADER, new GoodsHeaderAdapter())
                .registerDelegate(ItemType.TYPE_GOODS, new GoodsItemAdapter())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(new MultiHolderAdapter.ItemBindListener() {
                    @Override
                    public void onItemBind(int position, int event, View view, Message message) {
                        // Every bound event goes to presenter.onItemClick together with the row at
                        // that position; the presenter then decides what to do by the row's type.
                        RecyclerItem item = adapter.getItem(position);
                        presenter.onItemClick(item, event, view, message);
                    }
                });
        final PullRefreshWrapper pullRefresh = new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout));
        // createLayoutManager reads the adapter field, so the adapter must already be built when
        // this runs.
        listController = new RecyclerBuilder<RecyclerItem>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(pullRefresh)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(createLayoutManager())
                .setAdapter(adapter).build();
        listController.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listController.setClipToPadding(false);
        listController.setCallback(createLoadCallback());
        // The pull gesture is turned off even though a refresh API is attached.
        listController.setPullRefreshEnabled(false);
        listController.addOnScrollListener(createScrollListener());
    }

    private void initTitleBar(){
        titleLayout = rootView.findViewById(R.id.title_layout);
        titleLayout.setBackground(getActivity().getDrawable(R.color.white));
        titleText = (TextView) titleLayout.findViewById(android.R.id.text1);
        titleText.setText(getString(R.string.goods));
        sortText = (TextView) titleLayout.findViewById(android.R.id.text2);
        // The label text reflects the current order held in SortOptions.
        SortOptions.showSortLabel(getContext(),sortText);
        arrowIcon = (ImageView) titleLayout.findViewById(R.id.right_triangle);
        arrowIcon.setBackgroundResource(R.drawable.titlebar_icon_arrow);
        sortText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shared popup anchored to the title bar. On dismissal, the arrow and
                // the text colour inside titleLayout are restored.
                createPopup(titleLayout).showAsDropDown(sortText);
                arrowIcon.setBackgroundResource(R.drawable.titlebar_icon_arrow_highlight);
                sortText.setTextColor(getResources().getColor(R.color.mall_theme_color));
            }
        });
    }

    @Override
    public void showSortPopup(RecyclerItem recyclerItem, View view) {
        // Same as the title-bar click, but anchored on the sort header row. That row must contain
        // text2 and right_triangle views, because onPopupDismissed looks them up again.
        createPopup(view).showAsDropDown(view.findViewById(android.R.id.text2));
        view.findViewById(R.id.right_triangle).setBackgroundResource(R.drawable.titlebar_icon_arrow_highlight);
        ((TextView)view.findViewById(android.R.id.text2)).setTextColor(getResources().getColor(R.color.mall_theme_color));
    }

    private PopupWindow createPopup(final View anchor) {
        // The popup is built once. Later calls only rebind the dismiss listener, so the anchor
        // used this time is the one restored. For example, if the popup is opened from the header
        // row and then from the title bar, the second dismissal resets the title bar.
        if (popupWindow == null) {
            popupWindow = SortOptions.createSortPopup(getContext(), new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopupDismissed(anchor);
                }
            });
        } else {
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    onPopupDismissed(anchor);
                }
            });
        }
        return popupWindow;
    }

    private void onPopupDismissed(View view) {
        view.findViewById(R.id.right_triangle).setBackgroundResource(R.drawable.titlebar_icon_arrow);
        ((TextView)view.findViewById(android.R.id.text2)).setTextColor(getResources().getColor(R.color.black_60));
        // The flag is cleared before reloading, so a later dismissal without a new choice does not
        // re-sort.
        if (SortOptions.isSortChanged()) {
            SortOptions.setSortChanged(false);
            SortOptions.showSortLabel(getContext(),(TextView)view.findViewById(android.R.id.text2));
            // The sort header sits right after the header rows, so its index is getHeaderCount():
            // 1 with an article row, 0 without one. Its payload gets the new order before the
            // presenter reloads.
            adapter.getItem(presenter.getHeaderCount()).setPayload(SortOptions.getSortOrder());
            presenter.onSortSelected();
        }
    }

    private RecyclerView.OnScrollListener createScrollListener() {
         return new RecyclerView.OnScrollListener(){
             @Override
             public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                 super.onScrolled(recyclerView, dx, dy);
                 // Only vertical movement toggles the title bar.
                 if(dy != 0) {
                     // Shows the title bar once the first visible position reaches the sort
                     // header. For example, with header count 1 and first visible position 1, the
                     // bar appears; scrolling back to position 0 hides it again. The visibility
                     // checks make each change happen only once.
                     if (presenter != null && titleLayout.getVisibility() == View.GONE && listController.findFirstVisiblePosition() >= presenter.getHeaderCount()) {
                         titleLayout.setVisibility(View.VISIBLE);
                     } else if (presenter != null && titleLayout.getVisibility() == View.VISIBLE && listController.findFirstVisiblePosition() < presenter.getHeaderCount()) {
                         titleLayout.setVisibility(View.GONE);
                     }
                 }
             }
         };
    }

    private WrapperCallback<RecyclerItem> createLoadCallback() {
        // Refresh re-runs the search with the stored keyword, and load-more asks the presenter for
        // the next page.
        return new AddressItemListener<RecyclerItem>(){
            @Override
            public void onRefresh() {
                presenter.search(keyword);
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

    private RecyclerView.LayoutManager createLayoutManager() {
        // Two columns. GridSpanSizeLookup decides each row's span from the adapter.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridSpanSizeLookup(adapter));
        return layoutManager;
    }


    /**
     * Only stores the keyword and asks the presenter to re-check the list's empty state. It does
     * not call presenter.search directly.
     */
    public void search(String keyword){
        this.keyword = keyword;
        presenter.onRefreshDone();
    }

    /**
     * Clears all rows before the presenter resets paging and hides the title bar.
     */
    public void refreshSearch(String keyword){
        this.keyword = keyword;
        listController.clearAll();
        presenter.refresh();
    }


    public void openGoodsDetail(RecyclerItem recyclerItem) {
        // Only goods rows carry a GoodsItemBean payload, so the cast is guarded by the type check.
        if(null!=recyclerItem&&recyclerItem.getItemType()==ItemType.TYPE_GOODS){
            GoodsItemBean goodsItemBean = (GoodsItemBean)recyclerItem.getPayload();
            // Opens goods detail, then logs a click event with the goods id.
            LinkJumper.jumpToIntent(getActivity(), GoodsDetailActivity.createIntent(goodsItemBean,appSource,"search-list",""));
            new StatisticsManager.EventBuilder()
                    .setEventName("click_search-list_goods")
                    .setPageName("search-list")
                    .addParam("app_source",appSource)
                    .addParam("goods_id",goodsItemBean.getGoodsId())
                    .send();
        }
    }

    @Override
    public void openArticleList(String keyword) {
        // Opens the article list for the keyword and logs the click.
        ArticleListActivity.start(getContext(),keyword,appSource,"search-list");
        new StatisticsManager.EventBuilder()
                .setEventName("click_search-list_articles_mo")
                .setPageName("search-list")
                .addParam("app_source",appSource)
                .send();
    }

    @Override
    public void openArticleDetail(Article article) {
        // infoId is turned into a string both for the intent and for the event parameter.
        LinkJumper.jumpToIntent(getActivity(),ArticleDetailActivity.createIntent(String.valueOf(article.getInfoId()),appSource,"search-list",""));
        new StatisticsManager.EventBuilder()
                .setEventName("click_search-list_articles")
                .setPageName("search-list")
                .addParam("app_source",appSource)
                .addParam("articles_id", article.getInfoId() + "")
                .send();
    }

    public void bindPresenter(SearchResultContract.Presenter<RecyclerItem> presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetworkChanged(boolean networkAvailable) {
        super.onNetworkChanged(networkAvailable);
        // When the network comes back, the presenter re-checks the list's empty state.
        if (networkAvailable) {
            presenter.onRefreshDone();
        }
    }

    /**
     * Returns the list wrapper. The presenter drives all list state through
     * it.
     */
    @Override
    public RecyclerViewWrapper getListController() {
        return listController;
    }

    @Override
    public void showSortLabel() {
        // Called by the presenter after each new search and each sort.
        SortOptions.showSortLabel(getContext(),sortText);
    }

    @Override
    public void hideTitle() {
        // The null check covers calls made before onCreateView has run.
        if(titleLayout != null && titleLayout.getVisibility() == View.VISIBLE) {
            titleLayout.setVisibility(View.GONE);
        }
    }


}
