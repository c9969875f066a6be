/*
 * One tab of the order list. It shows the orders for one request state in a pull-to-refresh list
 * and forwards user actions to an OrdersPresenter. The presenter calls back through the View2
 * methods to fill the list, show dialogs and toasts, or open the detail, logistics and evaluation
 * screens. A load needs three things: the tab is visible to the user, the activity is created, and
 * OrderListFlags marks this state's tab as selected. setUserVisibleHint, onActivityCreated and
 * onResume each test these through loadData.
 */
package com.meizu.flyme.mall.modules.order.list;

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
import android.widget.Toast;

import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.hybrid.link.LinkJumper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.home.HomeActivity;
import com.meizu.flyme.mall.modules.order.detail.OrderDetailActivity;
import com.meizu.flyme.mall.modules.order.evaluate.list.EvaluateListActivity;
import com.meizu.flyme.mall.modules.order.list.canceldialog.CancelOrderDialogFragment;
import com.meizu.flyme.mall.modules.order.list.canceldialog.ReasonBean;
import com.meizu.flyme.mall.modules.order.list.model.bean.Data;
import com.meizu.flyme.mall.modules.order.list.model.bean.OrderRequestState;
import com.meizu.flyme.mall.modules.order.list.state.OrderListFlags;
import com.meizu.flyme.mall.modules.order.logistics.LogisticsActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;

public class OrdersFragment extends RxFragment implements OrderListContract.View2 {

    private static final String TAG = "OrdersFragment";
    public static final int ORDER_VIEW_TYPE = 1;

    protected View rootView;
    protected MultiHolderAdapter<Data> adapter;
    protected RecyclerViewWrapper<Data> listHelper;
    /**
     * Set by setUserVisibleHint; together with viewCreated it gates every load.
     */
    protected boolean userVisible;
    /**
     * True from onActivityCreated on. setUserVisibleHint can run before it, so loads asked for
     * earlier are skipped until then.
     */
    protected boolean viewCreated;
    private OrdersPresenter presenter;
    /**
     * Read from the arguments in onCreate. It is null when none were given, and then the tab never
     * counts as selected.
     */
    private OrderRequestState requestState;

    @Override
    public Activity getHostActivity() {
        // May be null while the fragment is not attached to an activity.
        return super.getActivity();
    }

