/*
 * Shows the address form and passes every user action to a presenter that it receives through
 * setPresenter. onCreateView reads the delete-button argument, binds four filtered text inputs,
 * the default switch and the delete view, and installs listeners that call the presenter.
 * loadAddress runs in onActivityCreated and again when the page becomes visible. An area picked in
 * AreaSelectActivity returns as JSON and is written into the area field. Save collects the inputs
 * into a new bean and hands it to the presenter, which answers through the view methods to fill
 * fields, toggle errors, enable saving or finish the activity.
 */
package com.meizu.flyme.mall.modules.userAddress.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.meizu.common.widget.CompleteToast;
import com.meizu.flyme.base.component.wrapper.loading.LoadingViewWrapper;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.util2.ActivityUtils;
import com.meizu.flyme.mall.inputfilter.CharInputFilter;
import com.meizu.flyme.mall.inputfilter.rule.ChineseCharRule;
import com.meizu.flyme.mall.inputfilter.rule.CustomCharRule;
import com.meizu.flyme.mall.inputfilter.rule.DigitRule;
import com.meizu.flyme.mall.inputfilter.rule.LetterRule;
import com.meizu.flyme.mall.inputfilter.rule.PunctuationRule;
import com.meizu.flyme.mall.modules.area.data.bean.AreaNodeBean;
import com.meizu.flyme.mall.modules.area.select.AreaSelectActivity;
import com.meizu.flyme.mall.modules.userAddress.SimpleTextWatcher;
import com.meizu.flyme.mall.modules.userAddress.data.AddressManagerBean;
import com.meizu.textinputlayout.TextInputLayout;

import flyme.support.v7.app.AlertDialog;

public class AddressUpdateFragment extends RxFragment implements AddressUpdateContract.UpdateView {

    /**
     * onActivityResult matches this code to recognize the area picker's reply.
     */
    public static final int REQUEST_AREA_SELECT = 123;
    private EditText nameEdit;
    private EditText numberEdit;
    private EditText areaEdit;
    private EditText addressEdit;
    private CheckedTextView defaultCheck;
    private TextView deleteView;
    /**
     * Read from the arguments in onCreateView. When the key is absent, the delete view is shown.
     */
    private boolean needDelBtn;

    private LoadingViewWrapper progressWrapper;
    private LinearLayout contentLayout;

