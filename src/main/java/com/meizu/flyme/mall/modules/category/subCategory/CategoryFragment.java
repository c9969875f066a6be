/*
 * Shows one category's content as a three-column grid in which banners and section titles take a
 * whole row and items take a single cell. The fragment builds the list wrapper and adapter, hands
 * the category from its arguments to a presenter that fills the wrapper, and sends refresh
 * requests back to that presenter. Tapping an item that has a link opens the link and sends a
 * click statistic. The presenter must be attached through setPresenter before onActivityCreated
 * runs.
 */
package com.meizu.flyme.mall.modules.category.subCategory;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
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
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager.EventBuilder;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.category.model.bean.SubCategoryItemBean;
import com.meizu.flyme.mall.modules.category.subCategory.adapter.CategoryBannerHolder;
import com.meizu.flyme.mall.modules.category.subCategory.adapter.CategoryItemHolder;
import com.meizu.flyme.mall.modules.category.subCategory.adapter.CategoryTitleHolder;
import com.meizu.flyme.mall.modules.category.subCategory.model.bean.AbstractCategoryBean;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;

import flyme.support.v7.widget.GridLayoutManager;
import flyme.support.v7.widget.MzRecyclerView;

public class CategoryFragment extends RxFragment implements CategoryContract.View2 {

    /**
     * Argument key under which newInstance stores the parcelled category that onActivityCreated
     * and onNetworkChanged read back.
     */
    public static final String ARG_SUB_CATEGORY = "sub_category";

    protected MultiHolderAdapter<AbstractCategoryBean> adapter;
    protected RecyclerViewWrapper<AbstractCategoryBean> listHelper;
    protected View rootView;
    private CategoryContract.Presenter presenter;

    private static final int SPAN_COUNT = 3;

    /**
     * Packs the category and app source into the arguments bundle so they are kept when the
     * fragment is recreated; the category goes in as a Parcelable.
     */
    public static CategoryFragment newInstance(SubCategoryItemBean category, String appSource) {
        CategoryFragment f = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString("app_source", appSource);
        args.putParcelable(ARG_SUB_CATEGORY, category);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the existing view unless none exists or it is still attached to a parent; a fresh
        // inflation also rebuilds the adapter and the list wrapper.
        if (rootView == null || rootView.getParent() != null) {
            rootView = inflater.inflate(R.layout.category_fragment, container, false);
            setupList();
        }
        return rootView;
    }

    protected void setupList() {
        adapter = new MultiHolderAdapter<>(getActivity().getApplicationContext());
        // View types: 1 is an item cell, 2 a banner, 3 a section title and -200 the common error
        // tip; the span lookup below checks the same numbers.
        adapter
                .registerDelegate(1, new CategoryItemHolder())
                .registerDelegate(2, new CategoryBannerHolder())
                .registerDelegate(3, new CategoryTitleHolder())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Banners and titles span all three columns and every other row takes one, so a
                // title followed by five items lays out as one full row, a row of three and a row
                // of two. listHelper is assigned further down and is only read when the lookup
                // runs.
                return listHelper.getItems().get(position).getItemType() == 2 ||
                        listHelper.getItems().get(position).getItemType() == 3 ?
                        SPAN_COUNT : 1;
            }
        });

        RecyclerBuilder<AbstractCategoryBean> helperBuilder =
                new RecyclerBuilder<>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview));

        listHelper = helperBuilder
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setLayoutManager(layoutManager)
                .setAdapter(adapter)
                .build();

        listHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listHelper.setClipToPadding(false);
        // This callback sends refresh requests to the presenter and empty-view clicks to
        // openSettings.
        listHelper.setCallback(createLoadStateListener());

    }

    private MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int itemType, View view, Message msg) {
                // Rows without a link do nothing; for the others the link opens with appSource and
                // the category source, then click_category is logged with the row's op_val_id.
                final AbstractCategoryBean category = adapter.getItem(position);
                if (!TextUtils.isEmpty(category.getLink())) {
                    LinkJumper.jumpWithSources(getContext(), category.getLink(), appSource, "category");
                    EventBuilder builder = new EventBuilder()
                            .setEventName("click_category")
                            .setPageName("category")
                            .addParam("app_source", appSource)
                            .addParam("category_id", String.valueOf(category.getOp_val_id()));
                    builder.send();

                }
            }
        };
    }

    protected WrapperCallback<AbstractCategoryBean> createLoadStateListener() {
        return new AddressItemListener<AbstractCategoryBean>() {
            @Override
            public void onRefresh() {
                // Requires that setPresenter has already run.
                presenter.loadData();
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化参数
        presenter.setCategory((SubCategoryItemBean) getArguments().getParcelable(ARG_SUB_CATEGORY));
    }

    @Override
    public void setPresenter(@NonNull CategoryContract.Presenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public RecyclerViewWrapper<AbstractCategoryBean> getListHelper() {
        return listHelper;
    }

    @Override
    public void onNetworkChanged(boolean isActive) {
        super.onNetworkChanged(isActive);
        // A network change gives the presenter the same argument category again, redrawing the
        // list from its embedded content; the null check covers changes that arrive before
        // setPresenter.
        if (presenter != null) {
            presenter.setCategory((SubCategoryItemBean) getArguments().getParcelable(ARG_SUB_CATEGORY));
        }
    }
}
