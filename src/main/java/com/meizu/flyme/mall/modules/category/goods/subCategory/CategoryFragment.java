/*
 * Shows one sub-category as a three-column grid of category beans, with group and title rows
 * spanning the full width. The presenter must be attached through attachPresenter or setPresenter
 * before onActivityCreated, which asks it to load the SubCategoryItemBean stored in the fragment
 * arguments. The presenter then fills the ListController returned by getListController. A
 * visibility change runs the same load again. Tapping an item that has a link opens it with
 * LinkRouter and sends a click statistics event carrying the item's op_val_id.
 */
package com.meizu.flyme.mall.modules.category.goods.subCategory;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.flyme.base.stats.event.EventBuilder;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.ListControllerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.ListCallback;
import com.meizu.flyme.base.component.wrapper.recyclerView.ListController;
import com.meizu.flyme.base.component.wrapper.recyclerView.holder.FooterHolder;
import com.meizu.flyme.base.gmvp.Preconditions;
import com.meizu.flyme.base.hybrid.router.LinkRouter;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.goods.model.bean.SubCategoryItemBean;
import com.meizu.flyme.mall.modules.category.goods.subCategory.holder.CategoryGroupHolder;
import com.meizu.flyme.mall.modules.category.goods.subCategory.holder.CategoryItemHolder;
import com.meizu.flyme.mall.modules.category.goods.subCategory.holder.CategoryTitleHolder;
import com.meizu.flyme.mall.modules.category.goods.subCategory.model.bean.AbstractCategoryBean;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;

public class CategoryFragment extends RxFragment implements CategoryContract.View2 {
    /**
     * Argument key for the parcelled SubCategoryItemBean; onActivityCreated and
     * onVisibilityChanged both read it back.
     */
    public final static String SUB_CATEGORY_KEY = "sub_category";
    /**
     * Grid column count; full-width rows return this value from the span lookup.
     */
    private static final int SPAN_COUNT = 3;
    protected View rootView;
    protected ListController<AbstractCategoryBean> listController;
    protected MultiHolderAdapter<AbstractCategoryBean> adapter;

    private CategoryContract.Presenter presenter;

    @Override
    public void attachPresenter(@NonNull Object presenter) {
        setPresenter((CategoryContract.Presenter)presenter);
    }

    /**
     * Packs the app source and the sub-category into the arguments so that both survive fragment
     * recreation.
     */
    public static CategoryFragment newInstance(SubCategoryItemBean subCategory, String appSource) {

        CategoryFragment fragment = new CategoryFragment();

        Bundle args = new Bundle();

        args.putString("app_source", appSource);

        args.putParcelable(SUB_CATEGORY_KEY, subCategory);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached root that has been detached from its old parent is returned as is, keeping the
        // built list. A new view is inflated when there is no root yet, or when the old one still
        // has a parent, because a view that already has a parent cannot be added to another
        // container.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.category_fragment, container, false);
            initRecyclerView();
        }
        return rootView;
    }

    protected void initRecyclerView() {
        // Uses the application context, so the adapter does not hold a reference to the activity.
        adapter = new MultiHolderAdapter<>(getActivity().getApplicationContext());
        // These keys must match the beans' getItemType values; for example, CategoryTitleBean sets
        // 3. Any other type has no registered holder.
        adapter.register(1, new CategoryItemHolder())
                .register(2, new CategoryGroupHolder())
                .register(3, new CategoryTitleHolder())
                .register(-200,new FooterHolder())
                .setOnItemClickListener(createItemClickListener());

        //列表
        GridLayoutManager llm = new GridLayoutManager(getContext(), SPAN_COUNT);
        // The lookup reads listController, which is only assigned further down; this works because
        // spans are asked for at layout time, after initRecyclerView has finished. Example: types
        // 3, 1, 1, 1 give spans 3, 1, 1, 1, so the title fills a row and the three items share the
        // next one.
        llm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // group and title rows take the whole row
                return listController.getData().get(position).getItemType() == 2
                        || listController.getData().get(position).getItemType() == 3 ? SPAN_COUNT : 1;
            }
        });

        listController = new ListControllerBuilder<>(getActivity(),
                (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setProgressView(new ProgressStateView((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyStateView((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(llm)
                .setAdapter(adapter)
                .build();
        // Load more is switched off because the whole category arrives in a single load, so no
        // paging footer requests are made.
        listController.setMode(ListController.MODE_NORMAL);
        listController.setLoadMoreEnabled(false);
        // A reload asks the presenter to reload; an error click is passed to handleErrorClick.
        listController.setCallback(createLoadCallback());
    }

    private MultiHolderAdapter.OnItemClickListener createItemClickListener() {
        return new MultiHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int row, View view, Message message) {
                AbstractCategoryBean entity = adapter.getItem(position);
                // Items with an empty or null link ignore the tap and send no event.
                if (!TextUtils.isEmpty(entity.getLink())) {
                    LinkRouter.open(getContext(), entity.getLink(), appSource, "category", sourceTag);
                    // The event is sent only after the link has been opened, and it records the
                    // tapped item's op_val_id as the category id.
                    new EventBuilder().setEventName("click_category_goods")
                            .setPageName("category")
                            .addProperty("app_source", appSource)
                            .addProperty("category_id", String.valueOf(entity.getOp_val_id()))
                            .send();
                }
            }
        };
    }

    protected ListCallback<AbstractCategoryBean> createLoadCallback() {
        return new PageLoadCallback<AbstractCategoryBean>() {
            @Override
            public void onReload() {
                presenter.reload();
            }

            @Override
            public void onErrorClick() {
                handleErrorClick();
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Dereferences the presenter without a check, so a presenter must already be attached by
        // this point.
        presenter.loadCategory((SubCategoryItemBean) getArguments().getParcelable(SUB_CATEGORY_KEY));
    }

    public void setPresenter(@NonNull CategoryContract.Presenter presenter) {
        // Rejects null, so the later unguarded calls in onActivityCreated and the callbacks cannot
        // meet a null field that was set here.
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public ListController<AbstractCategoryBean> getListController() {
        return listController;
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Visibility can change before a presenter is attached, hence the check. The load runs on
        // every change, whether the fragment is being shown or hidden.
        if (presenter != null) {
            presenter.loadCategory((SubCategoryItemBean) getArguments().getParcelable(SUB_CATEGORY_KEY));
        }
    }

}