    /**
     * Assigned through setPresenter. The text watchers, the default-switch click and onDestroyView
     * call it without a null check.
     */
    private AddressUpdateContract.UpdatePresenter presenter;
    /**
     * Null until onCreateOptionsMenu runs, yet setSaveEnabled and the save handler dereference it.
     */
    private MenuItem saveItem;
    private TextInputLayout nameLayout;
    private TextInputLayout numberLayout;
    private TextInputLayout areaLayout;
    private TextInputLayout addressLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and saveItem is never assigned.
        setHasOptionsMenu(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        nameEdit.clearFocus();
        numberEdit.clearFocus();
        areaEdit.clearFocus();
        addressEdit.clearFocus();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_update_fragment, container, false);
        // Must run before bindViews, which uses needDelBtn to show or hide the delete view. A null
        // arguments bundle would throw here.
        readArguments(getArguments());
        bindViews(view);
        return view;
    }

    private void readArguments(Bundle bundle) {
        needDelBtn = bundle.getBoolean(AddressUpdateActivity.EXTRA_NEED_DEL_BTN, true);
    }

    private void bindViews(View view) {
        progressWrapper = new LoadingViewWrapper((RelativeLayout) view.findViewById(R.id.mall_progress_container));
        contentLayout = (LinearLayout) view.findViewById(R.id.address_update_content);
        nameLayout = (TextInputLayout) view.findViewById(R.id.address_update_name);
        nameLayout.setCollapsedTextColor(R.color.black_40_rgb);
        nameEdit = nameLayout.getEditText();
        // The name is limited to 30 characters, and input must pass the Chinese, letter, digit or
        // punctuation rules.
        CharInputFilter.Builder builder = new CharInputFilter.Builder().maxLength(30).addRule(new ChineseCharRule()).addRule(new LetterRule()).addRule(new DigitRule()).addRule(new PunctuationRule());
        nameEdit.setFilters(CharInputFilter.create(builder).getFilters());

        numberLayout = (TextInputLayout) view.findViewById(R.id.address_update_number);
        numberLayout.setCollapsedTextColor(R.color.black_40_rgb);
        numberEdit = numberLayout.getEditText();
        // The phone number allows digits plus the '+' and '-' characters, and no maxLength is set.
        CharInputFilter.Builder builderNumber = new CharInputFilter.Builder().addRule(new DigitRule()).addRule(new CustomCharRule("+-"));
        numberEdit.setFilters(CharInputFilter.create(builderNumber).getFilters());

        areaLayout = (TextInputLayout) view.findViewById(R.id.address_select_area);
        areaLayout.setHintAnimationEnabled(false);
        areaLayout.setCollapsedTextColor(R.color.black_40_rgb);
        areaEdit = areaLayout.getEditText();

        addressLayout = (TextInputLayout) view.findViewById(R.id.address_update_address);
        addressLayout.setCollapsedTextColor(R.color.black_40_rgb);
        addressEdit = addressLayout.getEditText();
        // The detail address uses the same rules as the name, with an 80-character limit.
        CharInputFilter.Builder builderAddress = new CharInputFilter.Builder().maxLength(80).addRule(new ChineseCharRule()).addRule(new LetterRule()).addRule(new DigitRule()).addRule(new PunctuationRule());
        addressEdit.setFilters(CharInputFilter.create(builderAddress).getFilters());

        defaultCheck = (CheckedTextView) view.findViewById(R.id.address_switch_default);
        deleteView = (TextView) view.findViewById(R.id.delete_address);

        //设置监听器
        setListeners();
        // From here on, every text change calls the presenter, so it must already be set.
        addTextWatchers();
        deleteView.setVisibility(needDelBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_AREA_SELECT:
                // -1 equals Activity.RESULT_OK. A cancelled pick changes nothing.
                if (-1 == resultCode) {
                    String areaStr = data.getStringExtra("area");
                    // The picker returns the area as JSON under "area". Empty text gives a null
                    // bean and no change. A null result intent would throw.
                    AreaNodeBean bean = TextUtils.isEmpty(areaStr) ? null : JSON.parseObject(areaStr, AreaNodeBean.class);
                    if (bean != null) {
                        // The order matters: the presenter records the area first, then the field
                        // shows the joined names. The error is cleared by passing true, and only
                        // then is the presenter told that the area and the form changed.
                        presenter.selectArea(bean);
                        if (areaLayout != null && areaLayout.getEditText() != null) {
                            areaLayout.getEditText().setText(formatArea(bean));
                            setAreaError(true, null);
                            presenter.onAreaChanged();
                            presenter.onFormChanged();
                        }
                    }
                }
                break;
        }
    }

    private void addTextWatchers() {
        addressEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty input clears this field's error, and emptying the field shows it. Every
                // edit notifies the presenter, including text set by showAddress.
                setFieldError(addressLayout, !TextUtils.isEmpty(s.toString()), getString(R.string.address_address_error));
                presenter.onFormChanged();
            }
        });

        numberEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setFieldError(numberLayout, !TextUtils.isEmpty(s.toString()), getString(R.string.address_number_error));
                presenter.onFormChanged();
            }
        });

        nameEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setFieldError(nameLayout, !TextUtils.isEmpty(s.toString()), getString(R.string.address_name_error));
                presenter.onFormChanged();
            }
        });
    }

    /**
     * The flag is inverted. error=true means the field is valid and its error is disabled, while
     * false shows the text. For example, an emptied name gives !isEmpty = false, so the name error
     * appears.
     */
    private void setFieldError(TextInputLayout layout, boolean error, String text) {
        if (!error) {
            layout.setError(text);
        } else {
            layout.setErrorEnabled(false);
        }
    }

    private void setListeners() {
        areaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always receives "address-new" as its page source, in edit mode too.
                startActivityForResult(AreaSelectActivity.createIntent(getActivity(), "address-new"), REQUEST_AREA_SELECT);
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
        defaultCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch is toggled by hand on click, then the presenter re-evaluates the
                // form.
                defaultCheck.toggle();
                presenter.onFormChanged();
            }
        });
    }

    private void showDeleteDialog() {
        // These arrays run parallel to the items: index 0 is the red delete entry and index 1 the
        // blue cancel entry.
        ColorStateList[] colorStateLists = new ColorStateList[2];
        colorStateLists[0] = getResources().getColorStateList(R.color.mz_alert_showat_bottom_red);
        colorStateLists[1] = getResources().getColorStateList(R.color.mz_alert_showat_bottom_blue);
        CharSequence[] items = new CharSequence[2];
        items[0] = getString(R.string.user_address_delete);
        items[1] = getString(R.string.cancel);
        new AlertDialog.Builder(getActivity(), R.style.Theme_Flyme_AppCompat_Light_Dialog_Alert_ShowAtBottom)
                .setIconAttribute(android.R.attr.alertDialogIcon)
                .setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the first item deletes; choosing cancel does nothing here.
                        if (which == 0 && presenter != null)
                            presenter.deleteAddress();
                    }
                }, true, colorStateLists).show();
    }

    /**
     * Walks from the top area down through getSubArea and appends names with no separator. For
     * example, a chain of A, B and C gives "ABC".
     */
    private CharSequence formatArea(AreaNodeBean bean) {
        StringBuilder builder = new StringBuilder();
        while (bean != null) {
            builder.append(bean.getName());
            bean = bean.getSubArea();
        }
        return builder.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This is the first load. onUserVisibleChanged may load again, so loadAddress can run more
        // than once.
        if (presenter != null)
            presenter.loadAddress();
    }

    @Override
    public void onUserVisibleChanged(boolean isVisibleToUser) {
        super.onUserVisibleChanged(isVisibleToUser);
        if (isVisibleToUser) {
            if (presenter != null)
                presenter.loadAddress();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Lets the presenter drop its view after the base teardown.
        presenter.onViewDestroyed();
    }

    @Override
    public void showAddress(AddressManagerBean addressManagerBean) {
        // Each setText fires that field's watcher, so filling the form calls onFormChanged
        // repeatedly and resets errors. The area field has no watcher.
        nameEdit.setText(addressManagerBean.getName());
        numberEdit.setText(addressManagerBean.getPhone());
        String area = addressManagerBean.getAddress();
        areaEdit.setText(area);
        addressEdit.setText(addressManagerBean.getDetailAddress());

        boolean isDefault = addressManagerBean.isDefaultAddress();
        defaultCheck.setChecked(isDefault);
        // A default address hides the switch. collectForm treats a hidden switch as default, so
        // the flag stays 1 when saving.
        if (isDefault) {
            defaultCheck.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDefaultVisible(boolean visible) {
        // Showing the switch again makes collectForm read its checked state instead of forcing
        // default.
        defaultCheck.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        CompleteToast.makeText(getActivity(), TextUtils.isEmpty(message) ? "成功" : message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finishWithResult(AddressManagerBean bean) {
        Intent intent = new Intent();
        // The saved bean is returned to the caller as JSON under "address" with RESULT_OK.
        intent.putExtra("address", JSON.toJSONString(bean));
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void setAreaError(boolean b, String message) {
        // Uses the same inverted flag: true clears the area error. An empty message falls back to
        // the default string, which is used only when showing the error.
        setFieldError(areaLayout, b, TextUtils.isEmpty(message) ? getString(R.string.address_vaild) : message);
    }

    @Override
    public void setSaveEnabled(boolean b) {
        // Depends on onCreateOptionsMenu having already assigned saveItem.
        saveItem.setEnabled(b);
    }

    @Override
    public AddressManagerBean getFormData() {
        return collectForm();
    }

    @Override
    public void setContentVisible(boolean b) {
        //设置中间内容视图可见性
        contentLayout.setVisibility(b ? View.VISIBLE : View.GONE);
        //设置每个输入条目是否需要动画
        nameLayout.setHintAnimationEnabled(b);
        numberLayout.setHintAnimationEnabled(b);
        areaLayout.setHintAnimationEnabled(b);
        addressLayout.setHintAnimationEnabled(b);
    }

    @Override
    public void setLoadingIndicator(boolean b) {
        if (b) {
            progressWrapper.showLoadingDelayed(null);
        } else {
            progressWrapper.hideLoading();
        }
    }

    /**
     * Copies the raw text without trimming or validation. Because it builds a new bean, it never
     * returns null.
     */
    public AddressManagerBean collectForm() {
        String name = nameEdit.getText().toString();
        String number = numberEdit.getText().toString();
        String oldArea = areaEdit.getText().toString();
        String areaDetail = addressEdit.getText().toString();
        // a hidden default switch means the address is already the default one
        boolean isDefault = defaultCheck.getVisibility() == View.GONE || defaultCheck.isChecked();
        AddressManagerBean bean = new AddressManagerBean();
        bean.setName(name);
        bean.setPhone(number);
        bean.setAddress(oldArea);
        bean.setDetailAddress(areaDetail);
        bean.setIsDefault(isDefault ? 1 : 0);
        // isEnable follows the area error state: 0 while the error is enabled, 1 once a pick or
        // setAreaError(true) disables it.
        bean.setIsEnable(areaLayout.isErrorEnabled() ? 0 : 1);
        return bean;
    }

    @Override
    public void setPresenter(AddressUpdateContract.UpdatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.save:
                // A tap is ignored while the presenter keeps the item disabled or no presenter is
                // set.
                if (saveItem.isEnabled() && presenter != null) {
                    AddressManagerBean data = collectForm();
                    if (data != null)
                        presenter.saveAddress(data);
                }
                break;
            default:
                break;
        }
        // The base handler still runs for every item, including save.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.address_menu, menu);
        // Kept here for setSaveEnabled and onOptionsItemSelected.
        saveItem = menu.findItem(R.id.save);
    }

    @Override
    public void showError(String message) {
        super.showError(message);
        // An error with no message closes the page if the activity is still alive. With a message,
        // only the base handling runs.
        if(TextUtils.isEmpty(message) && ActivityUtils.isAlive(getActivity())) {
            getActivity().finish();
        }
    }
}