    public static OrdersFragment newInstance(OrderRequestState state, String appSource) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putString("app_source", appSource);
        // Kept in the arguments bundle, so the state is still there when the system recreates the
        // fragment through its no-argument constructor.
        args.putParcelable("order_status", state);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        readArguments();
    }

    private void readArguments() {
        Bundle args = getArguments();
        // Without arguments, requestState stays null.
        if (null != args) {
            requestState = args.getParcelable("order_status");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_fragment, container, false);
        setupViews();
        return rootView;
    }

    protected void setupViews() {
        View viewStub = rootView.findViewById(R.id.order_fragment_viewstub);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }
        adapter = new MultiHolderAdapter<Data>(getActivity());
        // Delegates are keyed by view type: order rows use ORDER_VIEW_TYPE, and -100 and -200
        // carry the common load-more and error-tip items.
        adapter.registerDelegate(ORDER_VIEW_TYPE, new OrderItemBinder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createItemClickListener());
        // Combines the recycler, pull refresh, loading and empty views with the adapter into one
        // wrapper, which the presenter reaches through getListHelper.
        listHelper = new RecyclerBuilder<Data>(getActivity(), ((MzRecyclerView) rootView.findViewById(R.id.base_recyclerview)))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                        ((PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout))))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setPullEnabled(true)
                .setAdapter(adapter)
                .build();
        listHelper.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listHelper.setClipToPadding(false);
        listHelper.setCallback(createCallback());
    }

    protected WrapperCallback<Data> createCallback() {
        return new AddressItemListener<Data>() {
            @Override
            public void onRefresh() {
                // A pull refresh asks the presenter for this tab's orders, and load-more calls
                // onReloadOrders with the same state.
                presenter.onLoadOrders(requestState);
            }

            @Override
            public void onLoadMore() {
                presenter.onReloadOrders(requestState);
            }

            @Override
            public void onEmptyClick() {
                OrdersFragment.this.openSettings();
            }

            @Override
            public void onEmptyButtonClick() {
                // The empty-state button goes back to the home screen. FLAG_ACTIVITY_CLEAR_TOP
                // brings an existing home activity forward and closes the activities above it.
                Intent intent = HomeActivity.newIntent(appSource, "order-list");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                LinkJumper.jumpToIntent(getContext(), intent);
            }
        };
    }

    protected MultiHolderAdapter.ItemBindListener createItemClickListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int viewId, View view, Message msg) {
                // viewId and msg are ignored. The presenter gets the order at the clicked position
                // and the clicked view, whose tag tells which action was pressed. The null check
                // covers clicks that arrive before setPresenter.
                if (presenter != null) {
                    presenter.onOrderClick(adapter.getItem(position), view);
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loadData so the check sees the new value. Becoming hidden stores false,
        // and loadData then does nothing.
        userVisible = isVisibleToUser;
        loadData(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // Covers a tab that was made visible before its activity was created.
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isTabSelected = requestState != null && OrderListFlags.getInstance().isTabSelected(requestState.getStatusId());
        // Reloads each time a visible, created and selected tab resumes, for example on return
        // from the detail screen.
        if (userVisible && viewCreated && isTabSelected) {
            loadData(false);
        }
    }

    public void loadData(boolean wasVisible) {
        boolean fragmentVisible = requestState != null && OrderListFlags.getInstance().isTabSelected(requestState.getStatusId());
        // With wasVisible true, a created view loads whatever the tab selection. With wasVisible
        // false, a visible, created tab that OrderListFlags does not mark selected only gets
        // onRefreshDone and sends no request.
        if ((wasVisible && viewCreated) || (userVisible && viewCreated && fragmentVisible)) {
            // presenter is used without a null check, so setPresenter must have run before any
            // call reaches here.
            presenter.onLoadOrders(requestState);
        } else if (userVisible && viewCreated) {
            presenter.onRefreshDone();
        }
    }

    @Override
    public RecyclerViewWrapper<Data> getListHelper() {
        return listHelper;
    }

    @Override
    public void setPresenter(OrdersPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showToast(int messageResId) {
        Toast.makeText(getActivity(), getString(messageResId), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void openOrderDetail(String orderId, String orderSn, int orderStatus) {
        // The detail screen gets the order id, serial number and status, and a click event
        // carrying the serial number is sent after the jump.
        Intent intent = OrderDetailActivity.createIntentWithState(orderId, orderSn, orderStatus, appSource, "order-list");
        LinkJumper.jumpToIntent(getActivity(), intent);
        new StatisticsManager.EventBuilder()
                .setEventName("click_order-list_detail")
                .setPageName("order-list")
                .addParam("app_source", appSource)
                .addParam("order_sn", orderSn)
                .send();
    }

    @Override
    public void openLogistics(String orderId, ArrayList<String> packageIds) {
        LinkJumper.jumpToIntent(getActivity(), LogisticsActivity.createIntent(orderId, packageIds, appSource, "order-list"));
    }

    @Override
    public void openEvaluate(String orderId) {
        Intent intent = EvaluateListActivity.newIntent(orderId, appSource, "order-list");
        LinkJumper.jumpToIntent(getActivity(), intent);
        new StatisticsManager.EventBuilder()
                .setEventName("order-list_ope_com")
                .setPageName("order-list")
                .addParam("app_source", appSource)
                .send();
    }

    @Override
    public void confirmDelete(final Data data) {
        // Only the positive button deletes; the negative listener is empty.
        new AlertDialog.Builder(getContext())
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setTitle(R.string.order_list_delete_order_dialog_title)
                .setPositiveButton(R.string.mzuc_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        presenter.onDeleteOrder(data);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .show();
    }

    @Override
    public void showCancelDialog(final Data data, final ArrayList<ReasonBean> reasonList) {
        // A null or empty reason list shows no dialog, and the order stays as it is with no
        // message.
        if (reasonList != null && reasonList.size() > 0) {
            CancelOrderDialogFragment fragment = CancelOrderDialogFragment.newInstance(reasonList, "order-list");
            fragment.setReasonListener(new CancelOrderDialogFragment.OnReasonSelectedListener() {
                @Override
                public void onReasonSelected(int index) {
                    // index is used to look up reasonList, so it must be within the list's range.
                    presenter.onCancelOrder(data, reasonList.get(index).getCode());
                    new StatisticsManager.EventBuilder()
                            .setEventName("order-list_ope_cancel")
                            .setPageName("order-list")
                            .addParam("app_source", appSource)
                            .addParam("cancel_type", reasonList.get(index).getReason())
                            .send();
                }
            });
            // Shown with the activity's fragment manager rather than this fragment's child
            // manager, under a fixed tag.
            fragment.show(getActivity().getFragmentManager(), "cancel_order");
        }

    }

    /**
     * Returns this tab's request state, which may be null.
     */
    @Override
    public OrderRequestState getRequestState() {
        return requestState;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        super.onNetworkChanged(connected);
        // presenter can still be null here if the network changes before setPresenter.
        if (presenter != null) {
            presenter.onRefreshDone();
        }
    }

    public void onRetry() {

    }

    @Override
    public void onAccountChanged(String accountName) {
        super.onAccountChanged(accountName);
        // A null or empty account name finishes the host activity; the isAlive check skips the
        // call when that activity is already gone.
        if (TextUtils.isEmpty(accountName)) {
            if (ActivityUtils.isAlive(getActivity())) {
                getActivity().finish();
            }
        }
    }
}
