/*
 * Shows a goods page's coupons in a bottom-anchored dialog and lets the user receive one by
 * tapping it. The caller opens it with showForGoods, which stores the SKU, goods id and app
 * source. The list's refresh callback then loads by SKU, or by goods id when the SKU is empty. A
 * tapped coupon row goes to the presenter together with those same three values. The presenter
 * reaches back through getRecyclerHelper and the show/open callbacks. It must be attached through
 * setPresenter before onActivityCreated, because that method calls presenter.start().
 */
package com.meizu.flyme.mall.modules.coupon.goodsCoupon;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.LoadStateHolders.ErrorItem;
import com.meizu.flyme.base.component.wrapper.recyclerView.LoadStateHolders.LoadMoreItem;
import com.meizu.flyme.base.component.wrapper.progress.ProgressStateView;
import com.meizu.flyme.base.component.wrapper.recyclerView.MultiHolderAdapter;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelper;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerHelperBuilder;
import com.meizu.flyme.base.component.wrapper.recyclerView.LoadListener;
import com.meizu.flyme.base.component.wrapper.recyclerView.RecyclerItem;
import com.meizu.flyme.base.gmvp.PresenterFactory;
import com.meizu.flyme.base.hybrid.link.LinkRouter;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.utils.DimenUtils;
import com.meizu.flyme.mall.utils.app.ActivityUtils;
import com.meizu.flyme.mall.utils.DialogUtils;
import com.meizu.flyme.mall.modules.coupon.goodsCoupon.item.GoodsCouponItem;
import com.meizu.flyme.mall.modules.coupon.goodsCoupon.item.GoodsCouponTitleItem;
import com.meizu.flyme.mall.modules.goods.detail.GoodsDetailActivity;
import com.meizu.flyme.mall.modules.userAddress.PageLoadCallback;

import flyme.support.v7.app.AlertDialog;
import flyme.support.v7.widget.MzRecyclerView;

public class GoodsCouponFragment extends DialogFragment implements GoodsCouponContract.View {

    private Dialog bottomDialog;

    private MultiHolderAdapter<RecyclerItem> adapter;
    private GoodsCouponContract.Presenter presenter;
    private RecyclerHelper<RecyclerItem> recyclerHelper;

    private AlertDialog alertDialog;
    private String goodsSku;
    private String goodsId;
    private String appSource;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void setPresenter(@NonNull Object presenter) {
        attachPresenter((GoodsCouponContract.Presenter) presenter);
    }

    /**
     * The three ids are read later, by the refresh listener (to choose which load to run) and by
     * the item click listener (sent with every receive request).
     */
    public void  showForGoods( FragmentManager fragmentManager, String goodsSku, String goodsId, String appSource){
        super.show(fragmentManager, "GoodsCouponDialog");
        this.goodsSku=goodsSku;
        this.goodsId = goodsId;
        this.appSource = appSource;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The dialog and its list are built only once per fragment instance; a later
        // onCreateDialog returns the same Dialog, so initContent and the adapter setup do not run
        // again.
        if (bottomDialog == null) {
            bottomDialog = new Dialog(getActivity(), R.style.BottomDialog);

            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_for_goods_dialog, null);

            bottomDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            bottomDialog.setContentView(contentView);
            bottomDialog.setCanceledOnTouchOutside(true);

            Window window = bottomDialog.getWindow();

            // Pins the window to the screen bottom at full width, with a fixed height from the
            // goods_coupon_dialog_height dimension, so it looks like a bottom sheet.
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = DimenUtils.getDimensionPixelSize(R.dimen.goods_coupon_dialog_height);
            window.setAttributes(params);

            initContent(contentView);
        }

