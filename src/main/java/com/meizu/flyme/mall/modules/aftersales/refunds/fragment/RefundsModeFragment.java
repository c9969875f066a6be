/*
 * Hosts the refund-mode form: it inflates the layout, limits what can be typed into the name,
 * phone and address fields, and forwards every text change to the presenter. The area rows open an
 * area picker, and the JSON result is turned into display text and handed to the presenter. The
 * presenter then drives the screen back through the view methods: the values it fills in, the
 * sections it shows or hides, field errors, the loading, empty and error states, and the result of
 * submitting. The presenter must be set through setPresenter before onActivityCreated, because
 * loading starts there and every listener dereferences it.
 */
package com.meizu.flyme.mall.modules.aftersales.refunds.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meizu.common.app.LoadingDialog;
import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewApi;
import com.meizu.flyme.base.component.wrapper.emptyview.EmptyViewWrapper;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.inputfilter.CharInputFilter;
import com.meizu.flyme.mall.inputfilter.rule.ChineseCharRule;
import com.meizu.flyme.mall.inputfilter.rule.CustomCharRule;
import com.meizu.flyme.mall.inputfilter.rule.DigitRule;
import com.meizu.flyme.mall.inputfilter.rule.LetterRule;
import com.meizu.flyme.mall.inputfilter.rule.PunctuationRule;
import com.meizu.flyme.mall.util.DensityUtils;
import com.meizu.flyme.mall.util.DialogUtil;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.util2.CollectionUtils;
import com.meizu.flyme.mall.modules.aftersales.aftersalesApplyInfo.data.ReturnTypeBean;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager;
import com.meizu.flyme.mall.modules.aftersales.refunds.fragment.RefundsModeContract.Presenter;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.select.AreaSelectActivity;
import com.meizu.flyme.mall.modules.userAddress.SimpleTextWatcher;
import com.meizu.textinputlayout.TextInputLayout;

import flyme.support.v7.app.AlertDialog;

import java.util.ArrayList;

