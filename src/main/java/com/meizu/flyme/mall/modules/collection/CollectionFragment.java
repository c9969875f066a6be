/*
 * Shows one tab of collected goods or articles in a pull-to-refresh list driven by a
 * CollectionPresenter. The first load waits for two signals, the tab becoming visible and the
 * activity being created, and whichever arrives last triggers it through loadIfReady. Refresh and
 * paging events from the list wrapper and taps from the adapter are forwarded to the presenter
 * with the request read from the arguments. A long press enters multi-choice, and deleting the
 * checked rows goes through a confirmation dialog before the presenter clears them.
 */
package com.meizu.flyme.mall.modules.collection;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.collection.adapter.ArticleHolderBinder;
import com.meizu.flyme.mall.modules.collection.adapter.GoodsHolderBinder;
import com.meizu.flyme.mall.modules.collection.model.Article;
import com.meizu.flyme.mall.modules.collection.model.CollectionItem;
import com.meizu.flyme.mall.modules.collection.model.CollectionRequest;
import com.meizu.flyme.mall.modules.collection.model.Goods;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.state.BooleanState;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

public class CollectionFragment<T extends CollectionItem> extends RxFragment implements
        CollectionContract.CollectionView {

    private static final String TAG = "CollectionFragment";
    protected View contentView;
    /**
     * List wrapper built in initList around the recycler view, pull-refresh layout, loading view
     * and empty view; the presenter reaches it through getListHelper.
     */
    protected RecyclerViewWrapper<T> listHelper;
    protected MultiHolderAdapter<T> adapter;
    /**
     * Request read from the arguments in onCreate and passed unchanged to every presenter load;
     * its type also picks the delete dialog wording.
     */
    private CollectionRequest request;
    /**
     * Null until onActivityCreated builds a CollectionPresenter, which sets this field through
     * setPresenter.
     */
    private CollectionPresenter presenter;
    /**
     * Gates for loadIfReady: visibleToUser follows setUserVisibleHint, and dataLoaded turns true
     * in onActivityCreated once the presenter exists, before any data has arrived.
     */
    protected boolean visibleToUser,dataLoaded;

    /**
     * The request goes in as a Parcelable argument so readArguments can read it again when the
     * framework recreates the fragment.
     */
    public static CollectionFragment newInstance(CollectionRequest request, String appSource) {
        CollectionFragment fragment = new CollectionFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(CollectionConstants.ARG_REQUEST_INFO, request);
        bundle.putString("app_source",appSource);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Read here so the request is set before any view or presenter callback uses it.
        readArguments();
    }

    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            request = arguments.getParcelable(CollectionConstants.ARG_REQUEST_INFO);
        }
    }

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.collection_fragment, container, false);
        initList();
        return contentView;
    }

    protected void initList() {
        View viewStub = contentView.findViewById(R.id.collection_fragment_viewstub);
        if(viewStub != null) viewStub.setVisibility(View.VISIBLE);
        // Codes -100 and -200 register the shared load-more footer and error-tip rows; one bind
        // listener serves every delegate.
        adapter = new MultiHolderAdapter<T>(getActivity());
        // type 1 is goods, type 2 is article
        adapter.registerDelegate(1, new GoodsHolderBinder())
                .registerDelegate(2, new ArticleHolderBinder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemListener());
        PtrPullRefreshLayout pullRefreshLayout = (PtrPullRefreshLayout) contentView.findViewById(R.id.base_pull_refresh_layout);
        pullRefreshLayout.setBackgroundColor(0xFFFFFFFF);
        listHelper = new RecyclerBuilder<T>(getActivity(), (MzRecyclerView) contentView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(), pullRefreshLayout))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) contentView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) contentView.findViewById(R.id.base_emptyview)))
                .setPullEnabled(true)
                .setSwipeAndNested(true, true)
                .setCacheKey("删除")
                .setAdapter(adapter)
                .build();
        listHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listHelper.setClipToPadding(false);
        listHelper.setCallback(createEventListener());
    }


    /**
     * Action 0 is a tap and action 1 a long press; any other action is ignored.
     */
    private MultiHolderAdapter.ItemBindListener createItemListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int action, View view, Message message) {
                switch (action) {
                    case 0: // item click
                        // In multi-choice a tap only toggles the row's check. Otherwise the
                        // message's obj must hold the row's Goods or Article, and any other obj is
                        // ignored.
                        if (listHelper.isMultiChoiceMode()) {
                            listHelper.toggleItemChecked(position);
                        } else if(message.obj instanceof Goods){
                            presenter.onItemClick(position, (Goods) message.obj);
                        } else if(message.obj instanceof Article){
                            presenter.onItemClick(position, (Article) message.obj);
                        }
                        break;
                    case 1: // long click starts multi choice
                        // Multi-choice starts first so the toggle marks the pressed row as the
                        // first checked one.
                        listHelper.startMultiChoice();
                        listHelper.toggleItemChecked(position);
                        break;
                }
            }
        };
    }


    /**
     * Refresh and load-more both send the same request, leaving paging to the presenter.
     */
    protected WrapperCallback<T> createEventListener() {
        return new AddressItemListener<T>() {
            @Override
            public void onRefresh() {
                presenter.refreshCollection(request);
            }

            @Override
            public void onLoadMore() {
                presenter.loadMoreCollection(request);
            }

            // Left empty because row taps are handled by the adapter's bind listener instead.
            @Override
            public void onItemClick(int pos, T data) {
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }

            @Override
            public void onEmptyButtonClick() {
                // The page source matches CollectionActivity's page name; FLAG_ACTIVITY_CLEAR_TOP
                // reuses an existing home activity in the task and finishes the activities above
                // it.
                Intent intent = HomeActivity.newIntent(appSource, "fav-list");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinkJumper.jumpToIntent(getContext(), intent);
            }

            @Override
            public void onDeleteItems() {
                confirmDelete();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This can be called before onActivityCreated; dataLoaded is still false then, so
        // loadIfReady does nothing while presenter is null.
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        loadIfReady();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // the presenter is handed back through setPresenter
        new CollectionPresenter(getActivity(), this, this, (PageInfo)getActivity());
        // The presenter is constructed before this flag is set, so loadIfReady cannot pass both
        // gates before the presenter has been created.
        dataLoaded = true;
        loadIfReady();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the first page when a like changed elsewhere, since loadIfReady keeps rows
        // already shown. It still needs both loadIfReady conditions.
        if(BooleanState.getInstance().computeChanged() && visibleToUser && dataLoaded){
            presenter.refreshCollection(request);
        }
    }

    /**
     * Called from setUserVisibleHint, onActivityCreated and onActivityResult; it runs each time
     * both gates hold, so returning to a visible tab loads again.
     */
    private void loadIfReady(){
        if(visibleToUser && dataLoaded){
            presenter.loadCollection(request);
        }
    }

    @Override
    public RecyclerViewWrapper<T> getListHelper() {
        return listHelper;
    }

    @Override
    public void confirmDelete() {
        // The checked count and the request type shape the dialog text: type 1 uses the goods
        // string, any other type the article string.
        int checkedItemCount = getListHelper().getCheckedItemCount();
        final int type = request.getType();
        int stringRes = type == 1 ? R.string.collection_string_goods : R.string.collection_string_article;
        DialogUtil.showDeleteConfirmDialog(getActivity(), checkedItemCount, stringRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a which value of 0 deletes; any other value leaves the checked rows and
                // multi-choice as they are.
                if (which == 0) {
                    presenter.clearCollection(type);
                    getListHelper().exitMultiChoice();
                }
            }
        });
    }


    @Override
    public void onNetworkChanged(boolean isNetworkConnected) {
        super.onNetworkChanged(isNetworkConnected);
        // Unlike loadIfReady, this reloads whenever a presenter exists, even if the tab is not
        // visible.
        if (presenter != null) presenter.loadCollection(request);
    }


    public void onRefreshHook() {

    }

    @Override
    public void exitMultiChoice() {
        listHelper.exitMultiChoice();
    }

    @Override
    public void setPresenter(Object value) {
        // Any value that is not a CollectionPresenter throws ClassCastException.
        presenter = (CollectionPresenter) value;
    }

    @Override
    public void onAccountChanged(String account) {
        super.onAccountChanged(account);
        // An empty account finishes the hosting activity, but only while ActivityUtils reports it
        // alive.
        if(TextUtils.isEmpty(account) && ActivityUtils.isActivityAlive(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both an OK result and request code 1024 are required; the reload still goes through
        // loadIfReady's gates.
        if(resultCode == Activity.RESULT_OK && requestCode == 1024){
            loadIfReady();
        }
    }
}
