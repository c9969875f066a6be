/*
 * Shows the comments of one goods, whose id is passed in the Intent from createIntent. onPageStart
 * builds the list with comment, load-more and error-tip rows, and wires the list callback so a
 * refresh loads page 1 and reaching the end loads the next page. checkEmptyState then starts the
 * first load. loadPage asks for one page, with no sign-in token, on the io scheduler and delivers
 * on the main thread. The page and hasMore fields change only when a response succeeds, and errors
 * show a network message in the empty view.
 */
package com.meizu.flyme.mall.modules.goods.detail.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.check.BaseCheckActivity;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.net.RequestManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.detail.model.api.GoodsDetailApi;
import com.meizu.flyme.mall.modules.goods.detail.model.bean.GoodsDetailCommentBean;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.server.MallErrorResumeNext;
import com.meizu.flyme.mall.server.MallResponse;
import com.trello.rxlifecycle.android.ActivityEvent;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * All comments of one goods, a page of 20 at a time; scrolling to the end loads the next page.
 */
public class CommentActivity extends BaseCheckActivity {
    /**
     * Extra key shared by createIntent and onPageStart for the goods id.
     */
    private static final String GOODS_ID = "goods_id";
    private static final int PAGE_SIZE = 20;

    private String goodsId;
    private int page;
    /**
     * Starts true so the first loadMore is allowed; each successful page resets it.
     */
    private boolean hasMore = true;
    private GoodsDetailApi api;
    private RecyclerViewWrapper<GoodsDetailCommentBean> listHelper;

    public static Intent createIntent(Activity activity, String goodsId, String appSource, String pageSource) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra(GOODS_ID, goodsId);
        // The two source strings are put under literal keys and are not read in this class.
        intent.putExtra("app_source", appSource);
        intent.putExtra("page_source", pageSource);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_comment_activity;
    }

    @Override
    protected String getPageName() {
        return "goods-comment";
    }

    @Override
    protected void onPageStart(Bundle savedInstanceState) {
        // Null if the launching Intent has no goods_id extra; it is passed as is to every comment
        // request.
        goodsId = getIntent().getStringExtra(GOODS_ID);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.goods_comment_title);
        }
        MultiHolderAdapter<GoodsDetailCommentBean> adapter = new MultiHolderAdapter<>(this);
        // View type 0 holds comment rows. The load-more and error-tip types come from the shared
        // list items, so the wrapper's footer and error rows have delegates.
        adapter.registerDelegate(0, new CommentItemBinder())
                .registerDelegate(RecyclerCommonItems.ItemTypes.LOAD_MORE_TYPE, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(RecyclerCommonItems.ItemTypes.ERROR_TIP_TYPE, new RecyclerCommonItems.ErrorTipDelegate());
        listHelper = new RecyclerBuilder<GoodsDetailCommentBean>(this, (MzRecyclerView) findViewById(R.id.base_recyclerview))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        listHelper.setCallback(new AddressItemListener<GoodsDetailCommentBean>() {
            @Override
            public void onRefresh() {
                // Refresh always asks for page 1. hasMore is not reset here and is set again from
                // the size of the page 1 response.
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The footer is shown before the request, while the next page loads.
                    listHelper.addFooter();
                    loadPage(page + 1);
                }
            }

            @Override
            public void onEmptyClick() {
                // Tapping the empty view opens the system Settings screen.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        });
        // This asks the callback to refresh, which loads page 1; nothing else starts the first
        // request.
        listHelper.checkEmptyState();
    }

    /**
     * Page 1 replaces the list and later pages append; a page shorter than PAGE_SIZE is the last.
     */
    private void loadPage(final int target) {
        // The API proxy is built on the first page request and reused afterwards.
        if (api == null) {
            api = RequestManager.getInstance().createApi(GoodsDetailApi.class);
        }
        // goodsId, the page number and PAGE_SIZE select one page.
        api.getComments(goodsId, target, PAGE_SIZE)
                .onErrorResumeNext(new MallErrorResumeNext<List<GoodsDetailCommentBean>>(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<MallResponse<List<GoodsDetailCommentBean>>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<MallResponse<List<GoodsDetailCommentBean>>>() {
                    @Override
                    public void call(MallResponse<List<GoodsDetailCommentBean>> response) {
                        // A refused or empty reply shows its message. page and hasMore stay as
                        // they were, so the next loadMore asks for the same page.
                        if (!response.isSuccessful() || response.getData() == null) {
                            listHelper.showEmpty(response.getMessage());
                            return;
                        }
                        page = target;
                        // Trace: 20 rows on page 2 keep hasMore true, so the next load asks for
                        // page 3. If page 3 returns 5 rows, hasMore turns false and later
                        // scrolling loads nothing until a refresh brings back a full page 1.
                        hasMore = response.getData().size() >= PAGE_SIZE;
                        listHelper.setItems(getString(R.string.goods_comment_empty), R.drawable.no_data, target == 1, response.getData());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the chain shows the network_error string. The
                        // subscription ends at activity destroy, so this does not run afterwards.
                        listHelper.showEmpty(getString(R.string.network_error));
                    }
                });
    }
}
