/*
 * Drives a tab that holds exactly two sort items and an arrow with three states. The first select
 * shows item 0 with arrow 2. Each later click while selected toggles between item 1 with arrow 3
 * and item 0 with arrow 2, and reports the shown item. Deselecting greys the label and resets only
 * the drawable, keeping current, arrowState and ascending.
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

public class ReverseFilterTab extends FilterTab {

    /**
     * Arrow state 1 is shown while unselected, state 2 goes with item 0 and state 3 with item 1.
     */
    public static final int STATE_1 = 1;

    public static final int STATE_2 = 2;

    public static final int STATE_3 = 3;

    private TextView label;

    private View view;

    private boolean selected;

    /**
     * 是否为正序
     */
    private boolean ascending = true;
    /**
     * 箭头状态，默认为状态1
     */
    private int arrowState = STATE_1;
    /**
     * 当前选中项
     */
    private FilterItem current;

    private Context context;

    private List<? extends FilterItem> items;

    private TabGroupView.TabSelectListener listener;

    /**
     * True when any item's name equals matchName. TabGroupView applies the default only in that
     * case.
     */
    private boolean hasMatch;

    /**
     * 初始状态
     */
    private int initialState;

    public ReverseFilterTab(Context context, RealmList<FiltrationItemBean> items, String matchName) {
        // The size is checked before anything else, so the later reads of index 0 and 1 cannot
        // fail.
        if (items.size() != 2) {
            throw new IllegalArgumentException("the ReverseTab's dataSet.size() is not equal 2 !");
        }
        this.context = context;
        this.items = items;
        this.current = this.items.get(0);
        markMatch(items, matchName);
        this.initView();
    }

    private void markMatch(RealmList<FiltrationItemBean> items, String matchName) {
        // 默认为状态1
        this.initialState = STATE_1;
        // The loop has no break, so if both names match, item 1 wins and the initial state is 3.
        // With no match the state stays 1.
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(items.get(i).getName(), matchName)) {
                hasMatch = true;
                // 匹配到状态2
                if (i == 0) {
                    this.initialState = STATE_2;
                } else if (i == 1) {
                    // 匹配到状态3
                    this.initialState = STATE_3;
                }
            }
        }
    }

    private void initView() {
        view = View.inflate(context, R.layout.tab_view_style1, null);
        label = (TextView) view.findViewById(R.id.tab);
        this.setText(items.get(0).getShowText());
        this.setArrow(STATE_1);
        arrowState = STATE_1;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void deselect() {
        selected = false;
        label.setTextColor(context.getResources().getColor(R.color.black_60_rgb));
        // Only the drawable resets. arrowState still holds 2 or 3, so the next select restores
        // that arrow together with the unchanged current item.
        this.setArrow(STATE_1);
    }

    @Override
    public void select() {
        selected = true;
        label.setTextColor(context.getResources().getColor(R.color.mall_theme_color));
        // 状态前进到2
        if (arrowState == STATE_1) {
            this.setArrow(STATE_2);
            arrowState = STATE_2;
        } else {
            // 其他状态保持
            this.setArrow(arrowState);
        }

        if (listener != null) {
            listener.onItemSelected(current);
        }
    }

    @Override
    public void toggle() {
        selected = true;
        label.setTextColor(context.getResources().getColor(R.color.mall_theme_color));
        // After a first select, the next click shows item 1 with arrow 3, the one after shows item
        // 0 with arrow 2, and so on.
        if (ascending) {
            // 正序，显示第2项的值
            current = items.get(1);
            this.setText(current.getShowText());
            // 状态到3
            this.setArrow(STATE_3);
            arrowState = STATE_3;
        } else {
            current = items.get(0);
            this.setText(current.getShowText());
            // 状态到2
            this.setArrow(STATE_2);
            arrowState = STATE_2;
        }
        if (listener != null) {
            listener.onItemSelected(current);
        }
        ascending = !ascending;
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
        // State 2 selects item 0. State 3 forces ascending and then toggles, landing on item 1
        // with arrow 3 and ascending false, so the next click returns to item 0. State 1 does
        // nothing.
        if (initialState == STATE_2) {
            this.select();
        } else if (initialState == STATE_3) {
            this.ascending = true;
            this.toggle();
        }
    }

    @Override
    public void setText(String showText) {
        label.setText(showText);
    }

    private void setArrow(int state) {
        // Any value other than 1, 2 or 3 leaves the current drawable in place.
        switch (state) {
            case STATE_1:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_state1), null);
                break;
            case STATE_2:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_state2), null);
                break;
            case STATE_3:
                label.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.arrow_state3), null);
                break;
        }
    }

}
