/*
 * A settings row that inflates its own layout and keeps the title and summary views for the
 * chained setters.
 */
package com.meizu.flyme.mall.modules.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meizu.flyme.mall.R;

/**
 * Settings row with a title and a summary below it. The setters return this so calls can be
 * chained.
 */
public class SimpleItem extends RelativeLayout {
    private TextView titleView;
    private TextView summaryView;

    public SimpleItem(Context context) {
        // Delegates with null attributes, so inflation and the view lookups happen in one
        // constructor only.
        this(context, null);
    }

    public SimpleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // inflate attaches the layout to this row, which lets the findViewById calls below find
        // its children. The setters depend on those lookups.
        inflate(context, R.layout.setting_simple_item, this);
        titleView = (TextView) findViewById(R.id.setting_item_title);
        summaryView = (TextView) findViewById(R.id.setting_item_summary);
    }

    public SimpleItem setTitle(int titleRes) {
        titleView.setText(titleRes);
        return this;
    }

    public SimpleItem setSummary(String summary) {
        summaryView.setText(summary);
        return this;
    }
}
