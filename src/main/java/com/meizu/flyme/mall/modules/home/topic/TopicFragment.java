/*
 * Shows one home topic as a paged, pull-to-refresh list of styled cards and opens the link of
 * whichever card or inner item is tapped. newInstance stores the TopicConfigBean and the app
 * source in the arguments, and onCreate reads the topic type and id back. The list is built and
 * the presenter started only once the fragment is both visible and its activity created; the
 * visible, created and loaded flags track this. Refresh and load-more gestures go to the
 * presenter, which fills the list through getListController, and network changes show or hide an
 * offline notice.
 */
package com.meizu.flyme.mall.modules.home.topic;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.widget.NetworkNoticeHelper;
import com.meizu.flyme.base.component.widget.ShapeDrawableGroup;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.model.bean.TopicConfigBean;
import com.meizu.flyme.mall.modules.home.topic.style.BannerStyleHolder;
import com.meizu.flyme.mall.modules.home.topic.style.Style21Holder;
import com.meizu.flyme.mall.modules.home.topic.style.Style22Holder;
import com.meizu.flyme.mall.modules.home.topic.style.Style23Holder;
import com.meizu.flyme.mall.modules.home.topic.style.Style33Holder;
import com.meizu.flyme.mall.modules.home.topic.style.Style34Holder;
import com.meizu.flyme.mall.modules.home.topic.style.Style4Holder;
import com.meizu.flyme.mall.modules.home.topic.model.bean.Contents;
import com.meizu.flyme.mall.modules.home.topic.model.bean.StyleBean;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

public class TopicFragment extends RxFragment implements TopicContract.View2 {

    public static final String TAG = "TopicFragment";
    public static final String TOPIC_KEY = "topic";

    /**
     * Must be set through setPresenter before the fragment is both visible and created, because
     * loadIfReady calls it without a null check.
     */
    private TopicContract.Presenter presenter;
    protected RecyclerViewWrapper<StyleBean> listController;
    protected MultiHolderAdapter<StyleBean> adapter;
    protected View rootView;
    private int topicType;
    private ShapeDrawableGroup loader;

    /**
     * visible mirrors setUserVisibleHint, created becomes true in onActivityCreated, and loaded
     * marks that initList has run for the current view.
     */
    protected boolean visible;
    protected boolean created;
    protected boolean loaded;
    private int topicId;

    public static TopicFragment newInstance(TopicConfigBean configBean, String appSource) {
        TopicFragment fragment = new TopicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("app_source", appSource);
        bundle.putParcelable(TOPIC_KEY, configBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
    }

    /**
     * With arguments but no bean, the fields fall back to type 1 and id 0. With no arguments at
     * all, both keep their default of 0.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            TopicConfigBean configBean = bundle.getParcelable(TOPIC_KEY);
            if (configBean != null) {
                topicType = configBean.getType();
                topicId = configBean.getId();
            } else {
                topicType = 1;
                topicId = 0;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.topic_fragment, container, false);
        return rootView;
    }

    protected void initList() {
        View view = rootView.findViewById(R.id.topic_fragment_viewstub);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        adapter = new MultiHolderAdapter<>(getActivity());
        loader = new ShapeDrawableGroup();
        // Keys are item view types. Each style code maps to its holder, and -100 and -200 are the
        // load-more footer and error-tip rows. The banner holder shares the loader created just
        // above.
        adapter.registerDelegate(2, new BannerStyleHolder(loader))
                .registerDelegate(4, new Style4Holder())
                .registerDelegate(21, new Style21Holder())
                .registerDelegate(22, new Style22Holder())
                .registerDelegate(23, new Style23Holder())
                .registerDelegate(33, new Style33Holder())
                .registerDelegate(34, new Style34Holder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());

        // The wrapper owns the recycler, pull-refresh, loading and empty views. The presenter
        // drives all of them through getListController.
        listController = new RecyclerBuilder<StyleBean>(getActivity(),
                (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                        (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper(
                        (RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        listController.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listController.setClipToPadding(false);
        // Without this callback, refresh, load-more and empty-view taps would never reach the
        // presenter.
        listController.setCallback(createLoadCallback());
    }

    /**
     * Pull-to-refresh restarts at page 1 via refresh. Load-more asks for the next page via
     * loadMore.
     */
    protected WrapperCallback<StyleBean> createLoadCallback() {
        return new AddressItemListener<StyleBean>() {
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
                // A tap on the empty view calls openSettings instead of reloading.
                openSettings();
            }
        };
    }

