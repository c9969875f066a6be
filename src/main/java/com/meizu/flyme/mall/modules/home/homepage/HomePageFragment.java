/*
 * Shows a pull-to-refresh list of topic modules for either the home tab or the shop tab, chosen by
 * the "is_home_page" argument, with a HomeContract presenter supplying the data. View setup and
 * the first load wait until the fragment is both visible to the user and its activity is created.
 * tryLoadData then builds the views and asks the presenter to load. Item clicks find the module's
 * JSON, open its link through LinkRouter and send a click event picked by module type. The
 * navigation bar is shown or hidden from the hidden state, the load state and network
 * connectivity.
 */
package com.meizu.flyme.mall.modules.home.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.base.statistics.event.EventBuilder;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.widget.NavigationBarUtils;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.refresh.PullRefreshHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerLoadListener;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerWrapperBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.ViewHolderFactories;
import com.meizu.flyme.base.hybrid.router.LinkRouter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.utils.DimenUtils;
import com.meizu.flyme.mall.dynamicview.adapter.DynamicMultiHolderAdapter;
import com.meizu.flyme.mall.dynamicview.template.TemplateExtension;
import com.meizu.flyme.mall.dynamicview.template.TemplateResourceProvider;
import com.meizu.flyme.mall.dynamicview.bean.TopicJsonBean;
import com.meizu.flyme.mall.modules.category.CategoryActivity;
import com.meizu.flyme.mall.modules.home.component.HomeFragmentView;
import com.meizu.flyme.mall.modules.home.component.HomeSearchBarWidget;
import com.meizu.flyme.mall.modules.home.searchBar.SearchBarController;
import com.meizu.flyme.mall.modules.search.mvp.SearchActivity;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.components.dynaview.TemplateEngine;
import flyme.support.v7.widget.MzRecyclerView;

public class HomePageFragment extends RxFragment implements HomeFragmentView, HomeContract.View {

    /**
     * userVisible and activityCreated must both be true before the first load; loaded marks that
     * views were built and data was requested, and onActivityCreated resets it so a new view
     * hierarchy is rebuilt.
     */
    protected boolean userVisible, activityCreated, loaded;

    protected View rootView;

    protected RecyclerWrapper<TopicJsonBean> recyclerHelper;

    protected MultiHolderAdapter<TopicJsonBean> adapter;

    /**
     * Created in initViews, so it stays null until the first load passes the gate; pull-to-refresh
     * also refreshes it.
     */
    private SearchBarController searchBar;

    /**
     * Stays false when the fragment has no arguments bundle, because initArguments only reads it
     * when a bundle exists.
     */
    private boolean isHomePage;
    /**
     * Must be set through bindPresenter or setPresenter before the first load, since tryLoadData
     * and onRefresh call it with no null check.
     */
    private HomeContract.Presenter presenter;

    @Override
    public Activity getViewActivity() {
        return super.getActivity();
    }

    @Override
    public void bindPresenter(Object presenter) {
        setPresenter((HomeContract.Presenter) presenter);
    }

