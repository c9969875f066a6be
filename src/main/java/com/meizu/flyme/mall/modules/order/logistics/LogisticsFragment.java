/*
 * Shows the tracking entries of one shipment in a pull-to-refresh list, with a header that holds
 * the shipping number and the carrier. The fragment is the View2 side of the logistics contract. A
 * LogisticsPresenter registers itself through setPresenter, and the fragment hands it the order id
 * and shipping number read from its arguments. The presenter then fills the list through
 * getListController and the header through showShippingCompany. Loading starts once the view is
 * created and the page is visible, repeats on network changes after the first load, and an empty
 * account closes the host activity.
 */
package com.meizu.flyme.mall.modules.order.logistics;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.component.widget.NetworkNoticeHelper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.order.logistics.item.LogisticsItemDelegate;
import com.meizu.flyme.mall.modules.order.logistics.model.bean.LogisticsBean;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

public class LogisticsFragment extends RxFragment implements LogisticsContract.View2 {



    public static final String TAG = "LogisticsFragment";
    protected RecyclerViewWrapper<LogisticsBean> listController;
    protected MultiHolderAdapter<LogisticsBean> headerAdapter;

    View rootView;

    LogisticsContract.Presenter presenter;

    /**
     * shippingData holds a single shipping number, not a response body. It is passed to the
     * presenter and also shown as the header's number text.
     */
    String shippingData;
    String orderId;

    TextView orderNumView;
    TextView operatorView;
    RelativeLayout headerView;

    /**
     * These are the gate flags for loadDataIfVisible. userVisible starts true, so a fragment that
     * never receives setUserVisibleHint still loads once its view exists.
     */
    protected boolean viewCreated;
    protected boolean dataLoaded;
    protected boolean userVisible = true;

    /**
     * The shoppingData parameter is stored under the "shippingData" key, and that key, like
     * "order_id", must match what readArguments reads back. app_source is stored but is not read
     * in this class.
     */
    public static LogisticsFragment newInstance(String appSource, String shoppingData, String orderId) {
        LogisticsFragment f = new LogisticsFragment();
        Bundle args = new Bundle();
        args.putString("app_source", appSource);
        args.putString("shippingData", shoppingData);
        args.putString("order_id", orderId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
    }

    /**
     * Relies on non-null arguments, which holds when the fragment is created through newInstance.
     */
    private void readArguments() {
        Bundle args = getArguments();
        shippingData = args.getString("shippingData");
        orderId = args.getString("order_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.logistics_fragment, container, false);
        // The header is inflated against the container without attaching to it. It becomes the
        // adapter's header row rather than part of rootView.
        headerView = (RelativeLayout) inflater.inflate(R.layout.logistics_header_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        orderNumView = (TextView) headerView.findViewById(R.id.logistics_order_num);
        operatorView = (TextView) headerView.findViewById(R.id.logistics_operator);

        headerAdapter = new MultiHolderAdapter<>(getContext());
        headerAdapter.setHeaderView(headerView);
        // Registers delegates keyed by view type. LogisticsItemDelegate renders the tracking
        // entries and ErrorTipDelegate renders the error tip row.
        headerAdapter.registerDelegate(1, new LogisticsItemDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate());

        listController = new RecyclerBuilder<LogisticsBean>(getActivity(), (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                        (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setAdapter(headerAdapter)
                .build();

        listController.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listController.setClipToPadding(false);

        // createListCallback returns the list callback. Its onRefresh calls presenter.loadData, so the
        // presenter must be set through setPresenter before the list asks for data.
        listController.setCallback(createListCallback());
    }

    /**
     * A clicked empty view calls openSettings.
     */
    protected WrapperCallback<LogisticsBean> createListCallback() {
        return new AddressItemListener<LogisticsBean>() {
            @Override
            public void onRefresh() {
                presenter.loadData();
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // In a pager this can arrive before onActivityCreated. The viewCreated flag then blocks
        // the load until onActivityCreated calls again.
        loadDataIfVisible(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        dataLoaded = false;
        loadDataIfVisible(false);
    }

    /**
     * Loads once when all three conditions hold. For example, setUserVisibleHint(true) before the
     * view exists does nothing, onActivityCreated then loads, and later hints skip the load
     * because dataLoaded is already true. dataLoaded is set first, and the order id and shipping
     * number are pushed on every load, so the presenter queries this page's shipment.
     */
    private void loadDataIfVisible(boolean fromSwipeRefreshLayout) {
        if (userVisible && viewCreated && (!dataLoaded || fromSwipeRefreshLayout)) {
            dataLoaded = true;
            presenter.setOrderId(orderId);
            presenter.setShippingData(shippingData);
            presenter.loadNextPage();
        }
    }

    @Override
    public RecyclerViewWrapper<LogisticsBean> getListController() {
        return listController;
    }

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * A null company hides the header and removes it from the adapter. A non-null company shows
     * the shipping number and carrier, and re-attaches the header only if an earlier null call
     * removed it, so it is never set twice.
     */
    @Override
    public void showShippingCompany(String shippingCompany) {
        if (shippingCompany != null) {
            headerView.setVisibility(View.VISIBLE);
            orderNumView.setText(shippingData);
            operatorView.setText(shippingCompany);
            if (headerAdapter.getHeaderView() == null) {
                headerAdapter.setHeaderView(headerView);
            }
        } else {
            headerView.setVisibility(View.GONE);
            headerAdapter.removeHeaderView();
        }
    }


    @Override
    public void setPresenter(LogisticsContract.Presenter value) {
        this.presenter = value;
    }

    /**
     * Reloads only after the first load has started and a presenter is set. A network change
     * before that is left to the normal visibility-driven load.
     */
    @Override
    public void onNetworkChanged(boolean available) {
        super.onNetworkChanged(available);
        if (presenter != null && dataLoaded) {
            presenter.loadNextPage();
        }
    }

    /**
     * Before the first load, any network notice is cancelled. After it, with no network, the
     * notice is cancelled while the list can still load more and shown otherwise. With the network
     * available nothing changes.
     */
    public void showLoadingState() {
        if (presenter != null) {
            if (!dataLoaded) {
                NetworkNoticeHelper.cancel(getActivity());
            } else if (!NetStatusObserver.getInstance(getActivity()).isNetworkAvailable()) {
                if (listController.canLoadMore()) {
                    NetworkNoticeHelper.cancel(getActivity());
                } else {
                    NetworkNoticeHelper.show(getActivity());
                }
            }
        }
    }

    /**
     * An empty account means the user is signed out, so the host activity is closed, provided it
     * is still valid.
     */
    @Override
    public void onAccountChanged(String account) {
        super.onAccountChanged(account);
        if(TextUtils.isEmpty(account) && ActivityUtils.isActivityValid(getActivity())){
            getActivity().finish();
        }
    }

}