    protected MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int bindIndex, int insideIndex, View childView, Message msg) {
                // A negative insideIndex means the whole card was tapped, so the card's own link,
                // opid and type are used. Otherwise the tapped element of the card's contents list
                // supplies them. An inner item with an empty link leaves linkStr empty, so nothing
                // is opened or logged.
                String linkStr = "";
                String opValId = "";
                int linkType = 0;
                StyleBean styleBean = adapter.getItem(bindIndex);
                //无法点击内部item
                if (insideIndex < 0) {
                    linkStr = styleBean.getLink();
                    opValId = styleBean.getOpid();
                    linkType = styleBean.getType();
                } else {
                    //获取多item下当前点击的item
                    Contents contents = (Contents) styleBean.getContents().get(insideIndex);
                    if (contents != null && !TextUtils.isEmpty(contents.getLink())) {
                        linkStr = contents.getLink();
                        opValId = contents.getOpValId();
                        linkType = contents.getType();
                    }
                }
                if (!TextUtils.isEmpty(linkStr)) {//进行跳转
                    LinkJumper.jumpWithSources(getActivity(), linkStr, appSource, "index");
                    // position_num is insideIndex + 1. A whole-card tap with insideIndex -1
                    // reports 0, and the first inner item reports 1.
                    new StatisticsManager.EventBuilder().setEventName("click_index_scene_model")
                            .setPageName("index")
                            .addParam("app_source", appSource)
                            .addParam("scene_id", "" + topicId)
                            .addParam("model_id", opValId)
                            .addParam("link_type", "" + linkType)
                            .addParam("position_num", "" + (insideIndex + 1)).send();
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible can trigger the first load if the activity is already created. Becoming
        // invisible never unloads anything.
        this.visible = isVisibleToUser;
        loadIfReady(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        created = true;
        // onActivityCreated follows a fresh onCreateView, so loaded is reset to make initList
        // build the list again against the new rootView.
        loaded = false;
        loadIfReady(false);
    }

    private void loadIfReady(boolean reload) {
        // Runs at most once per created view unless reload is true. This keeps initList from
        // rebuilding the adapter on every visibility change.
        if (!visible || !created || (loaded && !reload)) {
            return;
        }
        // initList must run before the presenter calls, because onShow reaches getListController
        // and would otherwise get null.
        initList();
        loaded = true;
        // The topic's type, not its id, is what the presenter stores and sends to fetchGuide.
        presenter.setTopicId(topicType);
        presenter.onShow();
    }

    @Override
    public RecyclerViewWrapper<StyleBean> getListController() {
        return listController;
    }

    @Override
    public void setPresenter(TopicContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        // When connected, the notice is hidden. When offline, it is shown only if this page is the
        // one the user sees, so hidden tabs do not post it.
        if (isConnected) {
            NetworkNoticeHelper.cancel(getActivity());
        } else if (getUserVisibleHint()) {
            NetworkNoticeHelper.show(getActivity());
        }
        // Skipped before the first load, since onShow needs the list that initList builds.
        if (presenter != null && loaded) {
            presenter.onShow();
        }
    }

    /**
     * Before the first load it only clears the notice. After that, when offline, it clears the
     * notice if the list can still load more and shows it otherwise. With a network available it
     * changes nothing.
     */
    public void updateStateView() {
        if (presenter == null) {
            return;
        }
        if (!loaded) {
            NetworkNoticeHelper.cancel(getActivity());
            return;
        }
        if (!NetStatusObserver.getInstance(getActivity()).isNetworkAvailable()) {
            if (listController.canLoadMore()) {
                NetworkNoticeHelper.cancel(getActivity());
            } else {
                NetworkNoticeHelper.show(getActivity());
            }
        }
    }

    /**
     * This view-side hook only shows the offline notice. The data refresh is done by the
     * presenter's refresh.
     */
    @Override
    public void showNetworkError() {
        if (!NetStatusObserver.getInstance(getActivity()).isNetworkAvailable()) {
            NetworkNoticeHelper.show(getActivity());
        }
    }
}