    /**
     * Values go into the arguments bundle so they survive fragment recreation; onCreate reads them
     * back through initArguments.
     */
    public static HomePageFragment newInstance(String appSource, boolean isHomePage) {
        HomePageFragment fragment = new HomePageFragment();
        Bundle args = new Bundle();
        args.putString("app_source", appSource);
        args.putBoolean("is_home_page", isHomePage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        initArguments();
    }

    /**
     * The default of true applies only when a bundle exists but lacks the key; with no bundle at
     * all, isHomePage keeps false.
     */
    private void initArguments() {
        Bundle args = getArguments();
        if (args != null) {
            isHomePage = args.getBoolean("is_home_page", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates here; the search bar, adapter and list wrapper are wired later in
        // initViews, once tryLoadData's gate opens.
        rootView = inflater.inflate(R.layout.topic_fragment, container, false);
        return rootView;
    }

    /**
     * Runs each time tryLoadData passes its gate, building a new search bar, adapter and list
     * wrapper over rootView; the search bar mode is 1 for the home tab and 2 otherwise.
     */
    protected void initViews() {
        searchBar = new SearchBarController(getActivity(), (HomeSearchBarWidget) rootView.findViewById(R.id.topic_search_bar),
                isHomePage ? 1 : 2);
        searchBar.setListener(new SearchBarController.Listener() {
            @Override
            public void onSearch(String searchKey, String linkTo) {
                LinkRouter.startIntent(getContext(), SearchActivity.createIntentWithLink(getActivity(), appSource, getSceneName(), searchKey, linkTo));
                getActivity().overridePendingTransition(R.anim.mz_search_activity_open_enter_alpha,
                        R.anim.mz_search_activity_open_exit_alpha);
            }

            @Override
            public void onCategoryClick() {
                // The category page is told its origin as 0 for the home tab and 1 for the shop
                // tab.
                LinkRouter.startIntent(getActivity(), CategoryActivity.createIntent(appSource, getSceneName(), isHomePage ? 0 : 1));
            }
        });

        // The stub is made visible before the list, refresh layout, progress and empty views below
        // are looked up.
        View viewStub = rootView.findViewById(R.id.topic_fragment_viewstub);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
        adapter = new DynamicMultiHolderAdapter<>(getActivity());
        // Every module uses the single view type -200 with the default holder factory, and the
        // click listener is attached to that registration.
        adapter.registerHolder(-200, new ViewHolderFactories.Default()).setOnItemClickListener(createItemClickListener());

        recyclerHelper = new RecyclerWrapperBuilder<>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshLayout(new PullRefreshHelper(getActivity(), ((PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout))))
                .setProgressView(new ProgressStateView((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyStateView((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();

        // Refresh mode with load-more turned off means the list is only reloaded as a whole by
        // pulling, never paged.
        recyclerHelper.setMode(RecyclerWrapper.MODE_REFRESH);
        recyclerHelper.setLoadMoreEnabled(false);
        recyclerHelper.setLoadListener(createLoadListener());
        // Sets up the template engine with the mall's extension and resource provider before
        // renderTemplate uses it.
        TemplateEngine.a(new TemplateEngine.Builder(getContext()).a(new TemplateExtension()).a(new TemplateResourceProvider()));
    }

    protected RecyclerLoadListener<TopicJsonBean> createLoadListener() {
        return new PageLoadCallback<TopicJsonBean>() {

            @Override
            public void onRefresh() {
                // A pull reloads both the page data through the presenter and the search bar's own
                // content.
                presenter.refresh();
                searchBar.refresh();
            }

            @Override
            public void onReload() {
                reloadPage();
            }
        };
    }

    protected MultiHolderAdapter.OnItemClickListener createItemClickListener() {
        return new MultiHolderAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int layoutId, int position, View view, Message msg) {
                // layoutId selects the module's JSON; position then says whether the module itself
                // or one of its contents was clicked.
                JSONObject type = adapter.getItemJson(layoutId);
                try {
                    String opid = type.getString("opid");
                    int ctype = type.getIntValue("type");
                    String link = "";
                    String trace_type = "";
                    String trace_id = "";
                    String scene_name = "";
                    String category_id = "";
                    // A negative position means the module itself was clicked, so link and trace
                    // fields come from the module object; otherwise they come from
                    // contents[position], for example contents[2] for position 2. trace_type
                    // always comes from the module.
                    if (position < 0) {
                        link = type.getString("link");
                        trace_type = type.getString("trace_type");
                        trace_id = type.getString("trace_id");
                    } else {
                        JSONArray array = type.getJSONArray("contents");
                        JSONObject item = array.getJSONObject(position);
                        // A content item with no link leaves link empty, so nothing is opened and
                        // no event is sent.
                        if (item != null && !TextUtils.isEmpty(item.getString("link"))) {
                            link = item.getString("link");
                            trace_type = type.getString("trace_type");
                            trace_id = item.getString("trace_id");
                            scene_name = item.getString("title");
                            category_id = item.getString("category_id");
                        }
                    }
                    if (!TextUtils.isEmpty(link)) {
                        LinkRouter.openLink(getActivity(), link, appSource, getSceneName(), referrer);
                        // The type checks take precedence over the tab check: type 40 or 55 sends
                        // its own event on either tab, and only other types fall through to the
                        // home or shop event. Scene_name and category_id are only filled from a
                        // content item, so they are empty for a module-level click.
                        if (ctype == 40) { // 埋点数据
                            new EventBuilder().setEvent("click_scene").setPage(getSceneName())
                                    .addParam("app_source", appSource).addParam("scene_name", scene_name).send();
                        } else if (ctype == 55) { //猜你喜欢
                            new EventBuilder().setEvent("click_index_shop_likes")
                                    .setPage(getSceneName())
                                    .addParam("app_source", appSource)
                                    .addParam("goods_id", trace_id)
                                    .addParam("category_id", category_id)
                                    .send();
                        } else if (isHomePage) { // 首页
                            // link_type sends the module's numeric type as a string, for example
                            // "40" becomes "40".
                            new EventBuilder().setEvent("click_index_scene_model2").setPage("index")
                                    .addParam("app_source", appSource).addParam("model_id", opid)
                                    .addParam("link_type", ctype + "").addParam("trace_type", trace_type)
                                    .addParam("trace_id", trace_id).send();
                        } else { // 其他tab
                            new EventBuilder().setEvent("click_index_shop_scene_model").setPage("index_shop")
                                    .addParam("app_source", appSource).addParam("model_id", opid)
                                    .addParam("link_type", ctype + "").addParam("trace_type", trace_type)
                                    .addParam("trace_id", trace_id).send();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The pager may deliver this before or after onActivityCreated, so both paths call tryLoadData
     * and whichever comes last performs the load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        tryLoadData(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        loaded = false;
        tryLoadData(false);
    }

    /**
     * force would bypass the loaded check and rebuild the views; every call shown here passes
     * false, so data loads once per activity creation.
     */
    private void tryLoadData(boolean force) {
        if (userVisible && activityCreated && (!loaded || force)) {
            initViews();
            loaded = true;
            presenter.loadData();
        }
    }

    @Override
    public RecyclerWrapper<TopicJsonBean> getRecyclerWrapper() {
        return recyclerHelper;
    }

    @Override
    public void renderTemplate(String name, String data) {
        TemplateEngine.a(getActivity()).a(name, data).b(getContext());
    }

    private String getSceneName() {
        return isHomePage ? "index" : "index_shop";
    }

    @Override
    public boolean isHomePage() {
        return isHomePage;
    }

    public void setPresenter(HomeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Hiding always hides the navigation bar; showing restores it at the home bar height and
     * resumes the list only if the fragment is also user-visible. In both directions, data is
     * reloaded once the first load has happened.
     */
    @Override
    public void onHiddenStateChanged(boolean hidden) {
        super.onHiddenStateChanged(hidden);
        if (hidden) {
            NavigationBarUtils.hide(getActivity());
        } else if (getUserVisibleHint()) {
            NavigationBarUtils.show(getActivity(), DimenUtils.dimenPixels(R.dimen.home_navigation_bar_height));
            recyclerHelper.resume();
        }
        if (presenter != null && loaded) {
            presenter.loadData();
        }
    }

    /**
     * Before loading, the bar is hidden. Once loaded and offline, it is hidden if list content is
     * showing and shown otherwise. Once loaded and online, it is left unchanged.
     */
    @Override
    public void updateNavigationBar() {
        if (presenter != null) {
            if (!loaded) {
                NavigationBarUtils.hide(getActivity());
            } else if (!NetStatusObserver.getInstance(getActivity()).isConnected()) {
                if (recyclerHelper.isContentShowing()) {
                    NavigationBarUtils.hide(getActivity());
                } else {
                    NavigationBarUtils.show(getActivity(), DimenUtils.dimenPixels(R.dimen.home_navigation_bar_height));
                }
            }
        }
    }

    /**
     * Acts only after the first load and only while connected: the list jumps to the top, then a
     * refresh is started on the wrapper.
     */
    @Override
    public void refreshIfVisible() {
        if (userVisible && activityCreated && loaded) {
            if (NetStatusObserver.getInstance(getActivity()).isConnected()) {
                recyclerHelper.scrollToTop();
                recyclerHelper.autoRefresh();
            }
        }
    }

    @Override
    public void onPageReselected() {
    }

    /**
     * Only ever shows the bar when offline; it never hides it when online.
     */
    @Override
    public void showNavigationBarIfOffline() {
        if (!NetStatusObserver.getInstance(getActivity()).isConnected()) {
            NavigationBarUtils.show(getActivity(), DimenUtils.dimenPixels(R.dimen.home_navigation_bar_height));
        }
    }
}
