/*
 * Drives a tab with exactly one sort item. Selecting highlights the label and reports that item to
 * the listener; deselecting only greys the label. Clicking a tab that is already selected runs
 * toggle, which selects again, so every click reports the same item again.
 */
package com.meizu.flyme.mall.modules.goods.list.component.filterview.tab;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meizu.flyme.mall.R;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.TabGroupView;
import com.meizu.flyme.mall.modules.goods.list.component.filterview.item.FilterItem;
import com.meizu.flyme.mall.modules.goods.list.model.filtrationbean.FiltrationItemBean;

import io.realm.RealmList;

import java.util.List;

public class SingleFilterTab extends FilterTab {

    private TextView label;

    private View view;

    private boolean selected;

    private Context context;

    private List<? extends FilterItem> items;

    private TabGroupView.TabSelectListener listener;

    private boolean hasMatch;

    public SingleFilterTab(Context context, RealmList<FiltrationItemBean> items, String matchName) {
        // Checked first so that the later items.get(0) calls always find an entry.
        if (items.size() != 1) {
            throw new IllegalArgumentException("the ReverseTab's  dataSet.size() is not equal 1 !");
        }
        this.items = items;
        this.context = context;
        markMatch(items, matchName);
        this.initView();
    }

    private void initView() {
        view = View.inflate(context, R.layout.tab_view_style1, null);
        label = (TextView) view.findViewById(R.id.tab);
        this.setText(items.get(0).getShowText());
    }

    private void markMatch(RealmList<FiltrationItemBean> items, String matchName) {
        for (int i = 0; i < items.size(); i++) {
            // TextUtils.equals treats two nulls as equal, so a null matchName matches an item
            // whose name is null.
            if (TextUtils.equals(items.get(i).getName(), matchName)) {
                hasMatch = true;
            }
        }
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void deselect() {
        selected = false;
        // This tab has no arrow, so only the colour changes.
        label.setTextColor(context.getResources().getColor(R.color.black_60_rgb));
    }

    @Override
    public void select() {
        selected = true;
        label.setTextColor(context.getResources().getColor(R.color.mall_theme_color));
        // The listener is null until setListener. TabGroupView sets it after applyDefault, so a
        // default selection made there notifies nobody.
        if (listener != null) {
            listener.onItemSelected(items.get(0));
        }
    }

    @Override
    public void toggle() {
        select();
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

    @Override
    public void setListener(TabGroupView.TabSelectListener itemConverter) {
        this.listener = itemConverter;
    }

    @Override
    public boolean hasDefault() {
        return hasMatch;
    }

    @Override
    public void applyDefault() {
        // TabGroupView calls this only when hasDefault is true, that is, when the item's name
        // matched.
        this.select();
    }

    @Override
    public void setText(String showText) {
        label.setText(showText);
    }

}
