/*
 * Shows the after-sales applications of one order as a pull-to-refresh list and turns taps on rows
 * into presenter calls. newInstance builds the fragment together with its ApplyListPresenter and
 * stores the order number, which onCreate reads back and the presenter fetches through getOrderId.
 * Row actions arrive as Message objects from the adapter's bind listener and go to
 * presenter.onItemAction. The presenter answers through the View2 methods, which open detail,
 * progress and invoice screens, ask before cancelling, and show or hide a loading dialog. The list
 * reloads on pull-to-refresh and, when enabled, on every resume.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.activity.AftersalesApplyInfoActivity;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.remote.ApplyOrderServiceImpl;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view.GoodsItemAdapter;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.view.OrderItemAdapter;
import com.meizu.flyme.mall.modules.aftersales.invoice.activity.EditInvoiceActivity;
import com.meizu.flyme.mall.modules.aftersales.progress.activity.AfterSalesProgressActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

import java.util.ArrayList;

/**
 * <p>售后列表界面</p>
 */
public class AftersalesApplyListFragment extends RxFragment implements AftersalesApplyContract.View2<RecyclerItem> {
    /**
     * Set by the presenter's constructor through setPresenter, before any lifecycle callback uses
     * it.
     */
    private AftersalesApplyContract.Presenter presenter;
    protected RecyclerViewWrapper<RecyclerItem> listController;
    protected MultiHolderAdapter<RecyclerItem> adapter;
    /**
     * Progress overlay placed inside mall_progress_container; showErrorMessage also uses it to
     * display text.
     */
    private LoadingViewApi progressView;
    /**
     * Order number read from the arguments; stays null if the fragment was created without
     * arguments.
     */
    private String orderId;
    private static final String ORDER_ID_KEY = "order_id";
    /**
     * Created on the first showLoading call and kept for reuse afterwards.
     */
    private LoadingDialog loadingDialog;
    /**
     * When true, each onResume reloads the list; it stays false unless setRefreshOnResume turns it
     * on.
     */
    private boolean refreshOnResume = false;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * The presenter constructor calls setPresenter on the fragment, so the presenter is stored before
     * the fragment is returned and the result of new need not be kept.
     */
    public static AftersalesApplyListFragment newInstance(String orderSn, PageInfo pageInfo) {
        AftersalesApplyListFragment fragment = new AftersalesApplyListFragment();
        new ApplyListPresenter(fragment, fragment, new ApplyOrderServiceImpl(), pageInfo);
        Bundle args = new Bundle();
        args.putString(ORDER_ID_KEY, orderSn);
        // The page source is stored under app_source, next to the order number.
        args.putString("app_source", pageInfo.getPageSource());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getArguments is null when the fragment was built without newInstance, and orderId
            // then stays null.
            orderId = getArguments().getString(ORDER_ID_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_base_recycler_view, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Once the views exist, asks the presenter to re-check the empty or content state; the
        // presenter does this only while the list controller reports canLoadMore.
        presenter.onRefreshDone();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (refreshOnResume)
            presenter.loadApplyList();
    }

    private void initViews(View rootView) {
        // The layout must hold a RelativeLayout with this id, or the cast throws
        // ClassCastException.
        progressView = new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container));
        adapter = new MultiHolderAdapter<>(getActivity());
        // Each row type gets its own delegate: ORDER (code 0) and GOODS (code 1) from ItemType,
        // and -200 for the shared error-tip row.
        adapter.registerDelegate(AftersalesApplyContract.Presenter.ItemType.ORDER.getCode(), new OrderItemAdapter())
                .registerDelegate(AftersalesApplyContract.Presenter.ItemType.GOODS.getCode(), new GoodsItemAdapter())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(new MultiHolderAdapter.ItemBindListener() {
                    @Override
                    public void onItemBind(int groupPosition, int itemPosition, View view, Message message) {
                        // The adapter puts a row's action code in message.what and its argument in
                        // message.obj, which must be a String or the cast throws. For example,
                        // what 1 carrying an application id asks to cancel that application.
                        int action = message.what;
                        String data = (String) message.obj;
                        // groupPosition is passed on as the position; the presenter's dispatch
                        // does not use it.
                        presenter.onItemAction(groupPosition, action, data);
                    }
                });
        // Joins the recycler view, pull-to-refresh layout, loading view and empty view into one
        // controller; the presenter drives it through getListController.
        listController = new RecyclerBuilder<RecyclerItem>(getActivity(),
                (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                        (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(progressView)
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();
        listController.setSelector(RecyclerViewWrapper.TRANSPARENT_DRAWABLE);
        listController.setClipToPadding(false);
        // Without this callback, pull-to-refresh would not reach loadApplyList.
        listController.setCallback(createListListener());
    }

    private WrapperCallback<RecyclerItem> createListListener() {
        return new AddressItemListener<RecyclerItem>() {
            @Override
            public void onRefresh() {
                presenter.loadApplyList();
            }

            // Whole-row clicks do nothing; row actions come only through the adapter's bind
            // listener.
            @Override
            public void onItemClick(int position, RecyclerItem item) {
            }

            @Override
            public void onEmptyClick() {
                openSettings();
            }
        };
    }

    @Override
    public void setPresenter(AftersalesApplyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public RecyclerViewWrapper<RecyclerItem> getListController() {
        return listController;
    }

    @Override
    public void showLoadingView() {
        listController.showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        listController.hideLoadingView();
    }

    /**
     * Returns the list controller's canLoadMore flag, which the presenter uses to decide whether
     * to refresh the view state.
     */
    @Override
    public boolean canLoadMore() {
        return listController.canLoadMore();
    }

    @Override
    public void refreshViewState() {
        // Lets the list controller choose between the empty view and the list content.
        listController.checkEmptyState();
    }

    @Override
    public String getOrderId() {
        return orderId;
    }

    @Override
    public void openApplyInfo(String afsId, boolean isInvoiced) {
        // Passes this fragment's order number together with the application id and the invoice
        // flag chosen by the presenter.
        AftersalesApplyInfoActivity.start(getContext(), orderId, isInvoiced, afsId, appSource, "cs-in");
    }

    @Override
    public void showApplyItems(ArrayList<RecyclerItem> items) {
        Toast.makeText(getContext(), "success", Toast.LENGTH_SHORT).show();
        // Hands the rows straight to the adapter, whereas the presenter's load path goes through
        // the list controller's setItems.
        adapter.setItems(items);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorMessage(String errorMessage) {
        // Shows the message through the progress view's delayed display rather than as a toast.
        progressView.showLoadingDelayed(errorMessage);
    }

    @Override
    public void openProgress(String data) {
        AfterSalesProgressActivity.start(getContext(), data, appSource, "cs-in");
    }

    @Override
    public void openInvoice(String data) {
        EditInvoiceActivity.start(getContext(), data, appSource, "cs-in");
    }

    @Override
    public void confirmCancel(final String afsId) {
        // Only the confirm button cancels; the negative button and dismissing the dialog leave the
        // application unchanged.
        DialogUtil.showTwoButtonDialog(getActivity(), "确定要取消本次售后申请吗？", getString(R.string.ok), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.cancelApply(afsId);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });
    }

    @Override
    public void showLoading(String msg) {
        // msg is applied only when the dialog is first created. Later calls reshow the same dialog
        // and ignore msg, so a second call with different text still shows the first text.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getContext(), "", msg);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoadingDialog() {
        // Does nothing if no dialog was ever created or if it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onNetworkChanged(boolean isNetworkAvailable) {
        super.onNetworkChanged(isNetworkAvailable);
        // Only a regained connection triggers a state re-check; losing the connection changes
        // nothing here.
        if (isNetworkAvailable) {
            presenter.onRefreshDone();
        }
    }

    /**
     * Takes effect at the next onResume.
     */
    public void setRefreshOnResume(boolean refreshOnResume) {
        this.refreshOnResume = refreshOnResume;
    }

    @Override
    public void onAccountChanged(String account) {
        super.onAccountChanged(account);
        // An empty or null account closes the host activity, but only while ActivityUtils reports
        // that activity as alive.
        if (TextUtils.isEmpty(account) && ActivityUtils.isAlive(getActivity())) {
            getActivity().finish();
        }
    }
}
