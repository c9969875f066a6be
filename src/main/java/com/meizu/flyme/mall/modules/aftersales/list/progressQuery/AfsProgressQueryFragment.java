/*
 * Shows the user's after-sales progress entries in a pull-to-refresh list and hands each user
 * action to a presenter set through bindPresenter or setPresenter. initList builds the list, its
 * adapter and its wrappers. loadData runs it only once the fragment is both visible to the user
 * and its activity is created. setUserVisibleHint, onActivityCreated and onResume all call
 * loadData, so whichever of them completes the conditions triggers the first load. Row events
 * arrive as Messages and become presenter.onAction calls; the presenter drives the screen back
 * through the navigation, confirm-dialog and loading-dialog methods.
 */
package com.meizu.flyme.mall.modules.aftersales.list.progressQuery;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.wrapper.pullrefresh.PullRefreshWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerCommonItems;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerViewWrapper;
import com.meizu.flyme.base.component.wrapper.recyclerView.WrapperCallback;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.modules.aftersales.invoice.activity.EditInvoiceActivity;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager;
import com.meizu.flyme.mall.modules.aftersales.list.model.bean.AfsProgressBean;
import com.meizu.flyme.mall.modules.aftersales.progress.activity.AfterSalesProgressActivity;
import com.meizu.flyme.mall.modules.aftersales.refundDetails.RefundDetailsActivity;
import com.meizu.flyme.mall.modules.userAddress.AddressItemListener;
import com.meizu.ptrpullrefreshlayout.PtrPullRefreshLayout;

import flyme.support.v7.widget.MzRecyclerView;

public class AfsProgressQueryFragment extends RxFragment implements AfsProgressQueryContract.View {
    /**
     * These three flags gate loadData: the first load needs userVisible and isActivityCreated true
     * and dataLoaded false.
     */
    protected boolean isActivityCreated;
    protected boolean userVisible;
    protected boolean dataLoaded;

    /**
     * Kept so initList can look up the stub, list, refresh, loading and empty views after
     * onCreateView has returned.
     */
    private View rootView;
    private MultiHolderAdapter<AfsProgressBean> adapter;
    private RecyclerViewWrapper<AfsProgressBean> listController;
    /**
     * Created by the first showLoading and reused afterwards; hideLoading only dismisses it.
     */
    private LoadingDialog loadingDialog;

    private AfsProgressQueryContract.Presenter presenter;

    @Override
    public void bindPresenter(Object presenter) {
        this.setPresenter((AfsProgressQueryContract.Presenter) presenter);
    }

