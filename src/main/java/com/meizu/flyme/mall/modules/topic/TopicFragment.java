/*
 * Shows a pull-to-refresh list of topic cards whose data and templates come from a presenter bound
 * through TopicContract. onCreate sets the title bar from the "title" query parameter of the "uri"
 * argument. onCreateView wires the adapter and RecyclerGroup, and refresh or retry gestures go
 * back to the presenter or to handleNoNetwork. Clicking a card or one of its child items opens its
 * link through LinkRouter and sends a usage event. The presenter must be bound before
 * onActivityCreated, which starts the first load, and it reloads each time the fragment becomes
 * visible.
 */
package com.meizu.flyme.mall.modules.topic;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.recyclerView.FooterHolders;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerGroup;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerGroupBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerGroupCallback;
import com.meizu.flyme.base.stats.UsageStats;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.loading.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.refresh.PullRefreshWrapper;
import com.meizu.flyme.base.hybrid.link.LinkRouter;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.utils.TitleBarHelper;
import com.meizu.flyme.mall.dynamicview.adapter.DynamicMultiHolderAdapter;
import com.meizu.flyme.mall.dynamicview.engine.MallTemplateActions;
import com.meizu.flyme.mall.dynamicview.engine.MallTemplateFunctions;
import com.meizu.flyme.mall.dynamicview.bean.TopicJsonBean;
import com.meizu.flyme.mall.modules.topic.holder.TopicCardHolder;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.components.dynaview.TemplateEngine;
import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

public class TopicFragment extends RxFragment implements TopicContract.TopicView {

    protected RecyclerGroup<TopicJsonBean> recyclerGroup;
    protected MultiHolderAdapter<TopicJsonBean> adapter;

    protected View rootView;

    private TopicContract.TopicPresenterContract presenter;

    private static final String TITLE_PARAM = "title";

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void bindPresenter(Object presenter) {
        // The presenter is passed as Object, so anything that is not a TopicPresenterContract
        // fails here with a ClassCastException.
        setPresenter((TopicContract.TopicPresenterContract) presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setupTitle();
    }

    private void setupTitle() {
        // Needs a non-null arguments bundle and an AppCompatActivity host. The title is only
        // overridden when the uri carries a non-empty title parameter.
        TitleBarHelper.Builder builder = TitleBarHelper.with((AppCompatActivity) getActivity());
        Uri uri = getArguments().getParcelable("uri");
        if (uri != null) {
            String title = uri.getQueryParameter(TITLE_PARAM);
            if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            }
        }
        builder.apply();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_recycler_view, container, false);
        setupRecyclerView();
        return rootView;
    }

    protected void setupRecyclerView() {
        adapter = new DynamicMultiHolderAdapter<>(getActivity());
        // Topic cards use view type 23, and the two footer holders sit on negative view types.
        adapter.registerHolder(23, new TopicCardHolder())
               .registerHolder(-100, new FooterHolders.LoadingFooterHolder())
               .registerHolder(-200, new FooterHolders.EndFooterHolder())
               .setOnItemClickListener(createItemClickListener());
        recyclerGroup = new RecyclerGroupBuilder<>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshWrapper(new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingWrapper(new ProgressStateView((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyWrapper(new EmptyStateView((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        // Pull-to-refresh mode with load-more switched off. The paging callback still forwards
        // onLoadMore to the presenter.
        recyclerGroup.setMode(RecyclerGroup.MODE_PULL_REFRESH);
        recyclerGroup.setLoadMoreEnabled(false);
        recyclerGroup.setCallback(createPagingListener());
        TemplateEngine.a(new TemplateEngine.Builder(getContext())
                .a(new MallTemplateFunctions())
                .a(new MallTemplateActions()));
    }

    protected RecyclerGroupCallback<TopicJsonBean> createPagingListener() {
        return new PageLoadCallback<TopicJsonBean>() {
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
                handleNoNetwork();
            }
        };
    }

    protected MultiHolderAdapter.OnItemClickListener createItemClickListener() {
        return new MultiHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int groupPosition, int childPosition, View view, Message message) {
                // The adapter item is read as a JSON object holding opid, type, link and a
                // contents array.
                JSONObject topicObj = adapter.getItem(groupPosition);
                try {
                    String opid = topicObj.getString("opid");
                    int linktye = topicObj.getIntValue("type");
                    String link;
                    // a negative child position means the whole card was clicked
                    if (childPosition < 0) {
                        link = topicObj.getString("link");
                    } else {
                        JSONObject childObj = topicObj.getJSONArray("contents").getJSONObject(childPosition);
                        link = (childObj != null && !TextUtils.isEmpty(childObj.getString("link")))
                                ? childObj.getString("link")
                                : "";
                    }
                    // Without a link nothing is opened and no event is sent.
                    if (!TextUtils.isEmpty(link)) {
                        LinkRouter.open(getActivity(), link, appSource, "topic", pageSource);
                        new UsageStats.EventBuilder().setEvent("click_index_scene_model")
                                .setModule("topic")
                                .put("app_source", appSource)
                                .put("model_id", opid)
                                .put("link_type", "" + linktye)
                                .put("position_num", "" + (childPosition + 1))
                                .send();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load starts here, so setPresenter must already have been called; the presenter
        // field is not checked for null at this point.
        presenter.loadData();
    }

    public void setPresenter(TopicContract.TopicPresenterContract presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        if (presenter != null) {
            // Reloads whenever the fragment becomes visible again, but never when it is hidden.
            if (visible) {
                presenter.loadData();
            }
        }
    }

    @Override
    public RecyclerGroup<TopicJsonBean> getRecyclerGroup() {
        return recyclerGroup;
    }


    @Override
    public void renderTemplate(String templateId, String data) {
        TemplateEngine.a(getActivity())
                .a(templateId, data)
                .b(getContext());
    }
}
