/*
 * Renders the order result screen in the mode the presenter picks. showSubmitResult shows the
 * submitted order with its payment deadline and turns the single bottom button into a pay button.
 * showPayResult shows success or failure with the order, home and pay button row. The needPay flag
 * is set by whichever of these ran last, and it decides whether the bottom button pays again or
 * closes the activity. In onActivityCreated the fragment hands its "uri" argument to the
 * presenter, so the presenter must already be set by then.
 */
package com.meizu.flyme.mall.modules.order.result;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util.ActionBarHelper;
import com.meizu.flyme.mall.util.ResourceHelper;
import com.meizu.flyme.mall.util2.ActivityUtils;

import flyme.support.v7.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OrderResultFragment extends RxFragment implements OrderResultContract.OrderResultView {

    private ImageView resultImage;
    private TextView titleView;
    private TextView snView;
    private TextView moneyView;
    private TextView payWayView;
    private TextView tipView;
    private View btnContainer;
    private Button toOrderButton;
    private Button toHomeButton;
    private Button toPayButton;
    private View bottomBtnContainer;
    private Button bottomButton;

    /**
     * Null until setPresenter runs; every click handler and loadUriArgument dereference it.
     */
    private OrderResultContract.OrderResultPresenter presenter;
    /**
     * True after showSubmitResult and false after showPayResult. It starts as false, so before any
     * result is shown the bottom button just finishes the activity.
     */
    private boolean needPay;
    private Uri uri;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_result, container, false);

        resultImage = (ImageView) view.findViewById(R.id.o_result_img);
        titleView = (TextView) view.findViewById(R.id.o_result_title);
        snView = (TextView) view.findViewById(R.id.o_result_detail_sn);
        moneyView = (TextView) view.findViewById(R.id.o_result_detail_money);
        payWayView = (TextView) view.findViewById(R.id.o_result_detail_pay_way);
        tipView = (TextView) view.findViewById(R.id.o_result_tip);

        btnContainer = view.findViewById(R.id.o_result_btn_container);
        toOrderButton = (Button) view.findViewById(R.id.o_result_btn_to_order);
        toHomeButton = (Button) view.findViewById(R.id.o_result_btn_to_home);
        toPayButton = (Button) view.findViewById(R.id.o_result_btn_to_pay);

        bottomBtnContainer = view.findViewById(R.id.bottom_btn_container);
        bottomButton = (Button) view.findViewById(R.id.bottom_btn);

        bindClickListeners();
        return view;
    }

    /**
     * Each button forwards to the presenter. Only the bottom button checks state first, so its
     * meaning changes with the mode last shown.
     */
    private void bindClickListeners() {
        toOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.openOrderDetail();
            }
        });

        toHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.goHome();
            }
        });

        toPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.payNow();
            }
        });
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (needPay)
                    presenter.payNow();
                else getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading runs here, after onCreateView, because loadResult calls the show methods
        // synchronously and they write to the views bound there.
        loadUriArgument();
    }

    private void loadUriArgument() {
        uri = getArguments().getParcelable("uri");
        if (uri != null) {
            presenter.loadResult(uri);
        }else{
            // With no URI there is nothing to render, so the screen closes instead.
            getActivity().finish();
        }
    }

    @Override
    public void showMessage(int message) {
        // Sets the action bar title rather than showing a toast. The cast requires the host to be
        // a flyme AppCompatActivity.
        ActionBarHelper.createBuilder((AppCompatActivity)getActivity()).setTitleRes(message).build();
    }

    @Override
    public void showSubmitResult(String orderSn, String totalFee, long payExpiredTime) {
        resultImage.setImageResource(R.drawable.submit_order_success);
        titleView.setText(R.string.order_submit_result_success);

        snView.setText(ResourceHelper.getFormattedString(R.string.order_submit_result_sn, orderSn));
        moneyView.setText(ResourceHelper.getFormattedString(R.string.order_submit_result_total_fee, totalFee));
        payWayView.setVisibility(View.GONE);

        tipView.setVisibility(View.VISIBLE);
        // payExpiredTime is epoch milliseconds, formatted in the device's default time zone and
        // locale. A deadline of now plus five days shows that moment to the minute.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tipView.setText(ResourceHelper.getFormattedString(R.string.order_submit_result_pay_tips, simpleDateFormat.format(new Date(payExpiredTime))));
        // The three-button row gives way to the single bottom button, which the next lines arm for
        // payment.
        btnContainer.setVisibility(View.GONE);
        bottomBtnContainer.setVisibility(View.VISIBLE);
        needPay = true;
        bottomButton.setText(R.string.order_to_pay);
    }

    @Override
    public void showPayResult(boolean isSuccess, String orderSn, String totalFee) {
        showMessage(isSuccess ? R.string.order_pay_result_success : R.string.order_pay_result_fail);
        resultImage.setImageResource(isSuccess ? R.drawable.pay_order_success : R.drawable.pay_order_failure);
        titleView.setText(isSuccess ? R.string.order_pay_result_success : R.string.order_pay_result_fail);
        snView.setText(ResourceHelper.getFormattedString(R.string.order_submit_result_sn, orderSn));
        moneyView.setText(ResourceHelper.getFormattedString(R.string.order_submit_result_total_fee, totalFee));
        payWayView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        btnContainer.setVisibility(View.VISIBLE);
        // A failure offers the pay button, while a success offers the home button and the bottom
        // container. toOrderButton's visibility is never changed here, so it keeps whatever it had
        // before.
        toPayButton.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
        toHomeButton.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        bottomBtnContainer.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        // From now on the bottom button only finishes the activity.
        needPay = false;
        bottomButton.setText("完成");
    }

    @Override
    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showPaySuccess() {
        // The presenter calls this on pay callback code 0, just before showPayResult(true, ...).
        CompleteToast.makeText(getActivity(),"支付成功",0).show();
    }

    @Override
    public void setPresenter(OrderResultContract.OrderResultPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNetworkChanged(boolean connected) {
        super.onNetworkChanged(connected);
    }

    @Override
    public void onAccountChanged(String accountName) {
        super.onAccountChanged(accountName);
        // An empty account name closes the screen, but only while the activity is still alive.
        if (TextUtils.isEmpty(accountName) && ActivityUtils.isActivityAlive(getActivity())) {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressedFallback() {
        // Reports RESULT_OK to the starting activity on back, whatever the payment outcome.
        getActivity().setResult(Activity.RESULT_OK);
        return false;
    }
}
