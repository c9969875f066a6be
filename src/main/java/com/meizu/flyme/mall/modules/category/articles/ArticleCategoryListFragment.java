/*
 * Lists article sets in a two-column grid with pull-to-refresh, progress and empty views, and
 * leaves loading to a presenter. newInstance creates the presenter and stores the source argument.
 * onCreateView builds the RecyclerWrapper. onActivityCreated starts the presenter and shows
 * loading. Refresh, load-more and retry callbacks, along with each return to the top, go back to
 * the presenter. Tapping an item opens its link and sends a stats event.
 */
package com.meizu.flyme.mall.modules.category.articles;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.common.LoadingHelper;
import com.meizu.flyme.base.common.stats.EventBuilder;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerLoadListener;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerWrapperBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.holder.LoadMoreViewHolder;
import com.meizu.flyme.base.component.wrapper.recyclerView.holder.NoMoreViewHolder;
import com.meizu.flyme.base.component.wrapper.refresh.PullRefreshWrapper;
import com.meizu.flyme.base.gmvp.MvpUtils;
import com.meizu.flyme.base.hybrid.link.LinkRouter;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.articles.holder.ArticleItemViewHolder;
import com.meizu.flyme.mall.modules.category.articles.model.bean.ArticleSetBean;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;
import flyme.support.v7.widget.RecyclerView;

public class ArticleCategoryListFragment extends RxFragment implements ArticleCategoryContract.ArticleCategoryView {

    /**
     * Number of grid columns, used by the layout manager.
     */
    private static final int SPAN_COUNT = 2;
    protected View rootView;

    protected RecyclerWrapper<ArticleSetBean> recyclerHelper;
    protected MultiHolderAdapter<ArticleSetBean> adapter;
    private ArticleCategoryContract.ArticlePresenter presenter;

    @Override
    public void setPresenter(@NonNull Object presenter) {
        // A presenter of any other type throws ClassCastException.
        attachPresenter((ArticleCategoryContract.ArticlePresenter) presenter);
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public static ArticleCategoryListFragment newInstance(AppCompatActivity activity, String source)
    {
        ArticleCategoryListFragment fragment = new ArticleCategoryListFragment();
        // The host activity must implement LoadingHelper. The presenter is not stored here; this
        // fragment gets it only through setPresenter.
        new ArticleCategoryPresenter(fragment, fragment, (LoadingHelper)activity);

        Bundle bundle = new Bundle();
        // The source string travels as the "app_source" argument.
        bundle.putString("app_source",source);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.article_category_list, container, false);
        // Setup needs rootView, so it runs right after inflation.
        setupRecyclerView();

        return rootView;
    }

    protected void setupRecyclerView() {
        adapter = new MultiHolderAdapter<>(getActivity().getApplicationContext());
        // View types are 1 for an article, -100 for the load-more footer and -200 for the no-more
        // footer; createLayoutManager relies on -100.
        adapter.register(1, new ArticleItemViewHolder())
                .register(-100, new LoadMoreViewHolder())
                .register(-200, new NoMoreViewHolder())
                .setOnItemClickListener(createItemClickListener());  //设置item点击监听

        PullRefreshWrapper refreshHelper = new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout));
        recyclerHelper = new RecyclerWrapperBuilder<ArticleSetBean>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshLayout(refreshHelper)       //设置刷新 ---- 下拉刷新、加载更多等
                .setProgressView(new ProgressStateView((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyStateView((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(createLayoutManager())
                .setAdapter(adapter)
                .build();

        // Paged mode is set, but load-more starts disabled.
        recyclerHelper.setLoadMode(RecyclerWrapper.LOAD_MODE_PAGED);
        recyclerHelper.setLoadMoreEnabled(false);
        recyclerHelper.setLoadListener(createPageCallback());

    }
    
    private MultiHolderAdapter.OnItemClickListener createItemClickListener() {
    	return new MultiHolderAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, int viewType, View view, Message event) {
				// Positions at or past the item count are ignored.
				if(position < adapter.getItemCount()){
                    ArticleSetBean bean = adapter.getItem(position);
                    LinkRouter.open(getActivity(), bean.link, appSource, "category",sourcePage);

                    //投放log埋点事件
                    new EventBuilder().setEvent("click_category_articles").setPage("category")
                            .addProperty("app_source",appSource)
                            .addProperty("carticles_id",String.valueOf(bean.groud_id)).send();
                }
			}
		};
    }

    private RecyclerView.LayoutManager createLayoutManager() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        // Each article takes one of the two spans, so items 0 and 1 share a row. The -100 footer
        // takes both spans.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the load-more footer spans the full row
                return adapter != null && adapter.getItemViewType(position) == -100 ? 2 : 1;
            }
        });
        return gridLayoutManager;
    }

    protected RecyclerLoadListener<ArticleSetBean> createPageCallback(){
        return new PageLoadCallback<ArticleSetBean>(){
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
                // Retry goes through onRetryClick instead of calling the presenter directly.
                onRetryClick();
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadData();
    }

    private void loadData() {
        // The presenter must already be attached: onActivityCreated calls this with no null check,
        // unlike onTopChanged.
        presenter.start();
        recyclerHelper.showLoading();
    }

    public void attachPresenter(@NonNull ArticleCategoryContract.ArticlePresenter presenter) {
        // checkNotNull rejects a null presenter, so presenter stays non-null once set.
        this.presenter = MvpUtils.checkNotNull(presenter);
    }

    @Override
    public RecyclerWrapper<ArticleSetBean> getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void onTopChanged(boolean isOnTop) {
        super.onTopChanged(isOnTop);
        // This can run before a presenter is attached. When it does, nothing is loaded; otherwise
        // every return to the top reloads the data.
        if(presenter == null) return;
        loadData();
    }

}
