/*
 * Shows a search-result filter panel with price fields, brand and label toggles and a category
 * picker, and keeps the user's choices in its own FilterModel. The host pushes data in through
 * loadFilter, hideContent and showMessage; each posts its work to the main layout, so it runs on
 * the UI thread and swaps between content, a loading spinner and an empty or error view. The view
 * listeners write choices straight into filterModel, and applyPriceRange copies the two price
 * fields into it before the host reads it with getFilter. Submit, back and retry are passed up
 * through SearchFilterCallback, which the host must set with setFilterCallback.
 */
package com.meizu.flyme.mall.modules.search.mvp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.meizu.flyme.base.component.widget.MallEmptyView;
import com.meizu.flyme.base.component.wrapper.empty.EmptyStateView;
import com.meizu.flyme.base.component.wrapper.loading.ProgressStateView;
import com.meizu.flyme.base.observers.network.NetStatusObserver;
import com.meizu.flyme.base.rx.support.RxFragment;
import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.utils.collection.ListUtils;
import com.meizu.flyme.mall.utils.input.TextFilterChain;
import com.meizu.flyme.mall.utils.input.filter.MaxValueInputFilter;
import com.meizu.flyme.mall.modules.search.utils.KeyboardUtils;
import com.meizu.flyme.mall.modules.search.component.filter.BrandFilterView;
import com.meizu.flyme.mall.modules.search.component.filter.CategoryFilterView;
import com.meizu.flyme.mall.modules.search.component.filter.LabelFilterView;
import com.meizu.flyme.mall.modules.search.module.filter.BrandItem;
import com.meizu.flyme.mall.modules.search.module.filter.CategoryItem;
import com.meizu.flyme.mall.modules.search.module.filter.FilterModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SearchResultFilterFragment extends RxFragment implements View.OnClickListener {
    /**
     * Column count passed to the brand grid in bindFilter.
     */
    public static final int BRAND_SPAN_COUNT = 9;

    public static final String TAG = "SearchResultFilterFragment";
    private View rootView;
    private View mainLayout;
    private View contentLayout;
    private ScrollView scrollView;
    private ProgressStateView loadingView;
    private EmptyStateView emptyView;

    private EditText priceMinInput;
    private EditText priceMaxInput;
    private BrandFilterView brandView;
    private LabelFilterView labelView;
    private CategoryFilterView categoryView;
    private TextView categoryText;
    private View categoryEntry;
    private TextView resetButton;
    private TextView submitButton;


    private FilterModel filterModel;
    private SearchFilterCallback callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Everything that later methods touch is looked up from this root, so initViews and
        // initListeners must run in this order after inflation.
        rootView = inflater.inflate(R.layout.fragment_search_result_filter, container, false);
        initViews();
        initListeners();
        return rootView;
    }

    private void initViews() {
        mainLayout = rootView.findViewById(R.id.search_result_filter_main_layout);
        contentLayout = mainLayout.findViewById(R.id.search_result_filter_main_content_layout);
        scrollView = (ScrollView) mainLayout.findViewById(R.id.search_result_filter_main_scroll_view);

        View loadingLayout = mainLayout.findViewById(R.id.search_result_filter_loading_view);
        loadingView = new ProgressStateView((RelativeLayout) loadingLayout);
        MallEmptyView errorLayout = (MallEmptyView) mainLayout.findViewById(R.id.search_result_filter_empty_view);
        emptyView = new EmptyStateView(errorLayout);
        // Retry clicks on the empty view come back to onClick, where they are matched by the empty
        // view's id.
        emptyView.setRetryListener(this);

        priceMinInput = (EditText) contentLayout.findViewById(R.id.search_result_filter_price_min);
        priceMaxInput = (EditText) contentLayout.findViewById(R.id.search_result_filter_price_max);

        categoryEntry = contentLayout.findViewById(R.id.search_result_filter_main_category);
        categoryText = (TextView) contentLayout.findViewById(R.id.search_result_filter_category_selected);

        brandView = new BrandFilterView(contentLayout.findViewById(R.id.search_result_filter_brand));
        labelView = new LabelFilterView(contentLayout.findViewById(R.id.search_result_filter_label_layout));
        // The category picker is built on a layout under rootView rather than contentLayout, so it
        // stays usable while the content is hidden.
        categoryView = new CategoryFilterView(getContext(), rootView.findViewById(R.id.search_result_filter_category_layout));

        resetButton = (TextView) mainLayout.findViewById(R.id.search_result_filter_main_reset);
        submitButton = (TextView) mainLayout.findViewById(R.id.search_result_filter_main_submit);
    }

    private void initListeners() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch that starts a scroll dismisses the keyboard. Returning false leaves
                // the event to the ScrollView so scrolling still works.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                return false;
            }
        });

        // Both price fields share one filter chain: at most six characters plus
        // MaxValueInputFilter. Six digits keep the value well inside int range for the parseInt
        // calls in applyPriceRange.
        InputFilter[] filters = TextFilterChain.of(new TextFilterChain.Builder().maxLength(6)
                .addFilter(new MaxValueInputFilter()))
                .toFilters();
        priceMinInput.setFilters(filters);
        priceMaxInput.setFilters(filters);

        priceMinInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // The keyboard is forced open on touch, and returning false still lets the
                    // EditText take focus and place the cursor.
                    KeyboardUtils.setKeyboardVisible(v, true);
                }
                return false;
            }
        });
        priceMaxInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KeyboardUtils.setKeyboardVisible(v, true);
                }
                return false;
            }
        });

        categoryEntry.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        brandView.setBrandListener(new BrandFilterView.BrandListener() {
            @Override
            public void onItemToggled(View view, int position) {
                // The cell's selected state is flipped before the model is updated, so the view
                // and filterModel.selectedBrands stay in step only if each toggle reaches both.
                view.setSelected(!view.isSelected());
                toggleBrand(position);
                hideKeyboard();
            }

            @Override
            public List<String> getBrandNames() {
                // The brand view reads names and selections straight from filterModel, so it must
                // not ask for them before loadFilter has stored a non-null model.
                return filterModel.brands;
            }

            @Override
            public HashSet<Integer> getSelectedBrands() {
                return filterModel.selectedBrands;
            }

            @Override
            public void onClearClick(View v) {
                hideKeyboard();
            }
        });
        categoryView.setCategoryListener(new CategoryFilterView.CategoryListener() {
            @Override
            public void onCategorySelected(CategoryItem item) {
                // A null item means no category is selected and the label falls back to the
                // all-category text.
                setCategory(item);
                categoryView.hide();
                categoryText.setText(item == null ? getString(R.string.all_category) : item.name);
            }
        });
        labelView.setLabelListener(new LabelFilterView.LabelListener() {
            @Override
            public void onItemToggled(View view, int position) {
                view.setSelected(!view.isSelected());
                toggleLabel(position);
                hideKeyboard();
            }
        });
    }

    /**
     * 列表顶屏层按返回键交给父页面执行.主要是关闭代码创建的自定义view
     */
    @Override
    public boolean onBackPressed() {
        boolean back = false;
        // Back is handled in priority order: first close an open category picker, then let the
        // host decide, and only without a callback fall back to the base class.
        if (categoryView != null && categoryView.isShowing()) {
            categoryView.hide();
            back = true;
        } else if (callback != null) {
            back = callback.handleBack();
        } else {
            back = super.onBackPressed();
        }
        return back;
    }

    public void setFilterCallback(SearchFilterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_result_filter_main_category:
                onCategoryClick();
                break;

            case R.id.search_result_filter_main_reset:
                onResetClick();
                break;

            case R.id.search_result_filter_main_submit:
                onSubmitClick();
                break;

            case R.id.search_result_filter_empty_view:
                onEmptyViewClick();
                break;

            default:
                break;
        }
    }

    private void onEmptyViewClick() {
        // Only empty-view states 1 and 3 react; any other state ignores the click.
        switch (emptyView.getState()) {
            case 1:
                if (callback != null) {
                    callback.onRetry();
                }
                break;

            case 3:
                handleNoNetwork();
                break;
        }
    }

    private void onCategoryClick() {
        hideKeyboard();
        categoryView.show();
    }

    private void onResetClick() {
        // Reset does nothing until a model is loaded. Otherwise it clears the UI first and then
        // the model through clearFilter, so the views deselect the indexes still held in
        // selectedBrands and selectedLabels before those sets are cleared.
        if (filterModel != null) {
            priceMinInput.setText(null);
            priceMaxInput.setText(null);
            categoryText.setText(getString(R.string.all_category));
            brandView.setSelected(filterModel.selectedBrands, false);
            labelView.setSelected(filterModel.selectedLabels, false);
            categoryView.reset();

            clearFilter();
        }
    }

    private void bindFilter(FilterModel filter) {
        emptyView.hide();
        priceMinInput.setText(null);
        priceMaxInput.setText(null);
        // Rebinding clears both price fields, so prices typed for a previous result set do not
        // carry over.
        brandView.setBrands(filter.brands, false, BRAND_SPAN_COUNT);
        // Label names come from extractNames, which yields null when filter.labels is null or
        // empty.
        labelView.setLabels(getString(R.string.extend), extractNames(filter.labels), R.dimen.extend_label_width);
        categoryText.setText(getString(R.string.all_category));
        contentLayout.setVisibility(View.VISIBLE);

        categoryView.setCategories(filter.categories);
    }

    /**
     * Maps each item to its name at the same index. It returns null, not an empty list, when the
     * input is null or empty.
     */
    private List<String> extractNames(List<BrandItem> brands) {
        List<String> names = null;
        if (!ListUtils.isEmpty(brands)) {
            names = new ArrayList<>();
            for (int i = 0; i < brands.size(); i++) {
                names.add(i, brands.get(i).name);
            }
        }
        return names;
    }

    private void onSubmitClick() {
        if (callback != null) {
            callback.onSubmit();
        }
    }

    public void loadCategories() {
        if (categoryView != null) {
            categoryView.load();
        }
    }

    /**
     * The fragment keeps its own FilterModel filled by copyTo rather than the caller's reference,
     * and a null argument leads to the no-data error view. The view work is posted, so mainLayout
     * must already exist, which means onCreateView has run.
     */
    public void loadFilter(final FilterModel filterModel) {
        if (filterModel == null) {
            this.filterModel = null;
        } else {
            this.filterModel = new FilterModel();
            filterModel.copyTo(this.filterModel);
        }
        // Posting the work to mainLayout runs it on the UI thread after any pending layout,
        // whatever thread calls loadFilter.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingView.hideLoading();
                if (SearchResultFilterFragment.this.filterModel == null) {
                    SearchResultFilterFragment.this.contentLayout.setVisibility(View.GONE);
                    SearchResultFilterFragment.this.emptyView.showError(getString(R.string.no_data_tip), R.drawable.no_data);
                } else {
                    bindFilter(SearchResultFilterFragment.this.filterModel);
                }
            }
        });
    }

    public void hideContent() {
        // Switches to the loading state. loadFilter or showMessage later hides the spinner again.
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.GONE);
                emptyView.hide();
                loadingView.showLoading(null);
            }
        });
    }


    public void showMessage(final String message) {
        mainLayout.post(new Runnable() {
            @Override
            public void run() {
                contentLayout.setVisibility(View.GONE);
                loadingView.hideLoading();
                // With a network connection, the given message is shown, or the default error if
                // the message is empty. Without one, the no-network state is shown instead.
                if (NetStatusObserver.getInstance(getActivity()).isNetworkAvailable()) {
                    if (!TextUtils.isEmpty(message)) {
                        emptyView.showError(message);
                    } else {
                        emptyView.showError();
                    }
                } else {
                    emptyView.showNoNetwork();
                }
            }
        });
    }

    @Override
    public void onVisibleChanged(boolean visible) {
        super.onVisibleChanged(visible);
        // The host's retry runs on every visibility change, both when shown and when hidden.
        if (callback != null) {
            callback.onRetry();
        }
    }

    /**
     * Adds the label index if it is absent and removes it if present, so two toggles of one index
     * cancel out. Needs a non-null filterModel.
     */
    public void toggleLabel(int position) {
        if (filterModel.selectedLabels.contains(position)) {
            filterModel.selectedLabels.remove(position);
        } else {
            filterModel.selectedLabels.add(position);
        }
    }

    public void setCategory(CategoryItem category) {
        filterModel.selectedCategory = category;
    }

    /**
     * Same add-or-remove toggle as toggleLabel, applied to brand indexes. Example: with {2},
     * toggling 2 gives {} and toggling 5 gives {2, 5}.
     */
    public void toggleBrand(int position) {
        if (filterModel.selectedBrands.contains(position)) {
            filterModel.selectedBrands.remove(position);
        } else {
            filterModel.selectedBrands.add(position);
        }
    }

    public void clearFilter() {
        filterModel.clear();
    }

    public FilterModel getFilter() {
        return filterModel;
    }

    /**
     * An empty field is stored as -1. When both bounds are present and reversed they are swapped
     * in the model and written back into the fields. Example: min 500 and max 100 become minPrice
     * 100 and maxPrice 500, with the fields showing 100 and 500. With min empty and max 100 there
     * is no swap: minPrice -1 and maxPrice 100.
     */
    public void applyPriceRange() {
        if (filterModel != null) {
            int min = -1, max = -1;
            if (TextUtils.isEmpty(priceMinInput.getText())) {
                filterModel.clearMinPrice();
            } else {
                min = Integer.parseInt(priceMinInput.getText().toString());
            }
            if (TextUtils.isEmpty(priceMaxInput.getText())) {
                filterModel.clearMaxPrice();
            } else {
                max = Integer.parseInt(priceMaxInput.getText().toString());
            }

            // swap the bounds when the minimum exceeds the maximum
            if (min != -1 && max != -1 && min > max) {
                filterModel.minPrice = max;
                filterModel.maxPrice = min;
                priceMinInput.setText(String.valueOf(filterModel.minPrice));
                priceMaxInput.setText(String.valueOf(filterModel.maxPrice));
            } else {
                filterModel.minPrice = min;
                filterModel.maxPrice = max;
            }
        }
    }

    public void hideKeyboard() {
        // Both fields are cleared because either one may hold the keyboard.
        KeyboardUtils.hideKeyboard(priceMinInput);
        KeyboardUtils.hideKeyboard(priceMaxInput);
    }

    /**
     * Lets the host handle submit and retry, and decide back presses when no category picker is
     * open.
     */
    interface SearchFilterCallback {
        void onSubmit();

        boolean handleBack();

        void onRetry();
    }
}
