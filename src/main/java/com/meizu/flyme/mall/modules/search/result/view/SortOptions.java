/*
 * Holds the goods sort state for the process in static fields and shows a full-screen popup list
 * for picking an order. The popup's list marks the option equal to the current sortOrder. A tap
 * runs applySortOrder, which records whether the choice differs and stores it, then dismisses the
 * popup. The dismiss listener given to createSortPopup is therefore where callers read
 * isSortChanged and getSortOrder. Header rows show the chosen order's text through setSortLabel.
 */
package com.meizu.flyme.mall.modules.search.result.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

import java.util.ArrayList;
import java.util.List;

public class SortOptions {
    public static final String SORT_DEFAULT = "default";
    public static final String SORT_CLICKS_DESC = "clicks_desc";
    public static final String SORT_SALES_DESC = "sales_desc";
    public static final String SORT_PRICE_DESC = "price_desc";
    public static final String SORT_PRICE_ASC = "price_asc";

    /**
     * Built lazily by getSortOptions, and its order is the order of rows in the popup.
     */
    private static List<String> sortOptions;
    /**
     * Static, so the choice persists across screens until resetSortOrder or another selection.
     */
    private static String sortOrder = SORT_DEFAULT;
    /**
     * Set only by applySortOrder or setSortChanged. resetSortOrder leaves it as it is.
     */
    private static boolean sortChanged = false;

    /**
     * The list is built on the first call and the same instance is returned after that, so adapter
     * positions map to fixed options.
     */
    public static List<String> getSortOptions() {
        if (sortOptions == null) {
            sortOptions = new ArrayList<>();
            sortOptions.add(SORT_DEFAULT);
            sortOptions.add(SORT_CLICKS_DESC);
            sortOptions.add(SORT_SALES_DESC);
            sortOptions.add(SORT_PRICE_DESC);
            sortOptions.add(SORT_PRICE_ASC);
        }
        return sortOptions;
    }

    public static String getSortOrder() {
        return sortOrder;
    }

    public static void setSortOrder(String sortOrder) {
        SortOptions.sortOrder = sortOrder;
    }

    public static boolean isSortChanged() {
        return sortChanged;
    }

    public static void setSortChanged(boolean sortChanged) {
        SortOptions.sortChanged = sortChanged;
    }

    public static void showSortLabel(Context context, final TextView titleTv) {
        setSortLabel(context, titleTv, getSortOrder());
    }

    /**
     * The label must be non-null, because a switch on a null String throws NullPointerException.
     * An unmatched label leaves the text as it was.
     */
    public static void setSortLabel(Context context, final TextView titleTv, String label) {
        switch (label) {
            case SORT_DEFAULT:
                titleTv.setText(context.getString(R.string.sort_default));
                break;
            case SORT_CLICKS_DESC:
                titleTv.setText(context.getString(R.string.sort_clicks_desc));
                break;
            case SORT_SALES_DESC:
                titleTv.setText(context.getString(R.string.sort_sales_desc));
                break;
            case SORT_PRICE_DESC:
                titleTv.setText(context.getString(R.string.sort_price_desc));
                break;
            case SORT_PRICE_ASC:
                titleTv.setText(context.getString(R.string.sort_price_asc));
                break;
        }
    }

    /**
     * 创建排序弹窗
     */
    public static PopupWindow createSortPopup(Context context, PopupWindow.OnDismissListener listener) {
        // The popup fills the screen with a semi-transparent black background behind the list
        // content.
        final PopupWindow popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.black_50)));
        popup.setAnimationStyle(1);
        View view = LayoutInflater.from(context).inflate(R.layout.goods_sort_popupwindow_layout, null);
        popup.setContentView(view);
        // This must come after setContentView, because bindSortList finds the ListView through
        // getContentView.
        bindSortList(context, popup);
        // Focusable plus outside-touchable makes back presses and outside taps dismiss the popup,
        // which also fires the dismiss listener.
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(listener);
        // A tap on the root of the content, outside any list row, closes the popup.
        popup.getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
            }
        });
        return popup;
    }

    /**
     * 绑定排序需要的相关信息并填充排序列表
     */
    private static void bindSortList(Context context, PopupWindow popup) {
        View view = popup.getContentView();
        ListView listView = (ListView) view.findViewById(R.id.sort_content_layout);
        listView.setAdapter(createSortAdapter(popup));
    }

    private static ListAdapter createSortAdapter(final PopupWindow popup) {
        return new BaseAdapter() {

            @Override
            public int getCount() {
                return getSortOptions().size();
            }

            @Override
            public Object getItem(int position) {
                return getSortOptions().get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and does not reuse convertView.
                View item = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.sort_popupwindow_item_layout, parent, false);
                final CheckedTextView checkedTextView = (CheckedTextView) item.findViewById(R.id.item_title);
                setSortLabel(parent.getContext(), checkedTextView, getSortOptions().get(position));

                // The check mark reflects the stored order when the row is drawn. For example,
                // with sortOrder "sales_desc", only the third row is checked.
                if (getSortOptions().get(position).equals(getSortOrder())) {
                    checkedTextView.setChecked(true);
                } else {
                    checkedTextView.setChecked(false);
                }
                checkedTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedTextView.setChecked(true);
                        // The order is applied before dismiss, so the dismiss listener already
                        // sees the new state.
                        applySortOrder(getSortOptions().get(position));
                        popup.dismiss();
                    }
                });

                return item;
            }
        };
    }

    /**
     * 应用排序结果
     */
    private static void applySortOrder(String sortOrder) {
        // Re-picking the current order only clears sortChanged. For example, with the current
        // order "default", tapping "default" gives sortChanged false, while tapping "price_asc"
        // gives true and stores "price_asc".
        if (sortOrder.equals(getSortOrder())) {
            sortChanged = false;
        } else {
            sortChanged = true;
            SortOptions.setSortOrder(sortOrder);
        }
    }

    /**
     * Only the order goes back to default; sortChanged keeps its last value.
     */
    public static void resetSortOrder() {
        sortOrder = SORT_DEFAULT;
    }
}
