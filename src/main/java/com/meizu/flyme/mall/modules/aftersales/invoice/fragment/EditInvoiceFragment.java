/*
 * Screen where the user picks an express company and enters a tracking code and a freight amount
 * for an order. It forwards each edit to the presenter and shows the results the presenter sends
 * back. newInstance builds the presenter, which attaches itself to the fragment, so the fragment
 * must be created that way before its views exist. The company name comes back from a separate
 * picker activity through onActivityResult. A successful commit returns to the list screen after a
 * two-second delay.
 */
package com.meizu.flyme.mall.modules.aftersales.invoice.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewApi;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.base.statistics.PageInfo;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.aftersales.invoice.activity.ExpressCompanyActivity;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.remote.CommitInvoiceRemoteDataSource;
import com.meizu.flyme.mall.modules.aftersales.invoice.data.remote.ExpressCompanyRemoteDataSource;
import com.meizu.flyme.mall.modules.aftersales.list.AfsListRefreshManager;
import com.meizu.flyme.mall.modules.userAddress.SimpleTextWatcher;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.inputfilter.CharInputFilter;
import com.meizu.flyme.mall.inputfilter.rule.DigitRule;
import com.meizu.flyme.mall.inputfilter.rule.DotRule;
import com.meizu.textinputlayout.TextInputLayout;

import java.util.ArrayList;
import java.util.List;

public class EditInvoiceFragment extends RxFragment implements View.OnClickListener, EditInvoiceContract.View {

    /**
     * Request code that ties the picker activity's result back to onActivityResult.
     */
    private static final int REQUEST_EXPRESS_COMPANY = 1001;

    private EditInvoiceContract.Presenter presenter;

    private View chooseExpressItem;

    private TextView expressCompanyText;

    private TextInputLayout expressCodeLayout;

    private EditText expressCodeInput;

    private TextInputLayout freightMoneyLayout;

    private EditText freightMoneyInput;

    private Button commitButton;

    private LoadingViewApi progressHelper;