        return bottomDialog;
    }

    private void initContent(View contentView) {

        adapter = new MultiHolderAdapter<>(getContext());
        // View types: 0 for coupons (CouponBean.getItemType returns 0), 1 for section titles, -100
        // for the load-more footer and -200 for the error row. Items that report any other type
        // have no holder registered here.
        adapter.register(0, new GoodsCouponItem())
                .register(1, new GoodsCouponTitleItem())
                .register(-100, new LoadMoreItem())
                .register(-200, new ErrorItem())
                .setOnItemClickListener(createItemClickListener());

        EmptyStateView emptyStateView = new EmptyStateView((MallEmptyView) contentView.findViewById(R.id.base_emptyview));
        emptyStateView.setMarginTop(getResources().getDimensionPixelSize(R.dimen.empty_image_margin_top_small));

        recyclerHelper = new RecyclerHelperBuilder<RecyclerItem>(getActivity(), (MzRecyclerView) contentView.findViewById(R.id.base_recyclerview))
                .setProgressView(new ProgressStateView((RelativeLayout) contentView.findViewById(R.id.mall_progress_container)))
                .setEmptyView(emptyStateView)
                .setAdapter(adapter)
                .build();
        // Pull-to-refresh is off, so the list loads only through the helper's own load calls and
        // the refresh listener below.
        recyclerHelper.setLoadMode(RecyclerHelper.MODE_NORMAL);
        recyclerHelper.setPullEnabled(false);
        recyclerHelper.setLoadListener(createRefreshListener());
        int paddinTop = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_top);
        int paddinSide = getResources().getDimensionPixelSize(R.dimen.coupon_list_padding_start_end);
        // Left and right use the side dimension; top is 0 and bottom takes the
        // coupon_list_padding_top value.
        recyclerHelper.setPadding(paddinSide, 0, paddinSide, paddinTop);

        contentView.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private MultiHolderAdapter.OnItemClickListener createItemClickListener() {
        return new MultiHolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int adapterPosition, int viewType, View v, Message msg) {
                // Titles, footers and error rows are ignored here. Only rows of type 0 trigger a
                // receive, and their adapter position is passed on so the presenter can update
                // that row.
                RecyclerItem item=adapter.getItem(adapterPosition);
                // only coupon items (type 0) can be received
                if (item.getItemType() == 0){
                    presenter.receiveCoupon(item ,adapterPosition,goodsSku,goodsId,appSource);
                }
            }
        };
    }

    private LoadListener<RecyclerItem> createRefreshListener() {
        return new PageLoadCallback<RecyclerItem>() {
            @Override
            public void onRefresh() {
                // TextUtils.isEmpty covers both null and "", so a missing SKU makes the load fall
                // back to loadByGoods(goodsId).
                if (TextUtils.isEmpty(goodsSku)) {
                    presenter.loadByGoods(goodsId);
                } else {
                    presenter.loadBySku(goodsSku);
                }
            }
        };
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Starts the presenter once the host activity exists; this needs attachPresenter to have
        // run first.
        presenter.start();
    }

    @Override
    public RecyclerHelper<RecyclerItem> getRecyclerHelper() {
        return recyclerHelper;
    }

    @Override
    public void openLink(String link) {
        if (!TextUtils.isEmpty(link)) {
            // Casts the host to GoodsDetailActivity to read its app source and entry, so this
            // dialog must be hosted by that activity; empty or null links are skipped.
            LinkRouter.route(getContext(), link,
                    ((GoodsDetailActivity) getActivity()).getAppSource(), "goods_detail", ((GoodsDetailActivity) getActivity()).getAppEntry());
        }
    }

    @Override
    public void showReceiveSuccess() {
        Toast.makeText(getActivity(),R.string.receive_coupon_succeed,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showNetworkErrorIfNeeded() {
        // Skips the error when the host activity is no longer alive, so nothing is shown on a
        // finishing screen.
        if (ActivityUtils.isAlive(getActivity())) {
            showError(getString(R.string.network_error));
        }
    }

    @Override
    public void showError(String msg) {
        if (ActivityUtils.isAlive(getActivity())) {
            // When the network is connected, msg is shown in a message dialog. When it is not, msg
            // is dropped and the shared alert dialog from showLoadingDialog appears instead.
            if (NetStatusObserver.getInstance(getActivity()).isConnected()) {
                DialogUtils.showMessage(getActivity(), msg);
            } else {
                showLoadingDialog();
            }
        }
    }

    public void showLoadingDialog() {
        // Creates the alert dialog lazily on first use and reuses it afterwards; the null check
        // below covers createAlertDialog returning null.
        if (this.alertDialog == null) {
            this.alertDialog = DialogUtils.createAlertDialog(getActivity());
        }

        if (this.alertDialog != null) {
            this.alertDialog.show();
        }
    }

    public void attachPresenter(@NonNull GoodsCouponContract.Presenter presenter) {
        // Stores the result of PresenterFactory.create rather than the passed instance itself.
        this.presenter = PresenterFactory.create(presenter);
    }

}