    @Override
    public Activity getHostActivity() {
        return getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.order_fragment, container, false);
        return rootView;
    }

    /**
     * Must run after onCreateView, since every view is looked up in rootView; each call builds a
     * new adapter and controller, replacing the previous ones.
     */
    protected void initList() {
        // If the layout holds this view it is made visible before the list views are looked up; a
        // null result is skipped.
        View viewStub = rootView.findViewById(R.id.order_fragment_viewstub);
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }

        adapter = new MultiHolderAdapter<>(getActivity());
        // View type 0 is a progress entry, -100 is the load-more row and -200 is the error tip. The
        // adapter resolves rows through these ids.
        adapter.registerDelegate(0, new AfsProgressHolder())
                .registerDelegate(-100, new RecyclerCommonItems.LoadMoreDelegate())
                .registerDelegate(-200, new RecyclerCommonItems.ErrorTipDelegate())
                .setBindListener(createAdapterListener());

        // The builder wires the recycler view with pull-to-refresh, a loading overlay and an empty
        // view around the same adapter; the presenter reaches this controller through
        // getListController.
        listController = new RecyclerBuilder<AfsProgressBean>(getActivity(),
                (MzRecyclerView) rootView.findViewById(R.id.base_recyclerview))
                .setRefreshApi(new PullRefreshWrapper(getActivity(),
                (PtrPullRefreshLayout) rootView.findViewById(R.id.base_pull_refresh_layout)))
                .setLoadingView(new LoadingViewWrapper((RelativeLayout) rootView
                .findViewById(R.id.mall_progress_container)))
                .setEmptyView(new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview)))
                .setAdapter(adapter)
                .build();

        // Paging is off: onLoadMore still reaches the presenter, which has nothing more to load.
        listController.setCallback(createListCallback());
    }

    protected WrapperCallback<AfsProgressBean> createListCallback() {
        // Refresh and load-more call the presenter with no null check, so a presenter must be set
        // before the user can pull or scroll.
        return new AddressItemListener<AfsProgressBean>() {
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
                // The no-network view opens the system network settings instead of reloading. A
                // reload happens through onResume when the user comes back.
                openSettings();
            }
        };
    }

    protected MultiHolderAdapter.ItemBindListener createAdapterListener() {
        return new MultiHolderAdapter.ItemBindListener() {
            @Override
            public void onItemBind(int position, int type, View view, Message msg) {
                // Bind events that arrive before a presenter is set are dropped. Otherwise
                // msg.what is passed on as the action code, together with the afs_id and goods_id
                // strings from the message data, so holders must use exactly these keys; a missing
                // key arrives as null.
                if (presenter != null) {
                    int what = msg.what;
                    Bundle bundle = msg.getData();
                    String afsId = bundle.getString("afs_id");
                    String goodsId = bundle.getString("goods_id");
                    presenter.onAction(position, what, afsId, goodsId);
                }
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stored before loadData so the visibility check sees the new value; becoming hidden also
        // calls loadData, which then does nothing.
        userVisible = isVisibleToUser;
        loadData(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isActivityCreated = true;
        // Reset so a recreated activity builds the list again. For example, if
        // setUserVisibleHint(true) came first, it did nothing because isActivityCreated was false;
        // this call then runs initList and loadFirst.
        dataLoaded = false;
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from another screen, such as the settings opened from the empty view, the list
        // reloads only if shouldRefresh(1) returns true.
        loadData(false);
    }

    // Builds the list on the first visible load; afterwards refreshes only when the after-sales list changed.
    private void loadData(boolean force) {
        if (userVisible && isActivityCreated && (!dataLoaded || force)) {
            initList();
            dataLoaded = true;
            // dataLoaded is set first, so later calls from onResume or visibility changes take
            // only the refresh branch.
            presenter.loadFirst();
        } else if (userVisible && isActivityCreated && AfsListRefreshManager.getInstance().shouldRefresh(1)) {
            presenter.refresh();
        }
    }

    @Override
    public RecyclerViewWrapper<AfsProgressBean> getListController() {
        return listController;
    }

    @Override
    public void showCancelConfirm(final String afsId) {
        // Only the positive button acts, cancelling the afsId captured from this call; the
        // negative-button and cancel handlers are empty.
        DialogUtil.showTwoButtonDialog(getActivity(),
                "确定要取消本次售后申请吗？",
                getString(R.string.ok),
                getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.cancelAfs(afsId);
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                },
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                }
        );
    }

    @Override
    public void openAfsProgress(String afsId) {
        // All three navigation methods pass the id, appSource and the fixed page source "cs_list"
        // to the target activity's start method.
        AfterSalesProgressActivity.start(getContext(), afsId, appSource, "cs_list");
    }

    @Override
    public void openInvoiceEdit(String afsId) {
        EditInvoiceActivity.start(getContext(), afsId, appSource, "cs_list");
    }

    @Override
    public void openRefundDetails(String afsId) {
        RefundDetailsActivity.start(getContext(), afsId, appSource, "cs_list");
    }

    @Override
    public void showLoading(String msg) {
        // msg is used only when the dialog is first created; later calls show that same instance
        // again.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getContext(), "", msg);
        }else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog has been created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setPresenter(AfsProgressQueryContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
