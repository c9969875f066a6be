/*
 * Shows the first page of an after-sales application for a single goods item, built from the order
 * number, invoice flag and goods JSON passed in the arguments. The presenter must arrive through
 * setPresenter before the view is created, because onViewCreated calls loadData and the screen is
 * then driven through the show and hide methods. Form state kept in fields (service type, dialog
 * index, quantity, check report answer) is read back by the presenter. submitApply then sends that
 * state to the refund mode screen. Picked gallery images come back through onActivityResult to the
 * presenter, which adds uploads through showUploadedFile.
 */
package com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meizu.common.app.LoadingDialog;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewApi;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.base.statistics.StatisticsManager;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ServiceTypeBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.UploadFileResponseBean;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment.AftersalesApplyInfoContract.AftersalesApplyInfoPresenter;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment.AftersalesApplyInfoContract.AftersalesApplyInfoPresenter.CheckReportState;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.fragment.AftersalesApplyInfoContract.AftersalesApplyInfoView;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.view.EditTextEx;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.view.ServeGoodsViewHolder;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.view.photo.PhotoPicker;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyList.data.ApplyGoodsBean;
import com.meizu.flyme.mall.modules.aftersales.refunds.activity.RefundsModeActivity;
import com.meizu.flyme.mall.modules.cart.component.GoodsNumWrapper;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.meizu.flyme.mall.inputfilter.CharInputFilter;
import com.meizu.flyme.mall.inputfilter.rule.ChineseCharRule;
import com.meizu.flyme.mall.inputfilter.rule.DigitRule;
import com.meizu.flyme.mall.inputfilter.rule.LetterRule;
import com.meizu.flyme.mall.inputfilter.rule.PunctuationRule;
import com.meizu.flyme.mall.view.KeyboardUtils;

import flyme.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：申请售后第一页
 */

public class AftersalesApplyInfoFragment extends RxFragment implements AftersalesApplyInfoView, View.OnClickListener {

    /**
     * Request code for the gallery picker; a result reaches the presenter only when it has this
     * code and RESULT_OK.
     */
    public static final int REQUEST_CODE_PICK_PHOTO = 101;
    private static final String TAG = "ApplyInfoFragment";
    private static final String ARG_ORDER_SN = "order_sn";
    private static final String ARG_HAS_INVOICE = "has_invoice";
    private static final String ARG_JSON_GOODS = "json_goods";
    private String orderSn;
    private boolean hasInvoice;
    /**
     * Stays null when no arguments were set, while getGoodsId, updateRefundsVisibility and
     * submitApply dereference it, so the goods argument is required.
     */
    private ApplyGoodsBean goods;// 要申请售后的商品

    // 售后类型
    private int selectedServiceIndex = 0;
    /**
     * Current service type. It is set either by showServiceType or by a pick in the dialog, and
     * submitApply reads its code and name, so it must be set before submitting. The
     * selectedServiceIndex field beside it, starting at 0, is the row preselected in the dialog.
     */
    private ServiceTypeBean serviceType;
    // 数量
    private int goodsNum = 0;

    private View contentContainer;
    private TextView serviceTypeTv;
    private ImageView serviceTypeChooseIv;
    private View refundsModeContainer;
    private View refundsGiftContainer;
    private View refundsGiftDivider;
    private View giftDivider;

    private RadioGroup checkReportGroup;
    private ServeGoodsViewHolder goodsView;
    private EditTextEx problemDescEt;
    private TextView wordCountTv;
    private PhotoPicker photoPicker;
    private Button bottomBtn;
    private EmptyViewApi emptyViewWrapper;
    private LoadingViewApi progressWrapper;
    private LoadingDialog loadingDialog;
    private AftersalesApplyInfoPresenter presenter;

