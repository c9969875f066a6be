/*
 * Shows an article's goods as a two-column grid with pull to refresh. onCreateView builds the
 * adapter and a recycler wrapper that owns the loading and empty views. onActivityCreated reads
 * the article id from the "uri" argument, gives it to the presenter and starts the first load. The
 * presenter must already be set through setPresenter by then. Pull to refresh, reconnecting and
 * item taps go back to the presenter or open goods detail and send a click event.
 */
package com.meizu.flyme.mall.modules.article.goodsList;

import android.net.Uri;
import android.os.Build;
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
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.base.modules.goods.list.model.bean.GoodsItemBean;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.goods.list.adapter.GoodsItemConverter;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.DensityUtils;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;

public class ArticleGoodsFragment extends RxFragment implements ArticleGoodsContract.View2 {
    /**
     * Column count for the grid layout manager.
     */
    private static final int SPAN_COUNT = 2;
    protected MultiHolderAdapter<GoodsItemBean> adapter;
    protected RecyclerViewWrapper<GoodsItemBean> recyclerWrapper;
    private View rootView;
    private ArticleGoodsContract.Presenter presenter;
    private String articleId;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.article_goods_list_fragment, container, false);
        initRecyclerView();
        return rootView;
    }

    private void initRecyclerView() {
        this.adapter = new MultiHolderAdapter<>(getActivity().getApplicationContext());
        // Delegates are keyed by view type: 1 renders goods items and -200 renders the error tip
        // row. The bind listener turns a tap on a bound item into navigation.
        this.adapter.registerDelegate(1, new GoodsItemConverter())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());
        MzRecyclerView recycleview = (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview);
        // Context.getColor(int) exists only from API 23 (M), so older releases read the colour
        // through Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recycleview.setBackgroundColor(getActivity().getColor(R.color.black_5_rgb));
        } else {
            recycleview.setBackgroundColor(getActivity().getResources().getColor(R.color.black_5_rgb));
        }
        // The wrapper holds the loading and empty views, so the presenter can switch them through
        // getRecyclerWrapper without touching layouts.
        recyclerWrapper = new RecyclerBuilder<GoodsItemBean>(getActivity(), recycleview)
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT)).setPullEnabled(true).setAdapter(this.adapter).build();
        recyclerWrapper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        // With clipping off, the 6 dp padding below only insets the first and last rows, and items
        // still scroll through the padded area.
        recyclerWrapper.setClipToPadding(false);
        recyclerWrapper.setCallback(createWrapperCallback());
        int padding = DensityUtils.dpToPx(getContext(), 6.0F);
        recyclerWrapper.setPadding(padding, padding, padding, padding);
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The article id must reach the presenter before loadData, because the request sends it as
        // info_id.
        readArguments();
        presenter.loadData();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            Uri uri = (Uri) arguments.getParcelable("uri");
            if (uri != null) {
                // The query value is trimmed before use, so " 227 " becomes "227" for the request
                // and for click statistics.
                articleId = uri.getQueryParameter("article_id").trim();
                presenter.setArticleId(articleId);
            } else {
                // Without a "uri" argument there is no article to show, so the hosting screen is
                // closed.
                getActivity().finish();
            }
        } else {
            getActivity().finish();
        }
    }

    /**
     * Called from the presenter's constructor, which runs before this fragment is added.
     */
    @Override public void setPresenter(ArticleGoodsContract.Presenter object) {
        this.presenter = object;
    }

    @Override public RecyclerViewWrapper<GoodsItemBean> getRecyclerWrapper() {
        return recyclerWrapper;
    }

    protected WrapperCallback<GoodsItemBean> createWrapperCallback() {
        return new AddressItemListener<GoodsItemBean>() {
            // Pull-down refresh reloads the whole list. A tap on the empty view calls openSettings
            // instead.
            @Override public void onRefresh() {
                presenter.loadData();
            }

            @Override public void onEmptyClick() {
                openSettings();
            }
        };
    }

    @Override public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        // After a reconnect the list reloads only when the wrapper reports it can load more. The
        // presenter's loading flag drops any call made while a request is running.
        if (isConnected && getRecyclerWrapper().canLoadMore()){
            presenter.loadData();
        }
    }

    private MultiHolderAdapter.ItemBindListener createItemClickListener() {
        // The bound position picks the adapter item. Goods detail opens with page source
        // "article-goods" before the click event is sent with app source, article id and goods id.
        return (position, actionId, v, msg) -> {
            GoodsItemBean itemBean = adapter.getItem(position);
            LinkJumper.jumpToIntent(getActivity(), GoodsDetailActivity.createIntent(itemBean, appSource, "article-goods", "a"));
            new StatisticsManager.EventBuilder().setEventName("click_article-goods_list")
                    .setPageName("article-goods")
                    .addParam("app_source", appSource)
                    .addParam("articles_id", articleId)
                    .addParam("goods_id", itemBean.getGoodsId()).send();
        };
    }
}
