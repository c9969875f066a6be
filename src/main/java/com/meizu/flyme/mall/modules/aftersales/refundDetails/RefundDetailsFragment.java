/*
 * Shows one refund's status, reason, apply time, refund channel and amount, switching between the
 * detail container, a loading overlay and an empty or error view. newInstance creates a
 * RefundDetailsPresenter with this fragment and the page info, while the presenter field is filled
 * through bindPresenter or setPresenter. presenter.loadData runs from onViewCreated, from the
 * empty view, and from onResume when needsRefresh is set. The presenter then calls back
 * showLoading, the show* text setters, showContent or showError to move the screen between states.
 */
package com.meizu.flyme.mall.modules.aftersales.refundDetails;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.PriceFormatter;

public class RefundDetailsFragment extends RxFragment implements RefundDetailsContract.View {

    private View detailsContainer;

    private TextView statusView;
    private TextView applyTimeView;
    private TextView reasonView;
    private TextView payChannelView;
    private TextView refundAmountView;
    private TextView refundAmountForPayChannelView;

    private RefundDetailsContract.Presenter presenter;

    private LoadingViewWrapper progressState;
    private EmptyViewWrapper emptyState;

    /**
     * Once set true, by the hosting activity or the empty-view click, it is never cleared here, so
     * every later onResume reloads.
     */
    private boolean needsRefresh;

    @Override
    public Activity getContainerActivity() {
        return getActivity();
    }

    @Override
    public void bindPresenter(Object presenter) {
        this.setPresenter((RefundDetailsContract.Presenter) presenter);
    }

    public static RefundDetailsFragment newInstance(String afsId, PageInfo loadingHelper) {
        RefundDetailsFragment fragment = new RefundDetailsFragment();
        // The new presenter is not stored here; this fragment is passed as both the second and the
        // third constructor argument.
        new RefundDetailsPresenter(loadingHelper, fragment, fragment, afsId);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.refund_details_layout, container, false);

        detailsContainer = rootView.findViewById(R.id.refund_details_container);

        refundAmountView = (TextView) rootView.findViewById(R.id.refund_amount);
        refundAmountForPayChannelView = (TextView) rootView.findViewById(R.id.refund_amount_for_pay_channel);
        payChannelView = (TextView) rootView.findViewById(R.id.pay_channel_text);
        reasonView = (TextView) rootView.findViewById(R.id.reason_text);
        applyTimeView = (TextView) rootView.findViewById(R.id.refund_apply_time);
        statusView = (TextView) rootView.findViewById(R.id.refund_status);
        progressState = new LoadingViewWrapper((RelativeLayout) rootView.findViewById(R.id.mall_progress_container));
        emptyState = new EmptyViewWrapper((MallEmptyView) rootView.findViewById(R.id.base_emptyview));
        emptyState.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 1 reloads in place. Status 3 marks the fragment for refresh before
                // openSettings, so onResume reloads when the user returns. Any other status is
                // ignored.
                switch (emptyState.getStatus()) {
                    case 1:
                        presenter.loadData();
                        break;
                    case 3:
                        setNeedsRefresh(true);
                        openSettings();
                        break;
                }
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a recreated view fetches the data again; the reload in
        // onResume is separate and depends on needsRefresh.
        presenter.loadData();
    }

    @Override
    public void showStatusText(String msg, String hint) {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(msg);
        // The colour applies only to msg: the span is set before the hint is appended, and
        // SPAN_EXCLUSIVE_EXCLUSIVE stops it growing over appended text. With a three-character
        // msg, characters 0 to 2 are coloured and the bracketed hint keeps the default colour.
        spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.mall_theme_color)), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append("（").append(hint).append("）");
        statusView.setText(spannable);
    }

    @Override
    public void showRefundChannel(String msg) {
        payChannelView.setText(new StringBuilder().append("退回至").append(msg));
    }

    @Override
    public void showReason(String msg) {
        reasonView.setText(msg);
    }

    @Override
    public void showApplyTime(String msg) {
        applyTimeView.setText(msg);
    }

    @Override
    public void showAmount(String msg) {
        // One formatted spannable feeds both amount views, so they show the same text.
        SpannableString spannable = PriceFormatter.formatPriceWithSize(getContext(), PriceFormatter.PriceTextSize.NORMAL, msg);
        refundAmountView.setText(spannable);
        refundAmountForPayChannelView.setText(spannable);
    }

    public void setPresenter(RefundDetailsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            presenter.loadData();
        }
    }

    @Override
    public void showError(String message) {
        // The loading overlay is removed first so it does not cover the empty view.
        hideProgress();
        // A non-empty message is shown with the no-data icon. A null or empty one falls back on
        // the network state: the no-network view when offline, otherwise a reset of the empty
        // view.
        if (!TextUtils.isEmpty(message)) {
            emptyState.showEmptyWithIcon(message, R.drawable.no_data);
        } else {
            if (NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {
                emptyState.resetEmptyView();
            } else {
                emptyState.showNoNetwork();
            }
        }
    }

    private void hideEmptyState() {
        if (emptyState.isShowing()) {
            emptyState.hide();
        }
    }

    @Override
    public void showContent() {
        hideEmptyState();
        // Visibility changes only when it differs, so repeated calls leave the view as it is.
        if (detailsContainer.getVisibility() == View.GONE) {
            detailsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideContent() {
        if (detailsContainer.getVisibility() == View.VISIBLE) {
            detailsContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoading(String msg) {
        // Content and the empty view are hidden first, so only the loading overlay shows during a
        // load.
        hideContent();
        hideEmptyState();
        progressState.showLoadingNow(msg);
    }

    @Override
    public void hideProgress() {
        // Does nothing unless the overlay is loading, which lets showError call it in every case.
        if (progressState.isLoading()) {
            progressState.hideLoading();
        }
    }
}