    /**
     * Set only in onCommitSuccess and returned by onBackPressedFallback, so back handling changes
     * once the commit has gone through.
     */
    private boolean commitSucceeded = false;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_invoice, container, false);
        initViews(view);
        return view;
    }

    /**
     * Handles only RESULT_OK from the company picker; a cancelled pick or a missing Intent leaves
     * the current choice untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EXPRESS_COMPANY: {
                    if (data != null) {
                        String result = data.getStringExtra("express_company_key");
                        // Setting the text fires the watcher in setListeners, which records the
                        // company in the presenter.
                        expressCompanyText.setText(result);
                        // The commit button stays disabled until a company has been picked at
                        // least once; the other fields are checked only when commit is pressed.
                        commitButton.setEnabled(true);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public boolean onBackPressedFallback() {
        return commitSucceeded;
    }

    /**
     * Binds the views, attaches the input filters, and wires the listeners last, so every watcher
     * sees fully bound fields.
     */
    private void initViews(View root) {
        chooseExpressItem = root.findViewById(R.id.invoice_choose_express_item);
        chooseExpressItem.setOnClickListener(this);
        expressCompanyText = (TextView) root.findViewById(R.id.invoice_express_company_tv);
        expressCodeLayout = (TextInputLayout) root.findViewById(R.id.invoice_express_code_til);
        expressCodeLayout.setCollapsedTextColor(R.color.black_40_rgb);
        expressCodeInput = expressCodeLayout.getEditText();
        // The tracking code accepts digits only, up to 14 characters.
        CharInputFilter.Builder codeFilterBuilder = new CharInputFilter.Builder()
                .maxLength(14)
                .addRule(new DigitRule());
        expressCodeInput.setFilters(CharInputFilter.create(codeFilterBuilder).getFilters());
        freightMoneyLayout = (TextInputLayout) root.findViewById(R.id.invoice_freight_money_til);
        freightMoneyLayout.setCollapsedTextColor(R.color.black_40_rgb);
        freightMoneyInput = freightMoneyLayout.getEditText();
        // The freight amount accepts digits and a dot, up to 5 characters in total, for example
        // "99.50".
        CharInputFilter.Builder moneyFilterBuilder = new CharInputFilter.Builder()
                .maxLength(5)
                .addRule(new DotRule())
                .addRule(new DigitRule());
        freightMoneyInput.setFilters(CharInputFilter.create(moneyFilterBuilder).getFilters());
        commitButton = (Button) root.findViewById(R.id.bottom_btn);
        commitButton.setEnabled(false);
        commitButton.setText(getString(R.string.commit_text));
        commitButton.setOnClickListener(this);
        // Wraps the progress container so loading can be shown and hidden from the presenter's
        // callbacks.
        progressHelper = new LoadingViewWrapper((RelativeLayout) root.findViewById(R.id.mall_progress_container));
        setListeners();
    }

    /**
     * Each watcher first reports whether its field is empty, then stores the raw text. The
     * presenter must already be set, or the first text change throws on a null presenter.
     */
    private void setListeners() {
        expressCompanyText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The company label is shown only while it holds a name.
                if (!TextUtils.isEmpty(s.toString())) {
                    expressCompanyText.setVisibility(View.VISIBLE);
                } else {
                    expressCompanyText.setVisibility(View.GONE);
                }
                presenter.onFieldChanged(EditInvoiceContract.Presenter.Field.EXPRESS_COMPANY, s.toString());
                presenter.setExpressCompany(s.toString());
            }
        });

        expressCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a validation error that commit set earlier on this field.
                expressCodeLayout.setError(null);
                presenter.onFieldChanged(EditInvoiceContract.Presenter.Field.EXPRESS_CODE, s.toString());
                presenter.setExpressCode(s.toString());
            }
        });
        // Focus changes in either direction also clear the error.
        expressCodeInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                expressCodeLayout.setError(null);
            }
        });

        freightMoneyInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                freightMoneyLayout.setError(null);
                presenter.onFieldChanged(EditInvoiceContract.Presenter.Field.FREIGHT_MONEY, s.toString());
                presenter.setFreightMoney(s.toString());
            }
        });
        freightMoneyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                freightMoneyLayout.setError(null);
            }
        });
    }

    /**
     * The fragment serves as both the lifecycle provider and the view. The presenter's constructor
     * calls setPresenter, so after this method the fragment holds the only reference to the
     * presenter.
     */
    public static EditInvoiceFragment newInstance(String orderId, PageInfo pageInfo) {
        EditInvoiceFragment fragment = new EditInvoiceFragment();
        EditInvoicePresenter presenter = new EditInvoicePresenter(
                fragment,
                fragment,
                new CommitInvoiceRemoteDataSource(),
                new ExpressCompanyRemoteDataSource(),
                pageInfo);
        presenter.setOrderId(orderId);
        return fragment;
    }

    @Override
    public void setPresenter(EditInvoiceContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showLoading(String message) {
        // Shows the spinner only after a delay managed by the wrapper.
        progressHelper.showLoadingDelayed(message);
    }

    @Override
    public void hideLoading() {
        progressHelper.hideLoading();
    }

    @Override
    public void showToast(String toast) {
        Toast.makeText(getContext(), toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the spinner started by onExpressCompanyClick and opens the picker with the presenter's
     * list. The chosen name comes back under REQUEST_EXPRESS_COMPANY.
     */
    @Override
    public void showExpressCompanies(List<String> companies) {
        progressHelper.hideLoading();
        ExpressCompanyActivity.start(this, (ArrayList<String>) companies,
                REQUEST_EXPRESS_COMPANY, appSource, "edit-logi");
    }

    /**
     * Shows a completion toast and then, after 2000 ms, opens the list screen's back intent.
     * CLEAR_TOP with SINGLE_TOP reuses an existing instance of that screen instead of stacking a
     * new one.
     */
    @Override
    public void onCommitSuccess() {
        commitSucceeded = true;
        CompleteToast.makeText(getContext(), R.string.commit_success_tip_text, Toast.LENGTH_SHORT).show();
        commitButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay, so a null activity skips
                // the navigation.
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
    public void showCodeError(String message) {
        expressCodeLayout.setError(message);
    }

    @Override
    public void showFreightError(String message) {
        freightMoneyLayout.setError(message);
    }

    /**
     * Both clickable views lead straight to the presenter, which decides whether to commit or to
     * load companies.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.bottom_btn:
                presenter.commit();
                break;
            case R.id.invoice_choose_express_item:
                presenter.onExpressCompanyClick();
                break;
        }
    }

    /**
     * The parent handler runs first; this screen is then closed only when the phone is empty.
     */
    @Override
    public void onAccountChanged(String phone) {
        super.onAccountChanged(phone);
        //finish the activity when there is no account
        if(TextUtils.isEmpty(phone) && ActivityUtils.isActivityValid(getActivity())) {
            getActivity().finish();
        }
    }

}
