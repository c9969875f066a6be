/*
 * Shows the goods of one order that can be evaluated, in a pull-to-refresh list with loading and
 * empty states. The order id comes from the page URI in onCreate, and initView builds the adapter
 * and the list wrapper. onActivityCreated gives the id to the presenter and then calls
 * onRefreshDone. Wrapper callbacks forward refresh and load-more to the presenter, and a row tap
 * opens the goods page. A row's evaluate button goes through the adapter's bind listener to the
 * detail page with this fragment's order id.
 */
package com.meizu.flyme.mall.modules.order.evaluate.list;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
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
import com.meizu.flyme.base.annotation.Preconditions;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.order.evaluate.EvaluateRoutes;
import com.meizu.flyme.mall.modules.order.evaluate.detail.EvaluateDetailActivity;
import com.meizu.flyme.mall.modules.order.detail.model.bean.Goods;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AppCompatActivity;
import flyme.support.v7.widget.MzRecyclerView;

public class EvaluateListFragment extends RxFragment implements EvaluateListContract.View {
    public static final String TAG = "OrderEvaluate";
    private EvaluateListPresenter presenter;
    protected View rootView;
    protected RecyclerViewWrapper<Goods> recyclerView;
    protected MultiHolderAdapter<Goods> adapter;
    private String orderId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
        initToolbar();
    }
    private void readArguments() {
        Bundle args = getArguments();
        // The arguments bundle must be present, and without a uri entry orderId stays null and is
        // passed on as null.
        Uri uri = args.getParcelable("uri");
        if (null != uri) {
            orderId = uri.getQueryParameter(EvaluateRoutes.PARAM_ORDER_ID);
        }
    }

    private void initToolbar() {
        ActionBarHelper.createBuilder((AppCompatActivity) getActivity())
                .setTitleRes(R.string.order_evaluate_center)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_evaluate_list_fragment, container, false);
        initView();
        return rootView;
    }


    protected void initView() {
        // The stub view is optional in the layout and is made visible only when it is found.
        View viewStub = rootView.findViewById(R.id.evaluate_fragment_viewstub);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
        this.adapter = new MultiHolderAdapter<>(getActivity());
        // Three row types are registered: goods rows from EvaluateGoodsHolder and the shared
        // load-more and error-tip rows under -100 and -200. The bind listener must be set here, or
        // the evaluate buttons do nothing.
        this.adapter.registerDelegate(EvaluateGoodsHolder.ViewType.TYPE_GOODS, new EvaluateGoodsHolder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createAdapterListener());
        // The recycler, pull-refresh layout, progress container and empty view all come from the
        // inflated layout, so onCreateView must set rootView before this runs.
        this.recyclerView = new RecyclerBuilder<Goods>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(), (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setPullEnabled(true)
                .setAdapter(adapter)
                .build();
        this.recyclerView.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        this.recyclerView.setClipToPadding(false);
        this.recyclerView.setCallback(createListListener());
    }

    protected WrapperCallback<Goods> createListListener() {
        return new AddressItemListener<Goods>() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }

            @Override
            public void onLoadMore() {
                presenter.loadMore();
            }

            @Override
            public void onItemClick(int position, Goods data) {
                // A plain row tap opens the goods page, while the row's evaluate button leads to
                // the detail page instead.
                LinkJumper.jumpToIntent(getActivity(), GoodsDetailActivity.createIntent(data, appSource, "com-list", ""));
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }

            @Override
            public void onEmptyButtonClick() {
                Intent intent = HomeActivity.newIntent(appSource, "com-list");
                // CLEAR_TOP removes the activities above an existing home instance instead of
                // stacking a new one on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinkJumper.jumpToIntent(getContext(), intent);
            }
        };
    }

    protected MultiHolderAdapter.ItemBindListener createAdapterListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int typeChild, View view, Message msg) {
                // The position is the one the goods row reported from its button, and the goods
                // item is looked up in the adapter at that index.
                Goods goods = adapter.getItem(position);
                navigateToDetail(goods, orderId);
            }
        };
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order id is passed before onRefreshDone so the first call already has it, and
        // presenter must have been set through setPresenter by this point.
        presenter.setOrderId(orderId);
        presenter.onRefreshDone();
    }

    @Override
    public void setPresenter(@NonNull EvaluateListPresenter presenter) {
        this.presenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void navigateToDetail(Goods goods,String orderId) {
        // The goods item goes along as an extra and the order id goes in the URI, which matches
        // what the detail fragment reads back.
        LinkJumper.jumpToIntent(getActivity(), EvaluateDetailActivity.newIntent(goods,orderId,appSource,"com-list"));
    }

    @Override
    public RecyclerViewWrapper<Goods> getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        // Skipped while no presenter is set, and otherwise onRefreshDone runs again as it does on
        // the first load.
        if (this.presenter != null) {
            this.presenter.onRefreshDone();
        }
    }

}
