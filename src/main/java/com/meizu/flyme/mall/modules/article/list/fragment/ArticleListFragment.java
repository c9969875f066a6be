/*
 * Shows a keyword's articles in a recycler list and acts as the view for ArticleListPresenter.
 * newInstance stores the page source in the arguments and builds the presenter, whose constructor
 * hands itself back through setPresenter, so presenter is set before any lifecycle callback runs.
 * Refresh and load-more events from the list wrapper go to the presenter, which answers through
 * the show and hide methods here. A tapped row opens the article detail page, and the empty view's
 * button returns to the home screen.
 */
package com.meizu.flyme.mall.modules.article.list.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.article.detail.ArticleDetailActivity;
import com.meizu.flyme.mall.modules.article.list.adapter.ArticleItemBinder;
import com.meizu.flyme.mall.modules.article.list.data.Article;
import com.meizu.flyme.mall.modules.article.list.data.source.ArticleListRemoteSource;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

public class ArticleListFragment extends RxFragment implements ArticleListContract.ArticleListView<Article> {

    public static final String TAG = "ArticleListFragment";

    protected View rootView;
    /**
     * Built in initList during onCreateView. The show methods and getListWrapper dereference it,
     * so they must not run before the view exists.
     */
    protected RecyclerViewWrapper<Article> listHelper;
    protected MultiHolderAdapter<Article> adapter;
    /**
     * Set only through setPresenter. onActivityCreated, onNetworkChanged and the list callbacks
     * all assume it is non-null.
     */
    private ArticleListContract.Presenter<Article> presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupActionBar();
    }

    private void setupActionBar() {
        ActionBarHelper.createBuilder((AppCompatActivity)getActivity())
                .setTitle(getString(R.string.all_article))
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_recycler_view, container, false);
        initList();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Asks the presenter to re-check the list's empty state now that the view is built.
        // onRefreshDone only calls refreshViewState, because isActive here always returns true.
        presenter.onRefreshDone();
    }

    private void initList() {
        adapter =  new MultiHolderAdapter<>(getActivity());
        // Delegate 1 matches ArticleItemBinder.ViewType.VIEW_TYPE_ARTICLE; -100 and -200 register
        // the shared load-more footer and error-tip rows.
        adapter.registerDelegate(1, new ArticleItemBinder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());
        listHelper = new RecyclerBuilder<Article>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                        (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setPullEnabled(true)
                .setAdapter(adapter)
                .build();
        listHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listHelper.setClipToPadding(false);
        listHelper.setCallback(createListCallback());
        // Runs after build, so the pull gesture ends up disabled even though setPullEnabled(true)
        // was given to the builder.
        listHelper.setPullRefreshEnabled(false);
    }

    private MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int pos, int tag, View view, Message handler) {
                // pos comes from ArticleItemBinder, which reports the bound row position; a null
                // item means nothing is opened. For an article with info id 42, the detail intent
                // gets "42", the app source, "article-list" and an empty string.
                Article article = adapter.getItem(pos);
                if (article != null) {
                    LinkJumper.jumpToIntent(getActivity(),
                            ArticleDetailActivity.createIntent(String.valueOf(article.getInfoId()), appSource, "article-list", ""));
                }
            }
        };
    }

    private WrapperCallback<Article> createListCallback() {
        // Routes the wrapper's events: refresh goes to presenter.refresh, load-more to
        // presenter.loadMore, and the two empty-view actions to settings or home.
        return new AddressItemListener<Article>() {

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

            @Override
            public void onEmptyButtonClick() {
                Intent intent = HomeActivity.newIntent(appSource, "article-list");
                // With CLEAR_TOP, an existing home activity in the task is brought to the front
                // and the activities above it, this list included, are finished.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinkJumper.jumpToIntent(getContext(), intent);
            }
        };
    }

    public static ArticleListFragment newInstance(String keyWord , PageInfo pageInfo) {
        ArticleListFragment fragment = new ArticleListFragment();
        Bundle args = new Bundle();
        // pageInfo is dereferenced here, so it must not be null; the presenter also marks it
        // @NonNull.
        args.putString("app_source", pageInfo.getPageSource());
        fragment.setArguments(args);
        // The presenter registers itself with the fragment through setPresenter.
        new ArticleListPresenter(fragment, fragment, new ArticleListRemoteSource(), keyWord, pageInfo);
        return fragment;
    }
    @Override
    public void showData(String emptyText, boolean hasMore, List<Article> list) {
        // Every show variant uses R.drawable.no_data as the empty-state image.
        listHelper.setItems(emptyText, R.drawable.no_data, hasMore, list);
    }

    @Override
    public void showDataWithEmptyTitle(CharSequence emptyTitle, String emptyText, boolean hasMore, List<Article> list) {
        listHelper.setItemsWithEmptyTitle(emptyTitle , R.drawable.no_data , emptyText , hasMore , list);
    }

    @Override
    public void showDataWithEmptyRes(int emptyRes, boolean hasMore, List<Article> list) {
        listHelper.setItems(emptyRes, R.drawable.no_data, hasMore, list);
    }

    @Override
    public void showEmptyText(String emptyText) {
        listHelper.showEmpty(emptyText);
    }

    @Override
    public void showEmptyRes(int emptyRes) {
        listHelper.showEmpty(emptyRes);
    }

    @Override
    public void showLoading() {
        listHelper.showLoadingView();
    }

    @Override
    public void hideLoading() {
        listHelper.hideLoadingView();
    }

    @Override
    public void showLoadMore() {
        // The presenter's loadMore calls this before the next page request, so the footer shows
        // while that page loads.
        listHelper.addFooter();
    }

    @Override
    public boolean isActive() {
        // Always true, so the presenter never skips view updates in onRefreshDone. The load
        // callbacks in the presenter guard on the activity being alive instead.
        return true;
    }

    @Override
    public void refreshViewState() {
        listHelper.checkEmptyState();
    }

    @Override
    public void setPresenter(ArticleListContract.Presenter<Article> value) {
        presenter = value;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        super.onNetworkChanged(connected);
        // Acts only on reconnect, re-checking the list's empty state through the presenter; a
        // disconnect is left to the base class.
        if (connected) {
            presenter.onRefreshDone();
        }
    }

    @Override
    public RecyclerViewWrapper getListWrapper() {
        return listHelper;
    }

}