    /**
     * Stays NONE until a radio button is picked. hasCheckReport counts either answer, while
     * submitApply sends true only for HAS_CHECK_REPORT.
     */
    private AftersalesApplyInfoPresenter.CheckReportState checkReportState = AftersalesApplyInfoPresenter.CheckReportState.NONE;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * The goodsId parameter is stored under the JSON goods key and parsed in onCreate as an
     * ApplyGoodsBean, so it must hold the goods serialized as JSON. A null hasInvoice fails when
     * putBoolean unboxes it, and pageInfo must be non-null because its page source is stored under
     * app_source.
     */
    public static AftersalesApplyInfoFragment newInstance(String orderSn, Boolean hasInvoice, String goodsId, PageInfo pageInfo) {
        AftersalesApplyInfoFragment fragment = new AftersalesApplyInfoFragment();
        Bundle args = new Bundle();
        args.putString(ARG_ORDER_SN, orderSn);
        args.putBoolean(ARG_HAS_INVOICE, hasInvoice);
        args.putString(ARG_JSON_GOODS, goodsId);
        args.putString("app_source", pageInfo.getPageSource());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderSn = getArguments().getString(ARG_ORDER_SN);
            hasInvoice = getArguments().getBoolean(ARG_HAS_INVOICE);
            // The quantity starts from the value in the goods JSON, and the quantity widget's
            // listener overwrites it later.
            goods = JSON.parseObject(getArguments().getString(ARG_JSON_GOODS), ApplyGoodsBean.class);
            if (goods != null) {
                goodsNum = goods.getGoodsNum();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_aftersales_apply_info, container, false);
        setupViews(view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must already have arrived through setPresenter before this point, or this call
        // fails.
        presenter.loadData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks stop here; the presenter only sees the data Intent of a
        // successful photo pick.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_PICK_PHOTO:
                presenter.handleActivityResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        photoPicker.clearPhotos();
    }

    /**
     * 初始化view
     */
    private void setupViews(View view) {
        contentContainer = view.findViewById(R.id.after_sales_serve_content_container);
        // Any touch on the content area hides the keyboard for both the description and the
        // quantity field. Returning false leaves the touch unconsumed, so child views still
        // receive it.
        contentContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (problemDescEt != null) {
                    KeyboardUtils.hideKeyboard(problemDescEt);
                }
                if (goodsView != null) {
                    KeyboardUtils.hideKeyboard(goodsView.getGoodsNumEdit());
                }
                return false;
            }
        });
        serviceTypeTv = (TextView) view.findViewById(R.id.after_sales_service_type_tv);
        serviceTypeChooseIv = (ImageView) view.findViewById(R.id.after_sales_service_type_choose_iv);
        serviceTypeChooseIv.setOnClickListener(this);
        refundsModeContainer = view.findViewById(R.id.after_sales_refunds_mode_container);

        refundsGiftContainer = view.findViewById(R.id.after_sales_refunds_gift_container);
        refundsGiftDivider = view.findViewById(R.id.refunds_gift_divider);
        giftDivider = view.findViewById(R.id.gift_divider);

        checkReportGroup = (RadioGroup) view.findViewById(R.id.radio_group_check_report);
        // Only the two known radio ids change the state, and once either is picked the state never
        // returns to NONE from this listener.
        checkReportGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.has_check_report) {
                    checkReportState = AftersalesApplyInfoPresenter.CheckReportState.HAS_CHECK_REPORT;
                } else if (checkedId == R.id.no_check_report) {
                    checkReportState = CheckReportState.NO_CHECK_REPORT;
                }
            }
        });

        emptyViewWrapper = new EmptyViewWrapper((MallEmptyView) view.findViewById(R.id.after_sales_em));
        // An empty view with status 3 opens settings on tap; any other status retries by calling
        // loadData again.
        emptyViewWrapper.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (emptyViewWrapper.getStatus()) {
                    case 3:
                        openSettings();
                        break;
                    default:
                        presenter.loadData();
                        break;
                }
            }
        });
        progressWrapper = new LoadingViewWrapper((RelativeLayout) view.findViewById(R.id.mall_progress_container));

        goodsView = new ServeGoodsViewHolder(view.findViewById(R.id.after_sales_serve_goods_container));
        // Keeps goodsNum in step with the quantity widget and writes the same value back to it.
        // getGoodsNum and submitApply then read the latest count.
        goodsView.setGoodsNumListener(new GoodsNumWrapper.NumChangeListener() {
            @Override
            public void onNumChanged(int newNum) {
                goodsNum = newNum;
                goodsView.setNum(goodsNum);
            }
        });
        // Binding needs goods from onCreate, so arguments must be set before the view is created.
        goodsView.bindGoods(getContext(), goods);

        problemDescEt = (EditTextEx) view.findViewById(R.id.after_sales_problem_desc_et);
        // The description only accepts characters allowed by the Chinese character, letter, digit
        // and punctuation rules; anything else is filtered out as it is typed.
        CharInputFilter.Builder builder = new CharInputFilter.Builder().addRule(new ChineseCharRule()).addRule(
                new LetterRule()).addRule(new DigitRule()).addRule(new PunctuationRule());
        problemDescEt.setFilters(CharInputFilter.create(builder).getFilters());
        problemDescEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw text length, so "ab c" shows 4. wordCountTv is looked
                // up just below, which is fine because this watcher only fires on later edits.
                wordCountTv.setText(getString(R.string.problem_desc_word_count, s.toString().length()));
            }
        });
        wordCountTv = (TextView) view.findViewById(R.id.after_sales_problem_desc_word_count_tv);
        // Starts the counter at 0 before any edit has happened.
        wordCountTv.setText(getString(R.string.problem_desc_word_count, 0));

        photoPicker = (PhotoPicker) view.findViewById(R.id.after_sales_photo_picker);
        photoPicker.setPhotoPickerClickListener(new PhotoPicker.PhotoPickerClickListener() {

            @Override
            public void onImageClick(int pos, View v, boolean hasMore) {
                // Only the tile that allows adding more photos opens the system gallery. Taps on
                // existing photos, and deletes, need nothing here.
                if (hasMore) {
                    startActivityForResult(
                            new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            REQUEST_CODE_PICK_PHOTO);
                }
            }

            @Override
            public void onDeleteClick(int position, View v) {

            }
        });
        bottomBtn = (Button) view.findViewById(R.id.bottom_btn);
        bottomBtn.setText(R.string.next_step_text);
        bottomBtn.setOnClickListener(this);

    }

    @Override
    public void setPresenter(AftersalesApplyInfoPresenter value) {
        presenter = value;
    }

    @Override
    public String getOrderSn() {
        return orderSn;
    }

    @Override
    public String getGoodsId() {
        return goods.getGoodsId();
    }

    @Override
    public void hideContent() {
        // Used while data loads: content and the empty view are hidden and the progress view
        // appears after a delay with no message; showContent and showError undo it.
        contentContainer.setVisibility(View.GONE);
        emptyViewWrapper.hide();
        progressWrapper.showLoadingDelayed("");
    }

    @Override
    public void showContent() {
        contentContainer.setVisibility(View.VISIBLE);
        emptyViewWrapper.hide();
        progressWrapper.hideLoading();
    }

    @Override
    public void showError(String errorMessage) {
        // An empty message picks the empty view by network state: showNoNetwork when offline,
        // resetEmptyView when online. A non-empty message is shown as is.
        contentContainer.setVisibility(View.GONE);
        if (TextUtils.isEmpty(errorMessage)) {
            if (!NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {
                emptyViewWrapper.showNoNetwork();
            } else {
                emptyViewWrapper.resetEmptyView();
            }
        } else {
            emptyViewWrapper.showEmptyMessage(errorMessage);
        }
        progressWrapper.hideLoading();
    }

    @Override
    public void showFinishDialog(String title) {
        // Clears the page progress first. Confirming the dialog finishes the host activity unless
        // it is already gone or finishing.
        progressWrapper.hideLoading();
        DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                getActivity().finish();
            }
        };
        DialogUtil.showConfirmDialog(getActivity(), title, dismissListener);
    }

    @Override
    public void showServiceType(ServiceTypeBean serviceTypeBean) {
        // Also stores the type, so a type set by the presenter is the one submitApply sends;
        // selectedServiceIndex is left unchanged here.
        this.serviceType = serviceTypeBean;
        serviceTypeTv.setText(serviceTypeBean.getName());
    }

    @Override
    public void hideRefundsMode() {
        // Hides the refund mode section; showRefundsMode is its opposite, and updateRefundsVisibility
        // switches between them.
        refundsGiftDivider.setVisibility(View.GONE);
        refundsModeContainer.setVisibility(View.GONE);
    }

    @Override
    public void showRefundsMode() {
        refundsGiftDivider.setVisibility(View.VISIBLE);
        refundsModeContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGiftSection() {
        refundsGiftContainer.setVisibility(View.GONE);
        giftDivider.setVisibility(View.GONE);
    }

    @Override
    public void showGiftSection() {
        refundsGiftContainer.setVisibility(View.VISIBLE);
        giftDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideServiceTypeChooser() {
        serviceTypeChooseIv.setVisibility(View.GONE);
    }

    @Override
    public void showServiceTypeChooser() {
        serviceTypeChooseIv.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimServiceType() {
        // Half opacity marks the service type text as fixed, typically together with
        // hideServiceTypeChooser.
        serviceTypeTv.setAlpha(0.5F);
    }

    @Override
    public void showSelectGoodsTip() {
        Toast.makeText(getContext(), "至少选择一件商品", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasCheckReport() {
        // True for either radio answer; false only while the state is still NONE.
        if (checkReportState != CheckReportState.NONE) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void showCheckReportTip() {
        Toast.makeText(getContext(), "请选择检测报告信息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean hasProblemDesc() {
        // Any character counts, so a description of only spaces also passes.
        if (problemDescEt.getText().length() == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showProblemDescTip() {
        Toast.makeText(getContext(), "请填写问题描述信息", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void submitApply(String refundsMode) {
        // NONE and NO_CHECK_REPORT both send false here.
        boolean hasChekcReport = checkReportState == CheckReportState.HAS_CHECK_REPORT ? true : false;
        List<String> photoPaths = photoPicker.getPhotoPaths();
        // Launches the refund mode screen with the service type code, refund mode, check report
        // flag, description, order, invoice flag, goods id, current quantity and the picker's
        // photo paths. serviceType and goods must both be set, since their values are read
        // directly.
        RefundsModeActivity.start(getContext(), serviceType.getCode(), refundsMode, hasChekcReport, problemDescEt.getText()
                .toString(), orderSn, hasInvoice, goods.getGoodsId(), goodsNum, (ArrayList<String>) photoPaths, appSource, "cs-goods");
        // 点击提交
        new StatisticsManager.EventBuilder().setEventName("click_cs-in").setPageName("cs-goods").addParam("app_source", appSource)
                .addParam("goods_id", goods.getGoodsId()).addParam("cs_type", serviceType.getName()).send();
    }

    @Override
    public int getGoodsNum() {
        return goodsNum;
    }

    /**
     * Nothing is shown for a null or empty list. Row names come from each bean in list order, and
     * the row at selectedServiceIndex is preselected.
     */
    @Override
    public void showServiceTypeDialog(final ArrayList<ServiceTypeBean> serviceTypes) {
        if (CollectionUtils.isNotEmpty(serviceTypes)) {
            CharSequence[] items = new CharSequence[serviceTypes.size()];
            for (int i = 0; i < serviceTypes.size(); i++) {
                items[i] = serviceTypes.get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setSingleChoiceItems(items, selectedServiceIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Tapping the already selected row only dismisses. A new row is stored and
                    // shown, and the refund section is toggled. For example, with rows [REJECTED,
                    // REPAIR] and index 0, tapping row 1 sets REPAIR, calls
                    // updateRefundsVisibility(false), and hides both refund mode and gift.
                    if (which != selectedServiceIndex) {
                        selectedServiceIndex = which;
                        serviceType = serviceTypes.get(which);
                        showServiceType(serviceType);
                        if (serviceType.getCode().equals(AftersalesApplyInfoPresenter.AfterSalesType.REJECTED.getCode())) {
                            updateRefundsVisibility(true);
                        } else {
                            updateRefundsVisibility(false);
                        }

                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void showUploadedFile(String filePath, UploadFileResponseBean response) {
        // The picker keeps the local path together with its upload response, and submitApply later
        // reads the paths back through getPhotoPaths.
        photoPicker.addPhoto(filePath, response);
    }

    @Override
    public void showLoading(String message) {
        // One dialog is created and reused on later calls; hideLoading only dismisses it.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getContext(), "", message);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToastFromActivity(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void updateRefundsVisibility(boolean isRefund) {
        // The gift section only shows in refund mode, and only when the goods has a gift and is
        // not itself a gift. Leaving refund mode hides both sections with their dividers.
        if (isRefund) {
            showRefundsMode();
            if (goods.isHaveGift() && !goods.isGift()) {
                showGiftSection();
            } else {
                hideGiftSection();
            }
        } else {
            hideRefundsMode();
            hideGiftSection();
        }
    }

    @Override
    public void onClick(View v) {
        // The next button and the service type arrow each hand straight to the presenter; other
        // clicks are ignored.
        switch (v.getId()) {
            case R.id.bottom_btn:
                presenter.submitNext();
                break;
            case R.id.after_sales_service_type_choose_iv:
                presenter.pickServiceType();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        // Reloads only when the connection comes back; losing it changes nothing here.
        if (isConnected) {
            presenter.loadData();
        }
    }

    @Override
    public void onAccountChanged(String action) {
        super.onAccountChanged(action);
        // An empty account action closes the screen while the activity is still valid; non-empty
        // actions are left to the base class.
        if (TextUtils.isEmpty(action) && ActivityUtils.isActivityValid(getActivity())) {
            getActivity().finish();
        }
    }
}