public class RefundsModeFragment extends RxFragment
        implements RefundsModeContract.RefundsModeView, View.OnClickListener {
    private static final String TAG = "RefundsModeFragment";
    /**
     * Both request codes launch the same picker; only the code tells onActivityResult which area
     * field the result fills.
     */
    private static final int REQUEST_CODE_REFUNDS_AREA = 101;
    private static final int REQUEST_CODE_SHIPPING_AREA = 102;
    private View contentContainer;
    private TextView modeText;
    private ImageView chooseIcon;
    private TextView tipText;
    private TextInputLayout contactNameLayout;
    private TextInputLayout phoneNumLayout;
    private View phoneNumDivider;
    private View addressContainer;
    private TextInputLayout refundsAreaLayout;
    private TextInputLayout refundsDetailLayout;
    private View shippingAddressContainer;
    private TextInputLayout shippingAreaLayout;
    private TextInputLayout shippingDetailLayout;
    private EditText contactNameEdit;
    private EditText phoneNumEdit;
    private EditText refundsAreaEdit;
    private EditText refundsDetailEdit;
    private EditText shippingAreaEdit;
    private EditText shippingDetailEdit;
    private Button commitButton;
    private Presenter presenter;
    private LoadingViewApi progressWrapper;
    private EmptyViewApi emptyViewWrapper;
    private LoadingDialog loadingDialog;
    /**
     * Checked row of the return type dialog. It starts at 0, so the first entry is preselected
     * until the user picks another, and it changes only from the dialog.
     */
    private int selectedReturnTypeIndex;
    /**
     * Set by onCommitSuccess and returned by onBackPressedFallback.
     */
    private boolean committed = false;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refunds_mode, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Initial loading starts here, once the views from onCreateView exist and the presenter
        // has been set.
        presenter.loadInitialData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or any other request code leaves the fields untouched.
        if ((requestCode == REQUEST_CODE_REFUNDS_AREA || requestCode == REQUEST_CODE_SHIPPING_AREA)
                && Activity.RESULT_OK == resultCode) {
            // The picker returns the area as JSON under "area"; a missing or empty extra yields a
            // null bean and nothing is changed.
            String json = data.getStringExtra("area");
            AreaNodeBean areaBean;
            if (!TextUtils.isEmpty(json)) {
                areaBean = JSON.parseObject(json, AreaNodeBean.class);
            } else {
                areaBean = null;
            }
            if (areaBean != null) {
                if (requestCode == REQUEST_CODE_REFUNDS_AREA && refundsAreaEdit != null) {
                    // setText fires this field's text watcher, so the presenter receives the
                    // display text first and the full bean right after.
                    refundsAreaEdit.setText(buildAreaText(areaBean));
                    presenter.selectRefundsArea(areaBean);
                } else if (requestCode == REQUEST_CODE_SHIPPING_AREA && shippingAreaEdit != null) {
                    shippingAreaEdit.setText(buildAreaText(areaBean));
                    presenter.selectShippingArea(areaBean);
                }
            }
        }
    }

    /**
     * Walks the getSubArea chain from the top node and joins the names with no separator, so a
     * chain A → B → C becomes "ABC"; a single node gives only its own name.
     */
    private CharSequence buildAreaText(AreaNodeBean areaBean) {
        StringBuilder builder = new StringBuilder();
        for (AreaNodeBean node = areaBean; node != null; node = node.getSubArea()) {
            builder.append(node.getName());
        }
        return builder.toString();
    }

    private void initViews(View view) {
        // The listener is registered before commitButton is assigned, which is why it checks the
        // button for null.
        observeKeyboard(view);
        contentContainer = view.findViewById(R.id.refunds_mode_content_cantainer);

        modeText = view.findViewById(R.id.refunds_mode_tv);

        chooseIcon = view.findViewById(R.id.refunds_mode_choose_icon_iv);
        chooseIcon.setOnClickListener(this);

        tipText = view.findViewById(R.id.refunds_mode_tip_tv);

        contactNameLayout = view.findViewById(R.id.refunds_contact_name_til);
        contactNameLayout.setCollapsedTextColor(R.color.black_40_rgb);
        contactNameEdit = contactNameLayout.getEditText();
        // Names may be up to 30 characters and may contain only characters accepted by the
        // Chinese, letter, digit or punctuation rules.
        CharInputFilter.Builder nameFilterBuilder = new CharInputFilter.Builder().maxLength(30).addRule(new ChineseCharRule())
                .addRule(new LetterRule())
                .addRule(new DigitRule())
                .addRule(new PunctuationRule());
        contactNameEdit.setFilters(CharInputFilter.create(nameFilterBuilder).getFilters());

        phoneNumLayout = view.findViewById(R.id.refunds_phone_num_til);
        phoneNumLayout.setCollapsedTextColor(R.color.black_40_rgb);
        this.phoneNumEdit = phoneNumLayout.getEditText();
        // The phone field accepts digits plus '+' and '-', and no length limit is set here.
        CharInputFilter.Builder phoneFilterBuilder = new CharInputFilter.Builder().addRule(new DigitRule())
                .addRule(new CustomCharRule("+-"));
        phoneNumEdit.setFilters(CharInputFilter.create(phoneFilterBuilder).getFilters());
        phoneNumDivider = view.findViewById(R.id.refunds_phone_num_divider);

        // One builder with an 80-character limit serves both detail fields; create is called
        // separately for each field.
        CharInputFilter.Builder addressFilterBuilder = new CharInputFilter.Builder().maxLength(80)
                .addRule(new ChineseCharRule())
                .addRule(new LetterRule())
                .addRule(new DigitRule())
                .addRule(new PunctuationRule());
        addressContainer = view.findViewById(R.id.refunds_address_container);
        refundsAreaLayout = view.findViewById(R.id.refunds_address_select_area_til);
        refundsAreaLayout.setCollapsedTextColor(R.color.black_40_rgb);
        // Clicks are taken on the area layouts, and onClick routes them to the picker by view id.
        refundsAreaLayout.setOnClickListener(this);
        refundsAreaEdit = refundsAreaLayout.getEditText();
        refundsDetailLayout = view.findViewById(R.id.refunds_address_detail_til);
        refundsDetailLayout.setCollapsedTextColor(R.color.black_40_rgb);
        refundsDetailEdit = refundsDetailLayout.getEditText();
        refundsDetailEdit.setFilters(CharInputFilter.create(addressFilterBuilder).getFilters());

        shippingAddressContainer = view.findViewById(R.id.shipping_address_container);
        shippingAreaLayout = view.findViewById(R.id.shipping_address_select_area_til);
        shippingAreaLayout.setCollapsedTextColor(R.color.black_40_rgb);
        shippingAreaLayout.setOnClickListener(this);
        shippingAreaEdit = shippingAreaLayout.getEditText();
        shippingDetailLayout = view.findViewById(R.id.shipping_address_detail_til);
        shippingDetailLayout.setCollapsedTextColor(R.color.black_40_rgb);
        shippingDetailEdit = shippingDetailLayout.getEditText();
        shippingDetailEdit.setFilters(CharInputFilter.create(addressFilterBuilder).getFilters());

        commitButton = view.findViewById(R.id.bottom_btn);
        commitButton.setText(R.string.commit_text);
        commitButton.setOnClickListener(this);

        // The watchers use every edit text and layout fetched above, so they must be bound after
        // them.
        bindTextWatchers();

        progressWrapper = new LoadingViewWrapper((RelativeLayout) view.findViewById(R.id.mall_progress_container));

        emptyViewWrapper = new EmptyViewWrapper((MallEmptyView) view.findViewById(R.id.refunds_mode_mev));
        // Status 3 calls openSettings; any other status retries the initial load.
        emptyViewWrapper.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int status = emptyViewWrapper.getStatus();
                switch (status) {
                    case 3:
                        openSettings();
                        break;
                    default:
                        presenter.loadInitialData();
                        break;
                }
            }
        });
        // The jump action is given a listener that does nothing.
        emptyViewWrapper.setJumpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    // Hides the commit button while the soft keyboard takes up the screen.
    private void observeKeyboard(final View root) {
        // The threshold is 100dp in pixels; at a density of 3 that is 300px.
        final int threshold = DensityUtils.dpToPx(getContext(), 100.0f);
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                // The difference is the height of the window that lies outside this view. With a
                // root view of 2000px and a fragment of 1500px it is 500px, which is above 300px,
                // so the button is hidden.
                int diff = root.getRootView().getHeight() - root.getHeight();
                if (diff > threshold) {
                    keyboardVisible = true;
                    if (commitButton != null)
                        commitButton.setVisibility(View.GONE);
                } else if (keyboardVisible && commitButton != null) {
                    commitButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static RefundsModeFragment newInstance() {
        return new RefundsModeFragment();
    }

    /**
     * Each watcher passes the new text to the presenter twice, through updateField with its
     * FormField and through the matching change method. The watchers for the name, phone and
     * detail fields also clear that field's error; the two area watchers do not.
     */
    private void bindTextWatchers() {
        contactNameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                contactNameLayout.setError(null);
                presenter.updateField(Presenter.FormField.CONTACT_NAME, s.toString());
                presenter.changeContactName(s.toString());
            }
        });
        // The error is cleared on both gaining and losing focus.
        contactNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                contactNameLayout.setError(null);
            }
        });
        phoneNumEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                phoneNumLayout.setError(null);
                presenter.updateField(Presenter.FormField.PHONE_NUM, s.toString());
                presenter.changePhoneNum(s.toString());
            }
        });
        phoneNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                phoneNumLayout.setError(null);
            }
        });
        refundsAreaEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.updateField(Presenter.FormField.REFUNDS_AREA_ADDRESS, s.toString());
                presenter.changeRefundsAreaAddress(s.toString());
            }
        });
        refundsDetailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refundsDetailLayout.setError(null);
                presenter.updateField(Presenter.FormField.REFUNDS_DETAIL_ADDRESS, s.toString());
                presenter.changeRefundsDetail(s.toString());
            }
        });
        refundsDetailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refundsDetailLayout.setError(null);
            }
        });
        shippingAreaEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.updateField(Presenter.FormField.SHIPPING_AREA_ADDRESS, s.toString());
                presenter.changeShippingArea(s.toString());
            }
        });
        shippingDetailEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                shippingDetailLayout.setError(null);
                presenter.updateField(Presenter.FormField.SHIPPING_DETAIL_ADDRESS, s.toString());
                presenter.changeShippingDetail(s.toString());
            }
        });
        shippingDetailEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                shippingDetailLayout.setError(null);
            }
        });
    }

    @Override
    public void setModeText(String str) {
        modeText.setText(str);
    }

    @Override
    public void setContactName(String name) {
        this.contactNameEdit.setText(name);
        // setText fires the watcher, so a value set by the presenter is echoed back to it through
        // updateField and changeContactName.
        contactNameLayout.setHintAnimationEnabled(true);
    }

    @Override
    public void setPhoneNum(String phoneNum) {
        this.phoneNumEdit.setText(phoneNum);
        phoneNumLayout.setHintAnimationEnabled(true);
    }

    @Override
    public void showReturnTypes(final ArrayList<ReturnTypeBean> types, String currentCode) {
        if (CollectionUtils.isNotEmpty(types)) {
            CharSequence[] items = new CharSequence[types.size()];
            for (int i = 0; i < types.size(); i++) {
                items[i] = types.get(i).getName();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setSingleChoiceItems(items, selectedReturnTypeIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing the row that is already checked only dismisses the dialog; the
                    // presenter is told only when the choice changes.
                    if (which != selectedReturnTypeIndex) {
                        selectedReturnTypeIndex = which;
                        presenter.selectReturnType(types.get(which));
                    }
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void showRefundsAddress() {
        // The divider under the phone field is shown and hidden together with the refund address
        // block.
        addressContainer.setVisibility(View.VISIBLE);
        phoneNumDivider.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRefundsAddress() {
        addressContainer.setVisibility(View.GONE);
        phoneNumDivider.setVisibility(View.GONE);
    }

    @Override
    public void showShippingAddress() {
        shippingAddressContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideShippingAddress() {
        shippingAddressContainer.setVisibility(View.GONE);
    }

    @Override
    public void showToast(String tip) {
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setTipText(String str) {
        tipText.setText(str);
    }

    @Override
    public void showProgress(String pagePath) {
        // Shows the progress view at once, unlike showLoading, which uses the delayed variant.
        progressWrapper.showLoadingNow(pagePath);
    }

    @Override
    public void hideLoading() {
        progressWrapper.hideLoading();
    }

    @Override
    public void showLoading() {
        // Hides the content and the empty view so that only the progress view can appear.
        contentContainer.setVisibility(View.GONE);

        emptyViewWrapper.hide();
        progressWrapper.showLoadingDelayed("");
    }

    @Override
    public void showContent() {
        contentContainer.setVisibility(View.VISIBLE);

        emptyViewWrapper.hide();
        progressWrapper.hideLoading();

        // Every call to showContent also triggers presenter.reloadData, after the content has been
        // revealed.
        presenter.reloadData();
    }

    @Override
    public void showLoadError(String errorMsg) {
        contentContainer.setVisibility(View.GONE);
        // Without a network the no-network empty view is shown, and its click opens settings or
        // retries. Otherwise the message appears in a confirm dialog that leads back to the
        // after-sales list.
        if (!NetStatusObserver.getInstance(getContext()).isNetworkAvailable()) {
            emptyViewWrapper.showNoNetwork();
        } else {
            showSubmitErrorDialog(errorMsg);
        }
        progressWrapper.hideLoading();
    }

    private void showSubmitErrorDialog(String errorMsg) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog can be clicked after the fragment has detached, so the activity is
                // checked first. CLEAR_TOP together with SINGLE_TOP brings back an existing list
                // activity instead of stacking a new one.
                if (getActivity() != null) {
                    Intent intent = AfsListRefreshManager.getInstance().createBackIntent(getContext());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            }
        };
        DialogUtil.showConfirmDialog(getActivity(), errorMsg, listener);
    }

    @Override
    public String getContactName() {
        // Each getter returns the current text of its field, which is an empty string when nothing
        // has been typed.
        return contactNameEdit.getText().toString();
    }

    @Override
    public String getPhoneNum() {
        return phoneNumEdit.getText().toString();
    }

    @Override
    public String getRefundsDetail() {
        return refundsDetailEdit.getText().toString();
    }

    @Override
    public String getShippingDetail() {
        return shippingDetailEdit.getText().toString();
    }

    @Override
    public void showErrorToast(String tip) {
        Toast.makeText(getContext(), tip, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefundsArea(String area) {
        refundsAreaEdit.setText(area);
        refundsAreaLayout.setHintAnimationEnabled(true);
    }

    @Override
    public void setRefundsDetail(String detail) {
        refundsDetailEdit.setText(detail);
        refundsDetailLayout.setHintAnimationEnabled(true);
    }

    @Override
    public void setShippingArea(String area) {
        shippingAreaEdit.setText(area);
        shippingAreaLayout.setHintAnimationEnabled(true);
    }

    @Override
    public void setShippingDetail(String detail) {
        shippingDetailEdit.setText(detail);
        shippingDetailLayout.setHintAnimationEnabled(true);
    }

    @Override
    public void onCommitSuccess() {
        // The flag is set before the delay, so a back press during the two-second wait already
        // sees true.
        this.committed = true;
        CompleteToast.makeText(getContext(), R.string.commit_after_sales_success_tip, Toast.LENGTH_SHORT).show();
        // After 2000 ms the screen navigates back to the after-sales list in the same way as the
        // error dialog, provided the fragment is still attached.
        commitButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Intent intent = AfsListRefreshManager.getInstance().createBackIntent(getContext());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    getActivity().startActivity(intent);
                }
            }
        }, 2000L);
    }

    @Override
    public void showLoadingDialog(String message) {
        // The dialog is created once with an empty title and kept. Later calls show the same
        // dialog again without changing its message.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.show(getContext(), "", message);
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadingDialog() {
        // A call made before any showLoadingDialog, or while the dialog is hidden, does nothing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void setChooseIconVisible(boolean visible) {
        if (visible) {
            chooseIcon.setVisibility(View.VISIBLE);
        } else {
            chooseIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContactError(String error) {
        contactNameLayout.setError(error);
    }

    @Override
    public void setPhoneError(String error) {
        phoneNumLayout.setError(error);
    }

    @Override
    public void setRefundsDetailError(String error) {
        refundsDetailLayout.setError(error);
    }

    @Override
    public void setShippingDetailError(String error) {
        shippingDetailLayout.setError(error);
    }

    @Override
    public void setPresenter(Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onBackPressedFallback() {
        // Returns true only after a successful commit.
        return committed;
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id. Both area rows start the same picker with the same arguments,
        // and only the request code differs.
        switch (v.getId()) {
            case R.id.refunds_mode_choose_icon_iv:
                presenter.chooseReturnMode();
                break;
            case R.id.refunds_address_select_area_til:
                startActivityForResult(AreaSelectActivity.createIntent(appSource, "refunds-mode"), REQUEST_CODE_REFUNDS_AREA);
                break;
            case R.id.shipping_address_select_area_til:
                startActivityForResult(AreaSelectActivity.createIntent(appSource, "refunds-mode"), REQUEST_CODE_SHIPPING_AREA);
                break;
            case R.id.bottom_btn:
                presenter.submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        super.onNetworkChanged(isConnected);
        // A reconnect restarts the initial load; a disconnect gets only the base class handling.
        if (isConnected) {
            presenter.loadInitialData();
        }
    }

    @Override
    public void onAccountChanged(String token) {
        super.onAccountChanged(token);
        // An empty token finishes the host activity, but only while getActivity() is still
        // reported valid.
        if (TextUtils.isEmpty(token) && ActivityUtils.isActivityValid(getActivity())) {
            getActivity().finish();
        }
    }
}
